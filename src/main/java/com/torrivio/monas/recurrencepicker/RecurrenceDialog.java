package com.torrivio.monas.recurrencepicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrivio.monas.R;
import com.torrivio.monas.history.AddEditData;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Date;

/**
 * Edits a RecurrenceModel (frequency, interval, week days, month day, month, end) and hands the
 * result to its listener as an RRULE, which the caller reads back with EventRecurrence and
 * copyEventRecurrenceToModel.
 */
public class RecurrenceDialog extends DialogFragment {
	// The interval unit label of each freq code 0..3.
	private static final int[] INTERVAL_UNITS = { R.string.recurrence_repeat_days,
			R.string.recurrence_repeat_weeks, R.string.recurrence_repeat_months,
			R.string.recurrence_repeat_years };

	RecurrenceModel model;
	View view;
	int intervalResId = -1;
	TextView intervalText;
	RecurrenceSetListener listener;
	private TextView intervalUnitText;
	private ViewGroup weekDays;
	private View monthLayout;
	private View monthSpinner;
	private TextView endDateText;
	private View endCountText;
	private View endCountUnitText;
	private View doneButton;

	public RecurrenceDialog() {
	}

	public RecurrenceDialog(RecurrenceModel model) {
		this.model = model;
	}

	public void setOnRecurrenceSetListener(RecurrenceSetListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			model = savedInstanceState.getParcelable("model");
		}
		// The model is parcelled with its end date, so an unset one starts a month from today.
		if (model.getEndDate() == null) {
			Time endDate = new Time();
			endDate.setToNow();
			endDate.month++;
			endDate.normalize(false);
			model.setEndDate(endDate);
		}
		getDialog().setTitle(R.string.recurrence_dialog_title);
		view = inflater.inflate(R.layout.recurrence_picker, container, false);
		// Each spinner reports its first selection once laid out, which rewrites the same value.
		RecurrenceSpinnerListener spinnerListener = new RecurrenceSpinnerListener(this);

		Spinner freqSpinner = (Spinner) view.findViewById(R.id.recurrence_freq);
		freqSpinner.setSelection(model.getFreq());
		freqSpinner.setOnItemSelectedListener(spinnerListener);

		intervalText = (TextView) view.findViewById(R.id.recurrence_interval);
		intervalText.setText(String.valueOf(model.getInterval()));
		intervalText.addTextChangedListener(new IntervalPickerListener(this, this));
		intervalUnitText = (TextView) view.findViewById(R.id.recurrence_interval_unit);

		// Buttons 0..6 are Sunday..Saturday; getShortWeekdays() is 1-based.
		String[] dayNames = new DateFormatSymbols().getShortWeekdays();
		weekDays = (ViewGroup) view.findViewById(R.id.recurrence_week_days);
		for (int i = 0; i < 7; i++) {
			WeekButton button = (WeekButton) weekDays.getChildAt(i);
			button.setTextOn(dayNames[i + 1]);
			button.setTextOff(dayNames[i + 1]);
			button.setChecked(model.weeklyByDayOfWeek[i]);
			button.setOnCheckedChangeListener(new WeekDayCheckedListener(this, i));
		}

