/*
 * Opens a yes/no confirmation when the reset preference is clicked. "Yes" goes to
 * ResetConfirmClickListener, which clears the data, and "No" goes to ResetCancelClickListener.
 */
package com.torrivio.monas.preferences;

import android.app.AlertDialog;
import android.preference.Preference;

import com.torrivio.monas.R;

final class ResetDataClickListener implements Preference.OnPreferenceClickListener {
	
	final Preferences activity;
	
	ResetDataClickListener(Preferences activity){
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		alert.setTitle(R.string.pref_reset_confirm_title)
			 .setMessage(R.string.pref_reset_confirm_message)
			 .setIcon(R.drawable.ic_action_alerts_and_states_warning)
			 .setPositiveButton(R.string.general_yes,new ResetConfirmClickListener(this))
			 .setNegativeButton(R.string.general_no,new ResetCancelClickListener(this));
		
		alert.create();
		alert.show();
		// Returning false marks the click as not handled. The dialog is already showing either
		// way.
		return false;
	}
}
