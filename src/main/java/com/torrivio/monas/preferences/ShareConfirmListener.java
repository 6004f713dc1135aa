/*
 * Handles the positive button of the import dialog by passing the captured intent to
 * Preferences.importCsv with true. ShareCancelListener passes false, and importCsv decides what
 * the flag changes.
 */
package com.torrivio.monas.preferences;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Share dialog OK listener
 */
final class ShareConfirmListener implements DialogInterface.OnClickListener {
    private final Intent intent;
    final Preferences preferences;

    /**
     * Constructor
     * @param preferences
     * @param intent
     */
    ShareConfirmListener(Preferences preferences, Intent intent) {
        this.preferences = preferences;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        preferences.importCsv(intent, true);
    }
}
