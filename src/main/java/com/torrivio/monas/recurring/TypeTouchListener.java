package com.torrivio.monas.recurring;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.torrivio.monas.R;

final class TypeTouchListener implements View.OnTouchListener {
    final AddEditRecurring activity;

    TypeTouchListener(AddEditRecurring addEditRecurring) {
        activity = addEditRecurring;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so the switch's own toggle never runs and only the
        // flip below changes it, once a tap, when the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Toast.makeText(activity,
                    R.string.recurrence_notify_type_changed,
                    Toast.LENGTH_SHORT).show();
            activity.typeSwitch
                    .setChecked(!activity.typeSwitch.isChecked());
        }
        return true;
    }
}
