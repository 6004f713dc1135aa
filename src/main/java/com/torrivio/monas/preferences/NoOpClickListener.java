package com.torrivio.monas.preferences;

import android.preference.Preference;

/**
 * Empty click listener
 */
final class NoOpClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    /**
     * Constructor
     * @param preferences
     */
    NoOpClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * done nothing listener
     * @param p
     * @return boolean
     */
    @Override
    public final boolean onPreferenceClick(Preference p) {
        return false;
    }
}
