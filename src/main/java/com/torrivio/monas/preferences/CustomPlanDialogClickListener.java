/*
 * Saves the day count chosen on the custom-plan dialog's number picker under
 * "pref_summary_plan_custom" and then closes the dialog.
 */
package com.torrivio.monas.preferences;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import net.simonvt.numberpicker.NumberPicker;

final class CustomPlanDialogClickListener implements DialogInterface.OnClickListener {
	
	private final NumberPicker daysPicker;
	final SummaryPlanChangeListener parent;
	
	CustomPlanDialogClickListener(SummaryPlanChangeListener parent,NumberPicker daysPicker){
		this.parent = parent;
		this.daysPicker = daysPicker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = Preferences.sharedPrefs.edit();
		editor.putInt("pref_summary_plan_custom", daysPicker.getValue());
		// commit writes the value synchronously, so it is stored before the dialog goes away.
		editor.commit();
		
		dialog.dismiss();
	}
}
