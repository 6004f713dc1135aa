package com.torrivio.monas.recurrencepicker;

import android.view.View;
import android.widget.AdapterView;

import com.torrivio.monas.R;

/**
 * Copies a spinner's position into the model: freq and end positions are their codes, the month is
 * 0-based and the month day 1-based.
 */
final class RecurrenceSpinnerListener implements AdapterView.OnItemSelectedListener {
	final RecurrenceDialog dialog;

	RecurrenceSpinnerListener(RecurrenceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.recurrence_freq:
			dialog.model.setFreq(position);
			break;
		case R.id.recurrence_end:
			dialog.model.setEnd(position);
			break;
		case R.id.recurrence_month:
			dialog.model.setYearByMonth(position);
			break;
		case R.id.recurrence_month_day:
			dialog.model.setMonthlyByMonthDay(position + 1);
			break;
		}
		dialog.updateDialog();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
