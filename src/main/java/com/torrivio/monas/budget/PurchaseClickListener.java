/*
 * Forwards taps on the locked page's purchase button to BudgetFragment.startPurchase, which checks
 * billing support first.
 */
package com.torrivio.monas.budget;

import android.view.View;

final class PurchaseClickListener implements View.OnClickListener {

    final BudgetFragment fragment;

    PurchaseClickListener(BudgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.startPurchase();
    }
}
