/*
 * Shows a translation thanks dialog when its preference is clicked, inflating the
 * translation_thanks layout into an AlertDialog. The positive button goes to
 * TranslationThanksOkListener and the negative button to TranslationThanksCloseListener, and each
 * gets this listener as parent.
 */
package com.torrivio.monas.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;

import com.torrivio.monas.R;

/**
 * Show translation thanks click listener
 */
final class TranslationThanksClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    /**
     * Constructor
     * @param preferences
     */
    TranslationThanksClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Action
     * @param preference
     * @return boolean
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LayoutInflater inflater = (LayoutInflater) preferences.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // With a null root and attachToRoot false, the view comes back unattached so the dialog
        // can host it.
        View thanksView = inflater.inflate(R.layout.translation_thanks, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(preferences);
        builder.setTitle(R.string.pref_help_translation_title)
                .setView(thanksView)
                .setPositiveButton(R.string.pref_translate_ok, new TranslationThanksOkListener(this))
                .setNegativeButton(R.string.general_cancel, new TranslationThanksCloseListener(this));

        builder.show();
        // Returning false lets the preference's default click handling still run.
        return false;
    }
}
