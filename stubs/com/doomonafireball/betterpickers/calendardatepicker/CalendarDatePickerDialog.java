// Stand-in for Android-BetterPickers' CalendarDatePickerDialog (not served by Maven): shows a platform DatePicker on
// the given date, tells the date-changed listener on each change and the date-set listener the date picked (month
// zero-based) when OK is pressed.
package com.doomonafireball.betterpickers.calendardatepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class CalendarDatePickerDialog extends DialogFragment implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

	/** Told the date picked (month zero-based). */
	public interface OnDateSetListener {
		void onDateSet(int year, int monthOfYear, int dayOfMonth);
	}

	/** Told each time the date in the picker changes. */
	public interface OnDateChangedListener {
		void onDateChanged();
	}

	int year;
	int month;
	int day;
	OnDateSetListener dateSetListener;
	OnDateChangedListener dateChangedListener;
	DatePicker picker;

	public CalendarDatePickerDialog() {
		Calendar today = Calendar.getInstance();
		year = today.get(Calendar.YEAR);
		month = today.get(Calendar.MONTH);
		day = today.get(Calendar.DAY_OF_MONTH);
	}

	public static CalendarDatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day) {
		CalendarDatePickerDialog dialog = new CalendarDatePickerDialog();
		dialog.dateSetListener = listener;
		dialog.year = year;
		dialog.month = month;
		dialog.day = day;
		return dialog;
	}

	public void setOnDateSetListener(OnDateSetListener listener) {
		dateSetListener = listener;
	}

	public void registerOnDateChangedListener(OnDateChangedListener listener) {
		dateChangedListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		picker = new DatePicker(getActivity());
		picker.init(year, month, day, this);
		return new AlertDialog.Builder(getActivity()).setView(picker)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null).create();
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		if (dateChangedListener != null) {
			dateChangedListener.onDateChanged();
		}
	}

	/** OK: reports the date picked. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dateSetListener.onDateSet(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
	}
}
