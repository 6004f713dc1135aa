/*
 * Receives the billing callback after a purchased item has been consumed. PurchaseFinishedListener
 * asks for this for every SKU other than "1". It keeps that listener as parent and only checks
 * whether the consume result succeeded.
 */
package com.torrivio.monas.preferences;

import com.torrivio.monas.billing.ConsumeListener;
import com.torrivio.monas.billing.PurchaseInfo;
import com.torrivio.monas.billing.PurchaseResult;

/**
 * Consume finished listener
 */
final class ConsumeFinishedListener implements ConsumeListener {
    final PurchaseFinishedListener parent;

    /**
     * Constructor
     *
     * @param parent
     */
    ConsumeFinishedListener(PurchaseFinishedListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onConsumeFinished(PurchaseInfo purchase, PurchaseResult result) {
        if (result.isSuccess()) {
            String logMessage = "[onConsumeFinished] Consume succeed : " + purchase.getSku();
        }

    }
}
