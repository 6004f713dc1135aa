package com.torrivio.monas.preferences;

import android.preference.Preference;

import com.torrivio.monas.R;

/**
 * Click listener that runs the library helper
 */
final class RunTaskClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    /**
     * Constructor
     *
     * @param preferences
     */
    RunTaskClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Action
     *
     * @param preference
     * @return boolean
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new de.psdev.licensesdialog.LicensesDialog(preferences, R.raw.notices, false, true).show();

        return false;
    }
}
