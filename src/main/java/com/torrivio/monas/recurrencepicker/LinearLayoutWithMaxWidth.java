package com.torrivio.monas.recurrencepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A {@link LinearLayout} which ensures day of week buttons are of fixed width
 */
public class LinearLayoutWithMaxWidth extends LinearLayout {
	public LinearLayoutWithMaxWidth(Context context) {
		super(context);
	}

	public LinearLayoutWithMaxWidth(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayoutWithMaxWidth(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The width is set before super.onMeasure, so the children measured in that call see it. For
	 * example, a 700 px spec gives 100 px per button, and integer division drops any remainder.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Force day of week buttons to be of fixed width
		WeekButton.setSuggestedWidth(View.MeasureSpec.getSize(widthMeasureSpec) / 7);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
