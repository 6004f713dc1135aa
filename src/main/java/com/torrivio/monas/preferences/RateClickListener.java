package com.torrivio.monas.preferences;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens the store listing of this app
 */
final class RateClickListener implements Preference.OnPreferenceClickListener {
	final Preferences preferences;

	RateClickListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		preferences.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + preferences.getPackageName())));
		return false;
	}
}
