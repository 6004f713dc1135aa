/*
 * Receives the result of the purchase flow that BudgetFragment.startPurchase launches. A
 * successful purchase of SKU "1" shows a toast, sets the static MainActivity.isPremium flag and
 * calls the fragment's restartActivity. Results that arrive after onDestroyView has cleared the
 * helper are dropped.
 */
package com.torrivio.monas.budget;

import android.widget.Toast;

import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;
import com.torrivio.monas.billing.PurchaseCallback;
import com.torrivio.monas.billing.PurchaseInfo;
import com.torrivio.monas.billing.PurchaseResult;

final class PurchaseListener implements PurchaseCallback {

    final BudgetFragment fragment;

    PurchaseListener(BudgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPurchaseFinished(PurchaseResult result, PurchaseInfo info) {
        // if we were disposed of in the meantime, quit.
        if (BudgetFragment.billingHelper == null || result.getResponse() == -1005) {
            return;
        }

        if (!result.isSuccess()) {
            String TAG = "Error purchasing : ";
            String msg = TAG + result.getMessage();
        } else if (info.getSku().equals("1")) {
            Toast.makeText(fragment.context, R.string.billing_sucess, Toast.LENGTH_SHORT).show();
            MainActivity.isPremium = true;

            fragment.restartActivity();
        }
    }
}
