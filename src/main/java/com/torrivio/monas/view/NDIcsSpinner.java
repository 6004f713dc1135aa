package com.torrivio.monas.view;

import android.content.Context;
import android.util.AttributeSet;

import com.actionbarsherlock.internal.widget.IcsSpinner;

/**
 * An IcsSpinner that also reports choosing the item already selected, so that entries which open
 * a dialog (a custom range) can be picked again.
 */
public final class NDIcsSpinner extends IcsSpinner {

	public NDIcsSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSelection(int position) {
		// Before the first layout there is no selected view yet and the layout itself reports
		// the selection.
		boolean reselected = position == getSelectedItemPosition() && getSelectedView() != null;
		super.setSelection(position);
		if (reselected)
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
	}
}
