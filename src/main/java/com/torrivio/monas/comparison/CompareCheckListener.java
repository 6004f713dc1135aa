/*
 * Rebuilds the statistic child fragments when the compare checkbox changes, but only after a touch
 * marked the change as user-made; clearing the flag makes untouched changes do nothing.
 */
package com.torrivio.monas.comparison;

import android.widget.CompoundButton;

final class CompareCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final StatisticFragment fragment;

	CompareCheckListener(final StatisticFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (fragment.fromUser) {
			fragment.showComparison();

			fragment.fromUser = false;
		}
	}
}
