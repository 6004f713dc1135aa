/*
 * Launches the lock pattern library's create-pattern screen with request code 1. Before that, it
 * turns on the library's auto-save setting in the library's own preference store. The commit runs
 * before the activity starts, so the screen sees the new setting when it opens.
 */
package com.torrivio.monas.preferences;

import android.content.Intent;
import android.preference.Preference;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

/**
 * Enables auto saving of the pattern and opens the lock pattern screen
 */
final class LockPatternAutoSaveClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    /**
     * Constructor
     *
     * @param activity
     */
    LockPatternAutoSaveClickListener(Preferences activity) {
        this.preferences = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null,
                preferences, LockPatternActivity.class);
        // The key comes from the library's own string resource, so it matches the name the library
        // looks up.
        group.pals.android.lib.ui.lockpattern.prefs.SecurityPrefs.p(preferences).edit()
                .putBoolean(preferences.getString(group.pals.android.lib.ui.lockpattern.R.string.alp_pkey_sys_auto_save_pattern), true)
                .commit();
        preferences.startActivityForResult(intent, 1);
        return false;
    }
}
