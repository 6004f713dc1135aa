/*
 * Handles the Done button by building an EventRecurrence from the dialog's model, passing its
 * string form to the dialog's listener and then closing the dialog.
 */
package com.torrivio.monas.recurrencepicker;

import android.view.View;

final class RecurrenceDoneListener implements View.OnClickListener {
	final RecurrenceDialog dialog;

	RecurrenceDoneListener(RecurrenceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		EventRecurrence recurrence = new EventRecurrence();
		RecurrenceDialog.copyModelToEventRecurrence(dialog.model, recurrence);
		dialog.listener.onRecurrenceSet(recurrence.toString());
		dialog.dismiss();
	}
}
