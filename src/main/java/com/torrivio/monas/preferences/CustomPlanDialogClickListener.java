package com.torrivio.monas.preferences;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Saves the picked day count on OK. It writes through Preferences.sharedPrefs, so
 * Preferences.onCreate must have run.
 */
final class CustomPlanDialogClickListener implements DialogInterface.OnClickListener {
	
	private final NumberPicker pickerMonth;
	final SummaryPlanChangeListener parent;
	
	CustomPlanDialogClickListener(SummaryPlanChangeListener parent,NumberPicker pickerMonth){
		this.parent = parent;
		this.pickerMonth = pickerMonth;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = Preferences.sharedPrefs.edit();
		editor.putInt("pref_summary_plan_custom", pickerMonth.getValue());
		editor.commit();
		
		dialog.dismiss();
	}
}
