/*
 * Launches the lock pattern library's compare-pattern screen so the user enters the existing
 * pattern. The result returns to the Preferences activity under request code 2, which differs from
 * code 1 used by the create-pattern listener.
 */
package com.torrivio.monas.preferences;

import android.content.Intent;
import android.preference.Preference;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

/**
 * Opens the lock pattern screen
 */
final class LockPatternSetClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final Preferences preferences;

    /**
     * Constructor
     *
     * @param activity
     */
    LockPatternSetClickListener(Preferences activity) {
        this.preferences = activity;
    }

    @Override
    public final boolean onPreferenceClick(android.preference.Preference preference) {
        Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null,
                preferences, LockPatternActivity.class);
        preferences.startActivityForResult(intent, 2);

        return false;
    }
}
