/*
 * Receives the billing setup result started in BudgetFragment.onCreateView and, on success, sets
 * the fragment's billingSupported flag, which startPurchase checks before it launches a purchase.
 */
package com.torrivio.monas.budget;

import com.torrivio.monas.billing.BillingSetupCallback;
import com.torrivio.monas.billing.PurchaseResult;

final class BillingSetupListener implements BillingSetupCallback {

    final BudgetFragment fragment;

    BillingSetupListener(BudgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSetupFinished(PurchaseResult result) {
        // onDestroyView nulls the static helper after disposing it, so a result that arrives later
        // leaves the fragment unchanged.
        if (BudgetFragment.billingHelper != null) {
            if (!result.isSuccess()) {
                String TAG = "Problem setting up in-app billing : ";
                String msg = TAG + result.getMessage();
            } else {
                fragment.billingSupported = true;
            }
        }
    }
}
