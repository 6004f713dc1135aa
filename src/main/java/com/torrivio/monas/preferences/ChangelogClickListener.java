/*
 * Shows the changelog dialog when its preference is clicked. It inflates the changelog layout
 * through the Preferences activity's inflater service and puts it in an AlertDialog whose single
 * button closes it through ChangelogCloseListener. It then reports the click as not handled.
 */
package com.torrivio.monas.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;

import com.torrivio.monas.R;

/**
 * Wrapper for changelog click listener
 */
final class ChangelogClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    /**
     * Constructor
     *
     * @param preferences
     */
    ChangelogClickListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Action
     *
     * @param preference
     * @return
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LayoutInflater inflater = (LayoutInflater) preferences.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so its root layout parameters are not
        // applied; the dialog becomes the view's container.
        View changelogView = inflater.inflate(R.layout.changelog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(preferences);
        builder.setTitle(R.string.pref_changelog_dialog_title)
                .setView(changelogView)
                .setPositiveButton(R.string.pref_changelog_dialog_close, new ChangelogCloseListener(this));

        builder.create();
        builder.show();
        // Returning false lets the preference's default click handling still run.
        return false;
    }
}
