package com.torrivio.monas.budget;

final class BudgetDialogListener implements b.a.a.a.a.e {

    final BudgetFragment fragment;

    BudgetDialogListener(BudgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(int buttonType) {
        String TAG = "[onPositiveButtonClicked] req code : ";
        String msg = TAG + buttonType;

        // Only button code 330 reloads the list. a() below always reloads, keeping the current
        // sort.
        if (buttonType == 330) {
            fragment.sortBudgets(fragment.sortType);
        }
    }

    @Override
    public final void a() {
        fragment.sortBudgets(fragment.sortType);
    }
}
