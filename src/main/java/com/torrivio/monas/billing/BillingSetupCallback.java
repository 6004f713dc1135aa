package com.torrivio.monas.billing;

public interface BillingSetupCallback {
	void onSetupFinished(PurchaseResult result);
}
