package com.torrivio.monas.preferences;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.torrivio.monas.R;

/**
 * Opens the community page
 */
final class CommunityClickListener implements Preference.OnPreferenceClickListener {
	final Preferences preferences;

	CommunityClickListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		preferences.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(preferences.getString(R.string.community_url))));
		return false;
	}
}
