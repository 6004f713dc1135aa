/*
 * Finishes the add screen without saving or setting a result, so the tabs fragment does not
 * reload.
 */
package com.torrivio.monas.recurring;

import android.view.View;

final class DiscardClickListener implements View.OnClickListener {
    final AddEditRecurring activity;

    DiscardClickListener(AddEditRecurring addEditRecurring) {
        activity = addEditRecurring;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
