// Stand-in for Android-BetterPickers' CalendarDatePickerDialog.OnDateChangedListener (not served by Maven):
// a() = onDateChanged, told each time the date in the picker changes.
package com.doomonafireball.betterpickers.calendardatepicker;

public interface d {
	void a();
}
