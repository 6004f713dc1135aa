// Stand-in for Android-BetterPickers' CalendarDatePickerDialog (not served by Maven), under the names the callers use:
// shows a platform DatePicker on the given date, tells the date-changed listener on each change and the date-set
// listener the date picked when OK is pressed.
package com.doomonafireball.betterpickers.calendardatepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class b_2 extends DialogFragment implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {
	int year;
	int month;
	int day;
	f dateSetListener;
	d dateChangedListener;
	DatePicker picker;

	public b_2() {
		Calendar today = Calendar.getInstance();
		year = today.get(Calendar.YEAR);
		month = today.get(Calendar.MONTH);
		day = today.get(Calendar.DAY_OF_MONTH);
	}

	/** newInstance(listener, year, monthOfYear, dayOfMonth) */
	public static b_2 a(f listener, int year, int month, int day) {
		b_2 dialog = new b_2();
		dialog.dateSetListener = listener;
		dialog.year = year;
		dialog.month = month;
		dialog.day = day;
		return dialog;
	}

	/** setOnDateSetListener */
	public void a(f listener) {
		dateSetListener = listener;
	}

	/** registerOnDateChangedListener */
	public void a(d listener) {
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
			dateChangedListener.a();
		}
	}

	/** OK: reports the date picked. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dateSetListener.a(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
	}
}
