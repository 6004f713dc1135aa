/*
 * Done button of the add screen: the activity closes with RESULT_OK only when saveRecurring
 * validated and stored the row; otherwise it stays open.
 */
package com.torrivio.monas.recurring;

import android.app.Activity;
import android.view.View;

final class DoneClickListener implements View.OnClickListener {
    final AddEditRecurring activity;

    DoneClickListener(AddEditRecurring addEditRecurring) {
        activity = addEditRecurring;
    }

    @Override
    public final void onClick(View v) {
        if (activity.saveRecurring()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
