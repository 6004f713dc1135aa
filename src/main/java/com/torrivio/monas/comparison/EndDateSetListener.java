package com.torrivio.monas.comparison;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

import java.util.Calendar;

/**
 * The second pick becomes the fragment's end. parent.startDate holds the first pick, so it becomes
 * the start.
 */
final class EndDateSetListener implements CalendarDatePickerDialog.OnDateSetListener {
	final EndDateListener parent;

	EndDateSetListener(final EndDateListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onDateSet(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);

		parent.fragment.endDate = parent.fragment.dateFormat.format(calendar.getTime());
		parent.fragment.startDate = parent.startDate;

		parent.fragment.updateDisplay();
	}
}
