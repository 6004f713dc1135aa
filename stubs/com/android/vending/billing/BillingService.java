// Stand-in for the Play in-app billing service (the store app, not served by Maven): sells the app's
// SKUs, keeps the ones owned and consumes them. It answers unpaid: purchases end cancelled and
// nothing is owned, unless a test's own call (the *ForTest methods) says otherwise.
package com.android.vending.billing;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class BillingService {
	// Play's billing response codes.
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	private static final Map<String, String> PRICES = new HashMap<String, String>();
	private static final Set<String> owned = new HashSet<String>();
	private static boolean paid;
	private static boolean storeAvailable = true;

	static {
		PRICES.put("1", "$1.99");
		PRICES.put("2", "$0.99");
		PRICES.put("3", "$2.99");
		PRICES.put("4", "$4.99");
		PRICES.put("5", "$9.99");
	}

	private BillingService() {
	}

	public static int isBillingSupported() {
		return storeAvailable ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	public static boolean isOwned(String sku) {
		return owned.contains(sku);
	}

	public static String getPrice(String sku) {
		return PRICES.get(sku);
	}

	public static int buy(String sku) {
		if (!paid) {
			return RESULT_USER_CANCELED;
		}
		return owned.add(sku) ? RESULT_OK : RESULT_ITEM_ALREADY_OWNED;
	}

	public static int consume(String sku) {
		return owned.remove(sku) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}

	// Test-only: nothing in the app calls these.
	public static void setPurchasesPaidForTest(boolean purchasesPaid) {
		paid = purchasesPaid;
	}

	public static void setOwnedForTest(String sku) {
		owned.add(sku);
	}

	public static void setStoreAvailableForTest(boolean available) {
		storeAvailable = available;
	}

	public static void resetForTest() {
		paid = false;
		storeAvailable = true;
		owned.clear();
	}
}
