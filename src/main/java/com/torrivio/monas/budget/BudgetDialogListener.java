package com.torrivio.monas.budget;

import app.dialog.fragment.alert.listener.DialogButtonListener;

final class BudgetDialogListener implements DialogButtonListener {

    final BudgetFragment fragment;

    BudgetDialogListener(BudgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositiveButtonClicked(int buttonType) {
        // Only button code 330 reloads the list. onNegativeButtonClicked() below always reloads,
        // keeping the current sort.
        if (buttonType == 330) {
            fragment.sortBudgets(fragment.sortType);
        }
    }

    @Override
    public final void onNegativeButtonClicked() {
        fragment.sortBudgets(fragment.sortType);
    }
}
