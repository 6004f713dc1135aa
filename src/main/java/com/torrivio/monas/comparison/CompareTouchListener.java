/*
 * Marks the next compare-checkbox change as user-made by setting fromUser on touch; returning
 * false lets the checkbox still handle it.
 */
package com.torrivio.monas.comparison;

import android.view.MotionEvent;
import android.view.View;

final class CompareTouchListener implements View.OnTouchListener {
	final StatisticFragment fragment;

	CompareTouchListener(final StatisticFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		fragment.fromUser = true;
		return false;
	}
}
