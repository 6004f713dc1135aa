package com.torrivio.monas.billing;

public interface ConsumeListener {
	void onConsumeFinished(PurchaseInfo purchase, PurchaseResult result);
}
