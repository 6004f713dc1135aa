/*
 * Second step of the custom date range: receives the picked start date, keeps it formatted in
 * startDate, and opens a second picker seeded with that date for the end. The second picker's set
 * listener copies both dates into the fragment; its change listener only redraws.
 */
package com.torrivio.monas.comparison;

import android.widget.Toast;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

import java.util.Calendar;

final class EndDateListener implements CalendarDatePickerDialog.OnDateSetListener {
	final StatisticFragment fragment;
	String startDate;

	EndDateListener(final StatisticFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDateSet(int year, int month, int day) {

		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);

		// Kept here rather than on the fragment, so the fragment's range changes only once an end
		// date is also set.
		startDate = fragment.dateFormat.format(calendar.getTime());

		Toast.makeText(fragment.getActivity(), "End",
				Toast.LENGTH_SHORT).show();

		CalendarDatePickerDialog cdpEnd = CalendarDatePickerDialog.newInstance(null, year, month, day);

		cdpEnd.setTargetFragment(fragment, 100);
		cdpEnd.registerOnDateChangedListener(new EndDateCallback(this));

		cdpEnd.setOnDateSetListener(new EndDateSetListener(this));

		cdpEnd.show(fragment.getFragmentManager(), "endDate");

	}
}
