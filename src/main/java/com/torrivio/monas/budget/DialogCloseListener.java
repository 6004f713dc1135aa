package com.torrivio.monas.budget;

import android.content.Intent;

import com.torrivio.monas.MainActivity;

final class DialogCloseListener implements b.a.a.a.a.e {
    final AddBudgetClickListener clickListener;

    DialogCloseListener(AddBudgetClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Any button restarts MainActivity, because the fragment picks its layout only in onCreateView
     * and would otherwise stay on the empty screen.
     */
    @Override
    public final void a(int buttonType) {
        Intent intent = new Intent(clickListener.fragment.getActivity(), MainActivity.class);
        clickListener.fragment.startActivity(intent);
        clickListener.fragment.getActivity().finish();
    }

    @Override
    public final void a() {

    }
}
