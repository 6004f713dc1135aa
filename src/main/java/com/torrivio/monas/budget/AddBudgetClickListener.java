/*
 * Opens an empty budget dialog (ids 0, amount 0) when the empty-budget layout is tapped, and hands
 * it a DialogCloseListener that restarts MainActivity after a positive press.
 */
package com.torrivio.monas.budget;

import android.view.View;

final class AddBudgetClickListener implements View.OnClickListener {

    final BudgetFragment fragment;

    AddBudgetClickListener(BudgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BudgetDialogFragment dialog = BudgetDialogFragment.newInstance(0, 0, 0.0F);
        dialog.setCallback(new DialogCloseListener(this));
        dialog.show(fragment.getFragmentManager(), null);
    }
}
