/*
 * Lets the user pick a date range from a spinner of presets or a two-step custom picker, shows it
 * as "start - end" in the spinner, and hosts two child fragments built from that range. The
 * fromUser flag, set by touch listeners and a few code paths, gates onItemSelected and the compare
 * checkbox so that selections and checks made in code are ignored. Each accepted range goes
 * through updateDisplay, which rewrites the label and calls showComparison to add or replace the
 * StatsFragment and ComparisonFragment with fresh arguments. Dates are kept as formatted strings
 * and saved across recreation.
 */
package com.torrivio.monas.comparison;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.google.analytics.tracking.android.MapBuilder;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MyApplication;
import com.torrivio.monas.R;
import com.torrivio.monas.view.NDIcsSpinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class StatisticFragment extends Fragment implements
		IcsAdapterView.OnItemSelectedListener {
	/**
	 * True means the next spinner selection or checkbox change should be acted on; whoever
	 * consumes it resets it to false.
	 */
	boolean fromUser = false;
	protected String startDate;
	protected String endDate;
	SimpleDateFormat dateFormat;
	/**
	 * Set when dates come back from saved state, so the first selection callback only redraws the
	 * label instead of recomputing the range.
	 */
	private boolean restored;
	private FragmentActivity activity;
	private NDIcsSpinner dateSpinner;
	private CheckBox compareCheck;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The saved bundle is not passed up; the dates are restored in onCreateView instead.
		super.onCreate(null);
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putString("startDate", startDate);
		bundle.putString("endDate", endDate);
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.statistic_fragment, container, false);

		dateSpinner = (NDIcsSpinner) view.findViewById(R.id.sta_date);
		compareCheck = (CheckBox) view.findViewById(R.id.sta_check_compare);

		// Created here because every listener and preset formats dates with it; the pattern gives
		// full month name, day and four-digit year.
		dateFormat = new SimpleDateFormat("MMMM d, yyyy");

		activity = getActivity();
		ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(activity,
				R.layout.sherlock_spinner_item, getResources()
						.getStringArray(R.array.date_array));
		dateAdapter
				.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);

		dateSpinner.setAdapter(dateAdapter);
		dateSpinner.setOnItemSelectedListener(this);
		dateSpinner.setOnTouchListener(new StatisticDateTouchListener(this));
		compareCheck.setOnCheckedChangeListener(new CompareCheckListener(this));
		compareCheck.setOnTouchListener(new CompareTouchListener(this));

		// With no saved state, fromUser is set so the spinner's initial selection computes the
		// default range.
		if (savedInstanceState != null) {
			startDate = savedInstanceState.getString("startDate");
			endDate = savedInstanceState.getString("endDate");

			restored = true;
		} else {
			fromUser = true;
		}

		MyApplication.getTracker().set("&cd", "Statistic Fragment");
		MyApplication.getTracker().send(MapBuilder.createAppView().build());
		return view;
	}

	// Arguments passed to the child fragments
	private Bundle buildArguments() {
		// A new bundle per call, so each child fragment gets its own copy of the range and compare
		// flag.
		Bundle bundle = new Bundle();
		bundle.putString("startDate", startDate);
		bundle.putString("endDate", endDate);
		bundle.putBoolean("isCompare", compareCheck.isChecked());

		return bundle;
	}

	final void updateDisplay() {
		// The label replaces the spinner's selected item view text; with either date missing it
		// allows the next selection and falls back to preset 0.
		if ((startDate != null) && (endDate != null)) {
			String display = startDate + " - " + endDate;
			((TextView) dateSpinner.getChildAt(0)).setText(display);

			showComparison();
		} else {
			fromUser = true;
			dateSpinner.setSelection(0);
		}
	}

	/**
	 * End is today and start is days earlier; 29 gives a range spanning 30 calendar days counting
	 * both ends.
	 */
	private void setLastDays(int days) {
		Calendar calendar = Calendar.getInstance();
		endDate = dateFormat.format(calendar.getTime());
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		startDate = dateFormat.format(calendar.getTime());
		updateDisplay();
	}

	final void showComparison() {

		StatsFragment planFragment = new StatsFragment();

		planFragment.setArguments(buildArguments());

		ComparisonFragment diffFragment = new ComparisonFragment();
		diffFragment.setArguments(buildArguments());

		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// Only the plan frame is checked: the first call adds both children, later calls replace
		// both.
		if (getChildFragmentManager().findFragmentById(R.id.staper_frame) == null) {
			ft.add(R.id.staper_frame, planFragment);
			ft.add(R.id.stadiff_frame, diffFragment);
		} else {
			ft.replace(R.id.stadiff_frame, diffFragment);
			ft.replace(R.id.staper_frame, planFragment);
		}

		ft.commit();
	}

	@Override
	public final void onItemSelected(IcsAdapterView<?> arg0, View arg1,
			int position, long arg3) {
		if (fromUser) {
			// Position 0 starts the range on the first of the current month, 1 on January 1 of the
			// current year, and both end today.
			switch (position) {
			case 0:
				Calendar calendar = Calendar.getInstance();
				endDate = dateFormat.format(calendar.getTime());
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				startDate = dateFormat.format(calendar.getTime());

				updateDisplay();
				break;
			case 1:
				calendar = Calendar.getInstance();
				endDate = dateFormat.format(calendar.getTime());
				calendar.set(calendar.get(Calendar.YEAR), Calendar.JANUARY, 1);
				startDate = dateFormat.format(calendar.getTime());

				updateDisplay();
				break;
			// Previous full month: from a day in March, add(-1 month) lands in February, day 1 is
			// the start and getActualMaximum gives 28 or 29 for the end.
			case 2:
				calendar = Calendar.getInstance();
				calendar.add(Calendar.MONTH, -1);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				startDate = dateFormat.format(calendar.getTime());
				int lastDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				calendar.set(Calendar.DAY_OF_MONTH, lastDate);
				endDate = dateFormat.format(calendar.getTime());

				updateDisplay();
				break;
			case 3:
				setLastDays(29);
				break;
			case 4:
				setLastDays(119);
				break;
			// Starts at the earliest recorded item; with no items the start stays today.
			case 5:
				calendar = Calendar.getInstance();
				endDate = dateFormat.format(calendar.getTime());

				DatabaseManager databaseManager = new DatabaseManager(activity);
				databaseManager.openDatabase();

				Cursor firstItem;
				firstItem = databaseManager
						.rawQuery("SELECT recorded FROM items ORDER BY recorded LIMIT 1");

				if (firstItem.moveToFirst()) {
					// recorded holds seconds; the cast to long before multiplying by 1000 keeps
					// millisecond values past the int range from overflowing.
					calendar.setTimeInMillis(((long) firstItem.getInt(0) * 1000));
				}
				firstItem.close();
				databaseManager.closeDatabase();

				startDate = dateFormat.format(calendar.getTime());
				updateDisplay();
				break;
			// Custom range: the first picker's set listener opens the end picker, and the range is
			// stored only after both are set.
			case 6:
				Toast.makeText(getActivity(), "Start", Toast.LENGTH_SHORT)
						.show();
				CalendarDatePickerDialog cdp = new CalendarDatePickerDialog();

				// Set a target fragment so that the onDateSet gets called
				// correctly on rotation
				cdp.setTargetFragment(this, 100);
				cdp.registerOnDateChangedListener(new StartDateCallback(this));
				cdp.setOnDateSetListener(new EndDateListener(this));

				cdp.show(getFragmentManager(), "startDate");
				break;
			}

			// Cleared for every position, so a later selection made in code is ignored until the
			// next touch.
			fromUser = false;
		} else if (restored) {
			String display = startDate + " - " + endDate;
			try {
				((TextView) dateSpinner.getChildAt(0)).setText(display);
			} catch (Exception error) {
				error.printStackTrace();
			}
			restored = false;
		}

	}

	@Override
	public final void onNothingSelected(IcsAdapterView<?> arg0) {
	}
}