		monthLayout = view.findViewById(R.id.recurrence_month_layout);
		Spinner month = (Spinner) view.findViewById(R.id.recurrence_month);
		// getMonths() has a 13th, empty entry.
		month.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
				Arrays.copyOf(new DateFormatSymbols().getMonths(), 12)));
		month.setSelection(model.getYearByMonth());
		month.setOnItemSelectedListener(spinnerListener);
		monthSpinner = month;
		String[] days = new String[31];
		for (int i = 0; i < 31; i++) {
			days[i] = String.valueOf(i + 1);
		}
		Spinner monthDay = (Spinner) view.findViewById(R.id.recurrence_month_day);
		monthDay.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, days));
		monthDay.setSelection(model.getMonthlyByMonthDay() - 1);
		monthDay.setOnItemSelectedListener(spinnerListener);

		Spinner end = (Spinner) view.findViewById(R.id.recurrence_end);
		end.setSelection(model.getEnd());
		end.setOnItemSelectedListener(spinnerListener);
		endDateText = (TextView) view.findViewById(R.id.recurrence_end_date);
		endDateText.setOnClickListener(new UntilDateListener(this));
		TextView count = (TextView) view.findViewById(R.id.recurrence_end_count);
		count.setText(String.valueOf(model.getEndCount()));
		count.addTextChangedListener(new EndCountListener(this, this));
		endCountText = count;
		endCountUnitText = view.findViewById(R.id.recurrence_end_count_unit);

		doneButton = view.findViewById(R.id.recurrence_done);
		doneButton.setOnClickListener(new RecurrenceDoneListener(this));
		updateDialog();
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("model", model);
	}

	/**
	 * Shows the rows the model's frequency and end use. Done stays off for a weekly rule with no
	 * day picked.
	 */
	void updateDialog() {
		int freq = model.getFreq();
		intervalResId = INTERVAL_UNITS[freq];
		updateIntervalText();
		weekDays.setVisibility(freq == 1 ? View.VISIBLE : View.GONE);
		monthLayout.setVisibility(freq >= 2 ? View.VISIBLE : View.GONE);
		monthSpinner.setVisibility(freq == 3 ? View.VISIBLE : View.GONE);
		endDateText.setVisibility(model.getEnd() == 1 ? View.VISIBLE : View.GONE);
		endDateText.setText(AddEditData.getDateFormat().format(new Date(model.getEndDate().toMillis(true))));
		endCountText.setVisibility(model.getEnd() == 2 ? View.VISIBLE : View.GONE);
		endCountUnitText.setVisibility(endCountText.getVisibility());
		boolean anyDay = false;
		for (boolean day : model.weeklyByDayOfWeek) {
			anyDay |= day;
		}
		doneButton.setEnabled(freq != 1 || anyDay);
	}

	void updateIntervalText() {
		intervalUnitText.setText(intervalResId);
	}

	/**
	 * Writes only the parts the frequency uses: the days for weekly, the month day for monthly,
	 * the month and the month day for yearly.
	 */
	static void copyModelToEventRecurrence(RecurrenceModel model, EventRecurrence recurrence) {
		recurrence.freq = EventRecurrence.FREQS[model.getFreq()];
		recurrence.interval = model.getInterval();
		switch (model.getFreq()) {
		case 1:
			System.arraycopy(model.weeklyByDayOfWeek, 0, recurrence.byDay, 0, 7);
			break;
		case 3:
			recurrence.byMonth = model.getYearByMonth() + 1;
			// yearly goes on to take the month day as monthly does
		case 2:
			recurrence.byMonthDay = model.getMonthlyByMonthDay();
			break;
		}
		if (model.getEnd() == 1) {
			recurrence.until = model.getEndDate().format("%Y%m%d");
		} else if (model.getEnd() == 2) {
			recurrence.count = model.getEndCount();
		}
	}

	/**
	 * Parts the rule lacks come out as the model's unset values: month day 0 and month -1, which
	 * AddEditRecurring.initRecurrenceDefaults fills from today. The end date stays null without
	 * UNTIL.
	 */
	public static void copyEventRecurrenceToModel(EventRecurrence recurrence, RecurrenceModel model) {
		model.setFreq(Arrays.asList(EventRecurrence.FREQS).indexOf(recurrence.freq));
		model.setInterval(recurrence.interval);
		System.arraycopy(recurrence.byDay, 0, model.weeklyByDayOfWeek, 0, 7);
		model.setMonthlyByMonthDay(recurrence.byMonthDay);
		model.setYearByMonth(recurrence.byMonth - 1);
		if (recurrence.until != null) {
			Time endDate = new Time();
			endDate.parse(recurrence.until);
			model.setEndDate(endDate);
			model.setEnd(1);
		} else if (recurrence.count > 0) {
			model.setEndCount(recurrence.count);
			model.setEnd(2);
		}
	}
}
