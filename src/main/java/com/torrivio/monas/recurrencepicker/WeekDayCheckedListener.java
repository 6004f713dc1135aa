/*
 * Keeps one weekday's toggle in step with the model: each check change writes that day's flag into
 * weeklyByDayOfWeek and redraws the dialog.
 */
package com.torrivio.monas.recurrencepicker;

import android.widget.CompoundButton;

final class WeekDayCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final RecurrenceDialog dialog;
	// 0 = Sunday
	final int day;

	WeekDayCheckedListener(RecurrenceDialog dialog, int day) {
		this.dialog = dialog;
		this.day = day;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		dialog.model.weeklyByDayOfWeek[day] = isChecked;
		dialog.updateDialog();
	}
}
