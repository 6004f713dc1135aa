/*
 * Opens a calendar date picker preset to the activity's startDate; the pick comes back through
 * AddEditRecurring.onDateSet, which updates startDate and its label. The month goes in zero-based,
 * as Calendar.MONTH returns it.
 */
package com.torrivio.monas.recurring;

import android.support.v4.app.FragmentManager;
import android.view.View;

import java.util.Calendar;

final class StartsFromClickListener implements View.OnClickListener {
    final AddEditRecurring activity;

    StartsFromClickListener(AddEditRecurring addEditRecurring) {
        activity = addEditRecurring;
    }

    @Override
    public final void onClick(View v) {
        FragmentManager mFragmentManager = activity.getSupportFragmentManager();
        com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog.newInstance(activity,
                activity.startDate.get(Calendar.YEAR),
                activity.startDate.get(Calendar.MONTH),
                activity.startDate.get(Calendar.DAY_OF_MONTH)
        ).show(mFragmentManager, "date_picker_starts_from");
    }
}
