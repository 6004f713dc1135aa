package com.torrivio.monas.preferences.reminder;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.ParseException;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import com.torrivio.monas.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A {@link DialogPreference} that displays a clock picker as a dialog and saves a
 * user picked time as hour:minute<br />
 * <br />
 */
public class TimePreference extends DialogPreference {

	/**
	 * Kept in picker range, hour 0-23 and minute 0-59, and persisted together as one "H:M" string.
	 */
	private int hour = 0;
	private int minute = 0;
	private final String defaultTime = "00:00"; 

	private TimePicker picker = null;

	public TimePreference(Context ctxt) {
		this(ctxt, null);
	}

	public TimePreference(Context ctxt, AttributeSet attrs) {
		this(ctxt, attrs, 0);
	}
	
	public TimePreference(Context ctxt, AttributeSet attrs, int defStyle) {
		super(ctxt, attrs, defStyle);

		setPositiveButtonText(R.string.pref_reminder_time_set);
		setNegativeButtonText(R.string.general_cancel);

		setLayoutResource(R.layout.time_preference);
	}

	// Store hr,min in preference for later retrievel.
	private void saveTime(int hour, int minute) {
		// Update member values
		this.hour = hour;
		this.minute = minute;

		// Saved to Preference
		persistString(formatTime(hour, minute));

		// Notify dependent preferences
		notifyDependencyChange(shouldDisableDependents());
		
		// Notify listeners
		notifyChanged();
	}

	// Convert clock representation from hour,min to H:M
	private static String formatTime(int hh, int mm) {
		// No zero padding: 9 and 5 give "9:5". Readers split on ':', so padding is not needed.
		return hh + ":" + mm;
	} 

	// Display a formatted time summary from stored preference
	private void updateSummary() {
		// Get stored time from Preference
		String timePref = hour + ":" + minute;

		// Convert stored time to formatted time
		Date date = parseTime(timePref);
		// Reparsing through "HH:mm" pads for display, so 9:5 shows as 09:05. If parsing fails, the
		// unpadded text is shown.
		String formattedTime = date != null ? new SimpleDateFormat("HH:mm").format(date) : timePref;

		// Display formatted time to summary
		setSummary(formattedTime);
	}

	@Override
	protected View onCreateDialogView ()  {
		picker = new TimePicker(getContext());

		// 24-hour mode gives hours 0-23 directly, matching the HH pattern used for the summary.
		picker.setIs24HourView(true);
			
		return (picker);
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		if (positiveResult) {
			int hour,minute;
			
			// Clearing focus commits any value still being typed into the picker before it is
			// read.
			picker.clearFocus();
			
			// Retrieved selected time from picker
			hour = picker.getCurrentHour();
			minute = picker.getCurrentMinute();
			String				newTime = formatTime(hour, minute);

			// Listeners run before the value is persisted, so one that returns false keeps the
			// old time.
			if (callChangeListener(newTime)) {
				saveTime(hour, minute);

				updateSummary();
			}
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// Restores default value from static/XML (stored in android:defaultValue field)
		return a.getString(index);
	}

	// Handle initial state of preference value on restore operation.
	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		// The value must be "H:M" with integers on both sides of ':'; otherwise the split and
		// parse below throw. When not restoring, defaultValue must be non-null.
		String persisted;
		if (restore) {
			// Restore last saved stated
			if (defaultValue == null) {
				// Both branches read the stored value with "00:00" as fallback; defaultValue is
				// not used when restoring.
				persisted = getPersistedString(defaultTime);
			} else {
				persisted = getPersistedString(defaultTime);
			}
		} else {
			// Set initial state from the default value (in non-restore operation)
			persisted = defaultValue.toString();
		}

		// Set member state component from fetched/stored state.
		saveTime(Integer.parseInt(persisted.split(":")[0]), Integer.parseInt(persisted.split(":")[1]));
		updateSummary();
	}

	// Parse string representation of formatted time
	private static Date parseTime(String src) {
		// Returns null when src does not parse; updateSummary then falls back to the raw text.
		Date date = null;
		try {
			date = new SimpleDateFormat("HH:mm").parse(src);
		} catch (ParseException e) {
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		return date;
	}
}
