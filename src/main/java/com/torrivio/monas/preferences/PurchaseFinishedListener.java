/*
 * Receives the billing result of a purchase launched from the donation dialog. Response code -1005
 * is ignored, and other failures end without any message. On success, SKU "1" marks the user
 * premium through MainActivity.isPremium. Any other SKU is passed to the backup manager to be
 * consumed, and ConsumeFinishedListener receives that result. Both success paths end with a
 * billing-success toast.
 */
package com.torrivio.monas.preferences;

import android.widget.Toast;

import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;
import com.torrivio.monas.billing.PurchaseCallback;
import com.torrivio.monas.billing.PurchaseInfo;
import com.torrivio.monas.billing.PurchaseResult;

/**
 * Purchase finished listener
 */
final class PurchaseFinishedListener implements PurchaseCallback {
    final DonateConfirmListener parent;

    /**
     * Constructor
     *
     * @param parent
     */
    PurchaseFinishedListener(DonateConfirmListener parent) {
        this.parent = parent;
    }

    /**
     * On Purcahsefinished
     *
     * @param result
     * @param info
     */
    @Override
    public final void onPurchaseFinished(PurchaseResult result, PurchaseInfo info) {
        // This check comes before isSuccess, so that code leads to neither the error path nor a
        // toast.
        if(result.getResponse() == -1005) return;
        if ( !result.isSuccess()) {
            String logMessage = "Error purchasing : " + result.getMessage();
            return;
        } else {
            String logMessage = "[onIabFinishedListener] sku : " + info.getSku();
            if (info.getSku().equals("1")) {
                MainActivity.isPremium = true;
            } else {
                // Only SKU "1" is kept as a lasting purchase; every other SKU goes through
                // consume.
                ConsumeFinishedListener listener = new ConsumeFinishedListener(this);
                String consumeMessage = "[onIabFinishedListener] consume : " + info.getSku();
                // The activity is reached through two parents: DonateConfirmListener, then
                // DonateClickListener, which holds the Preferences activity.
                parent.parent.preferences.backupManager.consume(info, listener);
            }

            Toast.makeText(parent.parent.preferences, R.string.billing_sucess, Toast.LENGTH_SHORT).show();
        }
    }
}
