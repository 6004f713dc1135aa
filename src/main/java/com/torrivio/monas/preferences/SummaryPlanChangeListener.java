/*
 * Reacts to a change of the summary plan list. For the value "6", it opens a dialog with a 0 to
 * 999 day picker whose OK button stores the chosen count through CustomPlanDialogClickListener.
 * For every value, it sets the summary from R.array.date_array at the index given by the value,
 * then returns enabled. The dialog does not block, so the summary and the return happen before the
 * user picks a number.
 */
package com.torrivio.monas.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrivio.monas.R;

import net.simonvt.numberpicker.NumberPicker;

//this listener will show dialog for custom amount when user select CustomCalendar as calendar categorized plan
final class SummaryPlanChangeListener implements Preference.OnPreferenceChangeListener {
	
	final Preferences activity;
	private boolean enabled;
	
	SummaryPlanChangeListener(Preferences activity){
		this.activity = activity;
		this.enabled = true;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		//if custom amount selected, generate input dialog for custom amount
		if (newValue.toString().contentEquals("6")){
			LayoutInflater li = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View number_picker_view = (View) 
					li.inflate(R.layout.number_picker, null, false);
			

			TextView tvfirst = (TextView)number_picker_view.findViewById(R.id.tv_first);
			TextView tvsecond = (TextView)number_picker_view.findViewById(R.id.tv_second);
			NumberPicker daysPicker = (NumberPicker) number_picker_view.findViewById(R.id.numberPicker);
			
			tvfirst.setText(R.string.widget_set_custom_first);
			tvsecond.setText(R.string.sta_perf_plan_days);		
			
			// 0 is a valid choice, and it is stored as it is when OK is pressed.
			daysPicker.setMinValue(0);
			daysPicker.setMaxValue(999);
			

			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle(activity.getString(R.string.sta_perf_plan_customtitle));
			dialog.setView(number_picker_view);
			dialog.setPositiveButton(activity.getString(R.string.general_ok),
					new CustomPlanDialogClickListener(this,daysPicker));
			dialog.show();
		}
		
		// The value is parsed as an index into date_array. For example, "6" shows date_array[6]. A
		// non-numeric value, or one beyond the array's length, throws.
		Integer listValue = Integer.valueOf(newValue.toString());
	    String[] summaryPlanStringsArray = activity.getResources().getStringArray(R.array.date_array);
	    preference.setSummary(summaryPlanStringsArray[listValue.intValue()]);
		
		// enabled is set to true in the constructor and never changed here, so every change is
		// accepted and stored.
		return enabled;
	}
}
