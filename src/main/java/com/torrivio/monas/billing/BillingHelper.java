package com.torrivio.monas.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.BillingService;

/**
 * Talks to the store's billing service: setup, purchases, consumption, and what is owned.
 * The service answers a purchase directly, without a store screen, so callbacks run before the
 * calls that start them return.
 */
public final class BillingHelper {
	private boolean setupDone;

	/**
	 * The store signs nothing here, so neither the context nor the key is kept.
	 */
	public BillingHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(BillingSetupCallback callback) {
		int response = BillingService.isBillingSupported();
		setupDone = response == BillingService.RESULT_OK;
		callback.onSetupFinished(new PurchaseResult(response,
				setupDone ? "Setup successful." : "Billing service unavailable on device."));
	}

	/**
	 * @throws IllegalStateException before setup has succeeded or after dispose
	 */
	public void launchPurchaseFlow(Activity activity, String sku, PurchaseCallback callback, String payload) {
		if (!setupDone) {
			throw new IllegalStateException("Billing helper is not set up.");
		}
		int response = BillingService.buy(sku);
		if (response == BillingService.RESULT_OK) {
			callback.onPurchaseFinished(new PurchaseResult(response, "Success."), new PurchaseInfo(sku));
		} else if (response == BillingService.RESULT_USER_CANCELED) {
			callback.onPurchaseFinished(new PurchaseResult(PurchaseResult.USER_CANCELLED, "User cancelled."), null);
		} else {
			callback.onPurchaseFinished(new PurchaseResult(response, "Purchase failed, response " + response + "."), null);
		}
	}

	/**
	 * No purchase goes through a store screen, so no activity result is ever this helper's.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consume(PurchaseInfo purchase, ConsumeListener listener) {
		int response = BillingService.consume(purchase.getSku());
		listener.onConsumeFinished(purchase, new PurchaseResult(response,
				response == BillingService.RESULT_OK ? "Consumed." : "Item not owned."));
	}

	public boolean isOwned(String sku) {
		return BillingService.isOwned(sku);
	}

	/**
	 * The store's display price of sku, for example "$1.99".
	 */
	public String getPrice(String sku) {
		return BillingService.getPrice(sku);
	}

	public void dispose() {
		setupDone = false;
	}
}
