package com.torrivio.monas.comparison;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

/**
 * When onDateChanged() fires, the label and fragments are redrawn from the dates already stored.
 */
final class StartDateCallback implements CalendarDatePickerDialog.OnDateChangedListener {

	final StatisticFragment fragment;

	StartDateCallback(final StatisticFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDateChanged() {
		fragment.updateDisplay();
	}
}
