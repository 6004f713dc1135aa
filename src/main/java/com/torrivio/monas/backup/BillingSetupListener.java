package com.torrivio.monas.backup;

import com.torrivio.monas.billing.BillingSetupCallback;
import com.torrivio.monas.billing.PurchaseResult;

/**
 * Lets purchases start only once the store has answered the setup.
 */
final class BillingSetupListener implements BillingSetupCallback {
	final BackupManager manager;

	BillingSetupListener(BackupManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onSetupFinished(PurchaseResult result) {
		manager.billingSupported = result.isSuccess();
	}
}
