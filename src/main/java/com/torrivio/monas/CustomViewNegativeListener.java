package com.torrivio.monas;

import android.content.DialogInterface;

/**
 * The negative button of CustomViewDialog: tells its host.
 */
final class CustomViewNegativeListener implements DialogInterface.OnClickListener {
	final CustomViewDialog dialog;

	CustomViewNegativeListener(CustomViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialog.buttonListener().onNegativeButtonClicked();
	}
}
