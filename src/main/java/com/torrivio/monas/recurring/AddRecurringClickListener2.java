/*
 * Opens AddEditRecurring from the empty layout through the parent fragment with request 130, so
 * RecurringTabsFragment gets the result and reloads; no extras are sent, so add mode and expense
 * apply.
 */
package com.torrivio.monas.recurring;

import android.content.Intent;
import android.view.View;

final class AddRecurringClickListener2 implements View.OnClickListener {
    final RecurringCardsFragment fragment;

    AddRecurringClickListener2(RecurringCardsFragment recurringCardsFragment) {
        fragment = recurringCardsFragment;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), AddEditRecurring.class);
        fragment.getParentFragment().startActivityForResult(i, 130);
    }
}
