package com.torrivio.monas.billing;

/**
 * One item bought from the store.
 */
public final class PurchaseInfo {
	private final String sku;

	PurchaseInfo(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
