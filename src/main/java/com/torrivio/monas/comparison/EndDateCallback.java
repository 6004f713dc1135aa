package com.torrivio.monas.comparison;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

/**
 * When onDateChanged() fires, the fragment redraws from its current dates.
 */
final class EndDateCallback implements CalendarDatePickerDialog.OnDateChangedListener {
	final EndDateListener parent;

	EndDateCallback(final EndDateListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onDateChanged() {
		parent.fragment.updateDisplay();
	}
}
