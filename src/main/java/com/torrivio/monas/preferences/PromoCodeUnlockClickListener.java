/*
 * Unlocks the promo-code option after repeated clicks, counting them in the Preferences activity's
 * sortMode field. Once the stored isPromoCodeEnabled flag is true, clicks do nothing.
 */
package com.torrivio.monas.preferences;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.widget.Toast;

/**
 * Click listener for unlocking promocode
 */
final class PromoCodeUnlockClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    /**
     * Constructor
     *
     * @param preferences
     */
    PromoCodeUnlockClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        boolean futureFeatures = Preferences.sharedPrefs.getBoolean("isPromoCodeEnabled", false);
        if (futureFeatures) {
            // Nothing to do
        } else {
            // Trace from a sortMode of 0: clicks 1 and 2 are silent, click 3 shows "Click 2 more
            // times", and click 4 shows "Click 1 more times". Click 5 commits the flag and asks
            // the user to restart the page.
            preferences.sortMode++;
            if (preferences.sortMode >= 5) {
                SharedPreferences.Editor prefEdit = Preferences.sharedPrefs.edit();
                prefEdit.putBoolean("isPromoCodeEnabled", true);
                prefEdit.commit();
                Toast.makeText(preferences, "Success.. now restart this page.", Toast.LENGTH_SHORT).show();
            } else if (preferences.sortMode > 2) {
                Toast toast = Toast.makeText(preferences, "Click " + (5 - preferences.sortMode) + " more times", Toast.LENGTH_SHORT);
                toast.setDuration(100);
                toast.show();
            }
        }

        return false;
    }
}
