package com.torrivio.monas.recurrencepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * A day-of-week toggle. LinearLayoutWithMaxWidth sets the shared width before it measures its
 * children, so the seven buttons split the row equally.
 */
public class WeekButton extends ToggleButton {
	private static int suggestedWidth;

	public WeekButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	static void setSuggestedWidth(int px) {
		suggestedWidth = px;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(suggestedWidth > 0 ? MeasureSpec.makeMeasureSpec(suggestedWidth, MeasureSpec.EXACTLY)
				: widthMeasureSpec, heightMeasureSpec);
	}
}
