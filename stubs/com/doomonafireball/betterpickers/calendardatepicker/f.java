// Stand-in for Android-BetterPickers' CalendarDatePickerDialog.OnDateSetListener (not served by Maven):
// a(year, monthOfYear, dayOfMonth) = onDateSet, told the date picked (month zero-based).
package com.doomonafireball.betterpickers.calendardatepicker;

public interface f {
	void a(int year, int monthOfYear, int dayOfMonth);
}
