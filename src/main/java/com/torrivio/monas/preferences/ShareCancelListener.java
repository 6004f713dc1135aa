/*
 * Handles the negative button of the import dialog by calling Preferences.importCsv with the
 * intent captured at construction and false. ShareConfirmListener makes the same call with true.
 */
package com.torrivio.monas.preferences;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Share dialog cancel listener
 */
final class ShareCancelListener implements DialogInterface.OnClickListener {
    private final Intent intent;
    final Preferences preferences;

    /**
     * Constructor
     * @param preferences
     * @param intent
     */
    ShareCancelListener(Preferences preferences, Intent intent) {
        this.preferences = preferences;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        preferences.importCsv(intent, false);
    }
}
