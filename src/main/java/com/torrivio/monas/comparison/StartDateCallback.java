package com.torrivio.monas.comparison;

import com.doomonafireball.betterpickers.calendardatepicker.d;

/**
 * When a() fires, the label and fragments are redrawn from the dates already stored.
 */
final class StartDateCallback implements d {

	final StatisticFragment fragment;

	StartDateCallback(final StatisticFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a() {
		fragment.updateDisplay();
	}
}
