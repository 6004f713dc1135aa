package com.torrivio.monas.recurrencepicker;

import android.app.DatePickerDialog;
import android.text.format.Time;
import android.view.View;
import android.widget.DatePicker;

/**
 * Opens a date picker on the model's end date and stores the date picked (month 0-based in both).
 */
final class UntilDateListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
	final RecurrenceDialog dialog;

	UntilDateListener(RecurrenceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		Time endDate = dialog.model.getEndDate();
		new DatePickerDialog(dialog.getActivity(), this, endDate.year, endDate.month, endDate.monthDay).show();
	}

	@Override
	public final void onDateSet(DatePicker picker, int year, int month, int monthDay) {
		dialog.model.getEndDate().set(monthDay, month, year);
		dialog.updateDialog();
	}
}
