package com.torrivio.monas.preferences;

import android.content.Intent;
import android.preference.Preference;

/**
 * Picks a database file to import; Preferences.onActivityResult handles request code 100
 */
final class ImportClickListener2 implements Preference.OnPreferenceClickListener {
	final Preferences preferences;

	ImportClickListener2(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		preferences.startActivityForResult(Intent.createChooser(intent, preference.getTitle()), 100);
		return false;
	}
}
