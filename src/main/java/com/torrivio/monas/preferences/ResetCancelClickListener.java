/*
 * Handles the negative button of the reset-data confirmation by dismissing the dialog, so no data
 * is touched.
 */
package com.torrivio.monas.preferences;

import android.content.DialogInterface;

final class ResetCancelClickListener implements DialogInterface.OnClickListener{

	final ResetDataClickListener parent;
	
	ResetCancelClickListener(ResetDataClickListener parent){
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
