package com.torrivio.monas.history;

import android.support.v4.app.FragmentManager;
import android.view.View;

import java.util.Calendar;

final class DateClickListener implements View.OnClickListener {
	final AddEditData activity;

	DateClickListener(AddEditData activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FragmentManager fm = activity.getSupportFragmentManager();
		// Passes the calendar's year, zero-based month and day. onDateSet(int, int, int) writes back using
		// the same zero-based month.
		com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog.newInstance(
				activity,
				activity.calendar.get(Calendar.YEAR),
				activity.calendar.get(Calendar.MONTH),
				activity.calendar.get(Calendar.DAY_OF_MONTH)).show(fm, "fragment_date_picker_name");
	}
}
