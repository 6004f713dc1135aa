package com.torrivio.monas.backup;

import android.content.Intent;
import android.widget.Toast;

import com.torrivio.monas.R;
import com.torrivio.monas.billing.BillingHelper;
import com.torrivio.monas.billing.ConsumeListener;
import com.torrivio.monas.billing.PurchaseCallback;
import com.torrivio.monas.billing.PurchaseInfo;
import com.torrivio.monas.preferences.Preferences;
import com.torrivio.monas.utility.ServerConfig;

/**
 * The billing of the Settings screen (donations and the premium unlock), set up when Settings
 * opens and disposed when it closes.
 */
public final class BackupManager {
	final Preferences preferences;
	final BillingHelper billingHelper;
	boolean billingSupported;
	PurchaseCallback purchaseCallback;

	public BackupManager(Preferences preferences) {
		this.preferences = preferences;
		billingHelper = new BillingHelper(preferences, ServerConfig.publicKey);
		billingHelper.startSetup(new BillingSetupListener(this));
	}

	/**
	 * Only registers the callback of the next launchPurchase(String).
	 */
	public void launchPurchase(PurchaseCallback callback) {
		purchaseCallback = callback;
	}

	public void launchPurchase(String sku) {
		if (!billingSupported) {
			Toast.makeText(preferences, R.string.billing_no_playstore, Toast.LENGTH_SHORT).show();
			return;
		}
		billingHelper.launchPurchaseFlow(preferences, sku, purchaseCallback, "");
	}

	public void consume(PurchaseInfo purchase, ConsumeListener listener) {
		billingHelper.consume(purchase, listener);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return billingHelper.handleActivityResult(requestCode, resultCode, data);
	}

	public void dispose() {
		billingHelper.dispose();
	}
}
