/*
 * Opens the full recurrence dialog when canAddRecurring allows it, otherwise the day-of-month
 * number picker.
 */
package com.torrivio.monas.recurring;

import android.view.View;

import com.torrivio.monas.recurrencepicker.RecurrenceDialog;

final class RepeatClickListener implements View.OnClickListener {
    final AddEditRecurring activity;

    RepeatClickListener(AddEditRecurring addEditRecurring) {
        activity = addEditRecurring;
    }

    @Override
    public final void onClick(View v) {
        if (RecurringTabsFragment.canAddRecurring()) {
            // full recurrence picker
            activity.initRecurrenceDefaults();
            // The dialog gets the activity's current model with defaults filled in, and its tag
            // matches the one onCreate looks up to reattach the listener after recreation.
            RecurrenceDialog recurrenceDialog = new RecurrenceDialog(activity.recurrenceModel);
            recurrenceDialog.setOnRecurrenceSetListener(activity);
            recurrenceDialog.show(activity.getSupportFragmentManager(),
                    "recurrencePicker");
        } else {
            // fixed-day of month
            activity.showRepeatNumberPicker();
        }
    }

}
