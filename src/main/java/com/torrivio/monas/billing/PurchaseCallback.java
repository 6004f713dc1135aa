package com.torrivio.monas.billing;

/**
 * Gets the end of a purchase flow. info is null unless the result is a success.
 */
public interface PurchaseCallback {
	void onPurchaseFinished(PurchaseResult result, PurchaseInfo info);
}
