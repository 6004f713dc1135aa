package com.torrivio.monas.preferences;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.widget.Toast;

import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.R;

/**
 * Backs the database up to external storage and offers the copy for sharing
 */
final class ExportClickListener2 implements Preference.OnPreferenceClickListener {
	final Preferences preferences;

	ExportClickListener2(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// The constructor sets the database path that backupDatabase copies from.
		new DatabaseManager(preferences);
		Uri path = DatabaseManager.backupDatabase();
		if (path == null) {
			Toast.makeText(preferences, R.string.export_failed, Toast.LENGTH_SHORT).show();
		} else {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("application/octet-stream");
			sendIntent.putExtra(Intent.EXTRA_STREAM, path);
			preferences.startActivity(Intent.createChooser(sendIntent, preference.getTitle()));
		}
		return false;
	}
}
