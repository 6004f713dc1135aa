/*
 * Handles the dialog's "no" button by only dismissing the dialog. The category and the edit screen
 * stay as they are.
 */
package com.torrivio.monas.categories;

import android.content.DialogInterface;

/**
 * The no button listener
 */
final class RemoveCancelListener implements DialogInterface.OnClickListener {

	final AddEditCategory owner;

	RemoveCancelListener(AddEditCategory owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
