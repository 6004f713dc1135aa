/*
 * Callback for the dialog opened from the empty-budget screen. A positive press, whatever its
 * button code, starts MainActivity and finishes the current activity, unlike BudgetDialogListener,
 * which reloads the list in place. A negative press does nothing.
 */
package com.torrivio.monas.budget;

import android.content.Intent;

import app.dialog.fragment.alert.listener.DialogButtonListener;

import com.torrivio.monas.MainActivity;

final class DialogCloseListener implements DialogButtonListener {
    final AddBudgetClickListener clickListener;

    DialogCloseListener(AddBudgetClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onPositiveButtonClicked(int buttonType) {
        Intent intent = new Intent(clickListener.fragment.getActivity(), MainActivity.class);
        clickListener.fragment.startActivity(intent);
        clickListener.fragment.getActivity().finish();
    }

    @Override
    public final void onNegativeButtonClicked() {

    }
}
