/*
 * Starts a purchase when the donation dialog is confirmed. It registers a PurchaseFinishedListener
 * with the backup manager, then works out a SKU id. Non-premium users always get "1"; premium
 * users get "2" to "5" from the checked radio button in the parent's dialog.
 */
package com.torrivio.monas.preferences;

import android.content.DialogInterface;

import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;

/**
 * Confirm donation listener
 */
final class DonateConfirmListener implements DialogInterface.OnClickListener {
    final DonateClickListener parent;

    /**
     * Constructor
     *
     * @param parent
     */
    DonateConfirmListener(DonateClickListener parent) {
        this.parent = parent;
    }

    /**
     * Action for confirming donation
     *
     * @param dialog
     * @param which
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.preferences.backupManager.launchPurchase(new PurchaseFinishedListener(this));
        String skuId = "1";
        if(MainActivity.isPremium) {
            switch (parent.radioGroup.getCheckedRadioButtonId()) {
                case R.id.button1:
                    skuId = "2";
                    break;
                case R.id.button2:
                    skuId = "3";
                    break;
                case R.id.button3:
                    skuId = "4";
                    break;
                case R.id.button4:
                    skuId = "5";
                    break;
                default:
                    // When no button is checked, getCheckedRadioButtonId returns -1 and the SKU
                    // falls back to "3", the same as button2.
                    skuId = "3";
                    break;
            }
        }

        // Example: a premium user with button3 checked launches SKU "4".
        parent.preferences.backupManager.launchPurchase(skuId);
    }
}
