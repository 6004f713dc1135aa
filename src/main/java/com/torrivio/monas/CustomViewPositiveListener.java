package com.torrivio.monas;

import android.content.DialogInterface;

/**
 * The positive button of CustomViewDialog: reports the dialog's request code to its host.
 */
final class CustomViewPositiveListener implements DialogInterface.OnClickListener {
	final CustomViewDialog dialog;

	CustomViewPositiveListener(CustomViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialog.buttonListener().onPositiveButtonClicked(dialog.requestCode);
	}
}
