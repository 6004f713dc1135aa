/*
 * Exports the database to CSV on click and offers the file through a share chooser.
 * DatabaseManager.exportCsv supplies the Uri. A null Uri counts as failure: a short toast is shown
 * and no activity is started.
 */
package com.torrivio.monas.preferences;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.widget.Toast;

import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.R;

/**
 * On Export Click listener
 */
final class ExportClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    /**
     * Constructor
     * @param preferences
     */
    ExportClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Action
     * @param preference
     * @return boolean
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        DatabaseManager db = new DatabaseManager(preferences);
        Uri path = db.exportCsv();
        if (path == null) {
            Toast.makeText(preferences, preferences.getString(R.string.export_failed), Toast.LENGTH_SHORT).show();
        } else {
            // create intent to send your .csv file
            Intent sendCSVIntent = new Intent();
            sendCSVIntent.setType("text/csv");
            sendCSVIntent.setAction(Intent.ACTION_SEND);
            // The Uri is passed in EXTRA_STREAM so the receiving app reads the file content rather
            // than plain text.
            sendCSVIntent.putExtra(Intent.EXTRA_STREAM, path);
            // The chooser takes its title from the pref_export string and lets the user pick the
            // target app each time.
            preferences.startActivity(Intent.createChooser(sendCSVIntent, preferences.getString(R.string.pref_export)));
        }
        return false;
    }
}
