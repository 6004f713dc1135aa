/*
 * Handles the positive button of the reset-data confirmation: it clears the app's database and
 * confirms with a toast.
 */
package com.torrivio.monas.preferences;

import android.content.DialogInterface;
import android.widget.Toast;

import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.R;

final class ResetConfirmClickListener implements DialogInterface.OnClickListener{
	
	final ResetDataClickListener parent;

	ResetConfirmClickListener(ResetDataClickListener parent){
		this.parent = parent;
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The parent's activity provides the context. The database is opened, cleared and closed
		// before the success toast is shown.
		DatabaseManager mDBM = new DatabaseManager(parent.activity);
		mDBM.open();
		mDBM.clearData();
		mDBM.close();
		
		Toast.makeText(parent.activity, R.string.pref_reset_success_message, Toast.LENGTH_SHORT).show();
		dialog.dismiss();
		
	}
}
