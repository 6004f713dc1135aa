package com.torrivio.monas.preferences;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torrivio.monas.R;

/**
 * Opens the translation project page
 */
final class TranslationThanksOkListener implements DialogInterface.OnClickListener {
	final TranslationThanksClickListener parent;

	TranslationThanksOkListener(TranslationThanksClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.preferences.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parent.preferences.getString(R.string.translation_url))));
	}
}
