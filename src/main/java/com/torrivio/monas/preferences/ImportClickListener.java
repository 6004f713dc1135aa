/*
 * Opens a system picker for an openable CSV document and starts it for a result with request code
 * 101. The Preferences activity must match that code in its result handling to receive the chosen
 * file.
 */
package com.torrivio.monas.preferences;

import android.content.Intent;
import android.preference.Preference;

/**
 * Show import click listener
 */
final class ImportClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    /**
     * Constructor
     * @param preferences
     */
    ImportClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Action for click import
     * @param preference
     * @return boolean
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        intent.setType("text/csv");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        preferences.startActivityForResult(Intent.createChooser(intent, "Import From CSV"), 101);

        return false;
    }
}
