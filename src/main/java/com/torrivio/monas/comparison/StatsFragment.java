/*
 * Shows expense or income statistics for a date range taken from the fragment arguments. Three
 * spinners pick the type, the bucket size ("plan") and the category. queryGraphData turns them
 * into SQL filters and hands off to a daily, weekly or monthly query; each query sums amounts into
 * PlanEntry buckets, and fillMissingData inserts zero buckets into gaps. updateGraph draws the
 * result on a LineGraph, optionally with a translucent line for the preceding period of equal
 * length, and updateTotals then writes total, maximum, minimum and average. The methods share the
 * fields graphData, compareData and income, so queryGraphData must run before anything reads
 * income, and updateGraph must run before updateTotals.
 */
package com.torrivio.monas.comparison;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.dialog.fragment.alert.listener.DialogButtonListener;

import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.echo.holographlibrary.Line;
import com.echo.holographlibrary.LineGraph;
import com.echo.holographlibrary.LinePoint;
import com.torrivio.monas.CustomViewDialog;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.R;
import com.torrivio.monas.categories.CategoryItem;
import com.torrivio.monas.categories.HistoryCategoryAdapter;
import com.torrivio.monas.utility.AppUtils;
import com.torrivio.monas.view.NDIcsSpinner;
import com.torrivio.monas.view.TwoDScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import net.simonvt.numberpicker.NumberPicker;

public final class StatsFragment extends Fragment implements DialogButtonListener
{
	@Override
	public final void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}


	/**
	 * Created in selectCustomPlan and read in onPositiveButtonClicked, so the dialog must have
	 * been shown before action 320 arrives.
	 */
	NumberPicker numberPicker;

	/**
	 * Plan positions map to bucket widths in getStepDays: 0 daily, 1 weekly, 2 monthly, 3 custom
	 * days.
	 */
	private NDIcsSpinner planSpinner;
	private IcsSpinner categorySpinner;

	private TextView totalView, averageView, maxView, minView;
	private TextView totalCompareView, averageCompareView, maxCompareView, minCompareView;
	private LineGraph graph;
	TwoDScrollView graphScroll;
	private IcsSpinner typeSpinner;

	/**
	 * Index 0 is the "all categories" item that loadCategories prepends, so list positions match
	 * categorySpinner positions.
	 */
	private ArrayList<CategoryItem> categories;

	/**
	 * Rebuilt by every updateGraph and read afterwards by updateTotals.
	 */
	private ArrayList<PlanEntry> graphData;
	FragmentActivity activity;
	private String startDate;
	private String endDate;

	/**
	 * Bucket width in days for the custom plan; the number picker limits it to 1..30, and it
	 * survives in saved state.
	 */
	private int customPlanDays = 1;
	/**
	 * Set in queryGraphData from the type spinner; queryDailyData uses it to flip signs and
	 * updateGraph uses it to choose the line colour.
	 */
	private boolean income;

	private ArrayList plans;

	/**
	 * formatLabel applies a new pattern to this instance on every call.
	 */
	private SimpleDateFormat labelFormat;
	/**
	 * Parses the argument dates once a time of day has been appended, so those strings must look
	 * like "MMMM d, yyyy".
	 */
	private SimpleDateFormat dateTimeFormat;

	private boolean compare;
	/**
	 * Stays null until updateGraph takes its compare branch with more than one point; updateTotals
	 * checks for null before using it.
	 */
	private ArrayList<PlanEntry> compareData;


	@Override
	public final void onSaveInstanceState(Bundle bundle)
	{
		// onCreateView restores these positions after the adapters are attached.
		bundle.putInt("spinType", typeSpinner.getSelectedItemPosition());
		bundle.putInt("spinPlan", planSpinner.getSelectedItemPosition());
		bundle.putInt("spinCat", categorySpinner.getSelectedItemPosition());
		bundle.putInt("numCustomSpinPlan", customPlanDays);
		super.onSaveInstanceState(bundle);
	}


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.staper_fragment, container, false);

		activity = getActivity();

		// The time suffix added before parsing makes the range cover whole days, from midnight to
		// 23:59:59.
		dateTimeFormat = new SimpleDateFormat("MMMM d, yyyy H:m:s");
		labelFormat = new SimpleDateFormat();

		Bundle bundle = getArguments();
		startDate = bundle.getString("startDate");
		endDate = bundle.getString("endDate");
		compare = bundle.getBoolean("isCompare");

		planSpinner = (NDIcsSpinner) v.findViewById(R.id.sta_spinner_plan);
		categorySpinner = (IcsSpinner) v.findViewById(R.id.sta_spinner_category);
		typeSpinner = (IcsSpinner) v.findViewById(R.id.sta_spinner_type);

		totalView = (TextView) v.findViewById(R.id.sta_tv_totalvalue);
		averageView = (TextView) v.findViewById(R.id.sta_tv_averagevalue);
		maxView = (TextView) v.findViewById(R.id.sta_tv_maxvalue);
		minView = (TextView) v.findViewById(R.id.sta_tv_minvalue);

		graph = (LineGraph) v.findViewById(R.id.linegraph);

		totalCompareView = (TextView) v.findViewById(R.id.sta_tv_totalvaluec);
		averageCompareView = (TextView) v.findViewById(R.id.sta_tv_averagevaluec);
		maxCompareView = (TextView) v.findViewById(R.id.sta_tv_maxvaluec);
		minCompareView = (TextView) v.findViewById(R.id.sta_tv_minvaluec);

		graphScroll = (TwoDScrollView) v.findViewById(R.id.graphScroll);

		//spinner adapters
		RefreshOnSelectListener selectListener = new RefreshOnSelectListener(this);
		PlanTouchListener planTouchListener = new PlanTouchListener(this);

		// Position 0 is expense and 1 is income; queryGraphData compares the selected text with
		// the expense string.
		ArrayAdapter typeAdapter = new ArrayAdapter(activity, R.layout.sherlock_spinner_item, new String[] { getString(R.string.expense_text), getString(R.string.income_text) });
		typeAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);

		typeSpinner.setOnItemSelectedListener(selectListener);
		typeSpinner.setOnTouchListener(planTouchListener);
		typeSpinner.setAdapter(typeAdapter);

		plans = new ArrayList();
		plans.addAll(getPlanNames());

		ArrayAdapter planAdapter = new ArrayAdapter(activity, R.layout.sherlock_spinner_item, plans);
		planAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);

		planSpinner.setOnTouchListener(planTouchListener);
		planSpinner.setOnItemSelectedListener(new PlanItemSelectedListener(this));
		planSpinner.setAdapter(planAdapter);

		categories = new ArrayList<CategoryItem>();
		categories.addAll(loadCategories());
		HistoryCategoryAdapter cAdapter = new HistoryCategoryAdapter(activity, categories);

		categorySpinner.setOnTouchListener(planTouchListener);
		categorySpinner.setOnItemSelectedListener(selectListener);
		categorySpinner.setAdapter(cAdapter);

		Calendar startTime = Calendar.getInstance();
		Calendar endTime = Calendar.getInstance();

		try
		{
			// If parsing fails, the stack trace is printed and the calendar keeps the current
			// time.
			startTime.setTime(dateTimeFormat.parse(startDate + " 00:00:00"));
			endTime.setTime(dateTimeFormat.parse(endDate + " 23:59:59"));
		}
		catch (ParseException e1)
		{
			e1.printStackTrace();
		}

		/*
		 * Change to Monthly Plan if selected period is 3 months or more
		 */
		if (AppUtils.monthsBetween(startTime, endTime) >= 3)
		{
			planSpinner.setSelection(2);
		}

		graphData = new ArrayList<PlanEntry>();

		// Restoring after the automatic monthly choice lets a saved plan win over it, and
		// customPlanDays is set before updateGraph reads it through getStepDays.
		if (savedInstanceState != null)
		{
			customPlanDays = savedInstanceState.getInt("numCustomSpinPlan");
			typeSpinner.setSelection(savedInstanceState.getInt("spinType"));
			categorySpinner.setSelection(savedInstanceState.getInt("spinCat"));
			planSpinner.setSelection(savedInstanceState.getInt("spinPlan"));
		}

		// Totals come second because updateTotals reads the graphData and compareData that
		// updateGraph fills.
		updateGraph();
		updateTotals();


		return v;
	}

	// Shows the dialog for choosing the number of days of the custom plan
	final void selectCustomPlan()
	{
		// Inflated without a parent because the view is handed straight to the dialog.
		View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.number_picker, null);

		numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
		numberPicker.setMinValue(1);
		numberPicker.setMaxValue(30);
		numberPicker.setFocusable(true);
		numberPicker.setFocusableInTouchMode(true);

		// 320 is the action code that onPositiveButtonClicked checks for.
		new CustomViewDialog(getString(R.string.sta_perf_plan_customtitle), view, getString(R.string.general_ok), getString(R.string.general_cancel), 320).show(getChildFragmentManager(), null);
	}


	/**
	 * Computes total, maximum, minimum and average over graphData, and over compareData when
	 * comparing. Zero-filled buckets count toward the average. For values [0, 5, 3], the total is
	 * 8, the maximum 5, the minimum 3 and the average about 2.67.
	 */
	private void updateTotals()
	{

		float maxvalue = 0, minvalue = 0, totalvalue = 0, averagevalue = 0;
		for (int i = 0; i < graphData.size(); i++)
		{
			float value = graphData.get(i).getValue();
			totalvalue += value;

			// The maximum starts at 0, so it is never reported below zero.
			if (value > maxvalue) maxvalue = value;

			// && binds tighter than ||: the minimum takes the first value, then any smaller
			// positive one, so it ends as the smallest positive value, or 0 if no value is
			// positive.
			if (value < minvalue && value > 0 || minvalue == 0) minvalue = value;

		}

		// An empty list leaves the average at 0 and avoids dividing by zero.
		if (graphData.size() > 0) averagevalue = totalvalue / graphData.size();

		totalView.setText(AppUtils.formatCurrency(activity, totalvalue));
		maxView.setText(AppUtils.formatCurrency(activity, maxvalue));
		minView.setText(AppUtils.formatCurrency(activity, minvalue));
		averageView.setText(AppUtils.formatCurrency(activity, averagevalue));

		/** Calculating Compare Totals **/

		if (compare && compareData != null)
		{

			maxvalue = 0;
			minvalue = 0;
			totalvalue = 0;
			averagevalue = 0;
			for (int i = 0; i < compareData.size(); i++)
			{
				float value = compareData.get(i).getValue();
				totalvalue += value;

				if (value > maxvalue) maxvalue = value;

				if (value < minvalue && value > 0 || minvalue == 0) minvalue = value;

			}

			if (compareData.size() > 0) averagevalue = totalvalue / compareData.size();

			totalCompareView.setText(AppUtils.formatCurrency(activity, totalvalue));
			maxCompareView.setText(AppUtils.formatCurrency(activity, maxvalue));
			minCompareView.setText(AppUtils.formatCurrency(activity, minvalue));
			averageCompareView.setText(AppUtils.formatCurrency(activity, averagevalue));

			// The compare views are made visible only once they hold compare figures.
			totalCompareView.setVisibility(View.VISIBLE);
			maxCompareView.setVisibility(View.VISIBLE);
			minCompareView.setVisibility(View.VISIBLE);
			averageCompareView.setVisibility(View.VISIBLE);
		}


	}

	@Override
	public final void onNegativeButtonClicked()
	{
	}

	@Override
	public final void onPositiveButtonClicked(int action)
	{
		if (action == 320)
		{
			// The picker is limited to 1..30, so the custom width is never zero.
			customPlanDays = numberPicker.getValue();
			refresh();
		}
	}

	/**
	 * Read and cleared by RefreshOnSelectListener.
	 */
	protected boolean needsRefresh = false;

	/**
	 * Graph first, then totals, because the totals read the data the graph query stores.
	 */
	protected final void refresh()
	{
		updateGraph();
		updateTotals();
	}


	/**
	 * Turns the day strings into Unix seconds covering whole days, builds the amount and category
	 * filters, then chooses a query by plan position. Side effects: it sets income and the
	 * category spinner's visibility.
	 */
	private ArrayList<PlanEntry> queryGraphData(String startDate, String endDate)
	{
		ArrayList<PlanEntry> graphdata;
		int intStartDate = 0, intEndDate = 0;

		Calendar calendar = Calendar.getInstance();

		try
		{
			calendar.setTime(dateTimeFormat.parse(startDate + " 00:00:00"));
			intStartDate = (int) (calendar.getTimeInMillis() / 1000);

			calendar.setTime(dateTimeFormat.parse(endDate + " 23:59:59"));
			intEndDate = (int) (calendar.getTimeInMillis() / 1000);

		}
		catch (ParseException e1)
		{
			// On a parse failure, the failed bound stays 0.
			e1.printStackTrace();
		}


		String whereAmount;
		income = false;
		if (typeSpinner.getSelectedItem().toString().contentEquals(getString(R.string.expense_text)))
		{
			categorySpinner.setVisibility(View.VISIBLE);
			// Expenses are selected by a positive amount and income by a negative one.
			whereAmount = "amount > 0";
		}
		else
		{
			income = true;
			categorySpinner.setVisibility(View.INVISIBLE);
			whereAmount = "amount < 0";
		}

		String whereCategory = "";
		// The visibility check means income queries never filter by category, even with a category
		// still selected.
		if (categorySpinner.getSelectedItemPosition() != 0 && categorySpinner.getVisibility() != View.INVISIBLE)
		{
			// Position 0 is "all categories", which carries no id, so it adds no filter.
			whereCategory = " AND category_id=" + categories.get(categorySpinner.getSelectedItemPosition()).getId();
		}


		switch (planSpinner.getSelectedItemPosition())
		{
			case 1: // Weekly Plan
				graphdata = queryWeeklyData(whereAmount, whereCategory, intStartDate, intEndDate);
				break;

			case 2: // Monthly Plan
				graphdata = queryMonthlyData(whereAmount, whereCategory, intStartDate, intEndDate);
				break;

			// The custom plan at position 3 falls through here; queryDailyData groups rows by
			// getStepDays.
			default: // Daily, custom days Plan
				graphdata = queryDailyData(whereAmount, whereCategory, intStartDate, intEndDate);
				break;
		}

		return graphdata;
	}

	/**
	 * SQL groups rows by calendar year and month and sums each group, taking a recorded timestamp
	 * from the group as the bucket time, ordered by time.
	 */
	private ArrayList<PlanEntry> queryMonthlyData(String whereStr, String whereCategory, int startDate, int endDate)
	{
		ArrayList<PlanEntry> dataPoints = new ArrayList<PlanEntry>();

		DatabaseManager db = new DatabaseManager(activity);
		db.open();

		String query_string = "SELECT recorded,recorded_month, sum(amount) as total_amount FROM items WHERE " + whereStr + whereCategory + " AND recorded >= " + startDate + " AND recorded <=" + endDate
				+ " GROUP BY recorded_year, recorded_month ORDER BY recorded";

		Cursor cursor = db.query(query_string);

		if (cursor.moveToFirst())
		{
			do
			{
				float amount = cursor.getFloat(cursor.getColumnIndex("total_amount"));

				int recorded = cursor.getInt(cursor.getColumnIndex("recorded"));

				// Income sums are negative, so their sign is flipped and the graph plots
				// magnitudes.
				if (amount < 0)
				{
					amount = amount * -1f;
				}

				PlanEntry entry = new PlanEntry(this);
				entry.setValue(amount);
				entry.setTimestamp(recorded);
				dataPoints.add(entry);

			}
			while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		// Adds zero buckets for months with no rows in between.
		dataPoints = fillMissingData(dataPoints);

		return dataPoints;
	}

	/**
	 * Same as the monthly query, but grouped by year and week number.
	 */
	private ArrayList<PlanEntry> queryWeeklyData(String whereStr, String whereCategory, int startDate, int endDate)
	{
		ArrayList<PlanEntry> dataPoints = new ArrayList<PlanEntry>();

		DatabaseManager db = new DatabaseManager(activity);
		db.open();

		String query_string = "SELECT recorded,recorded_week, sum(amount) as total_amount FROM items WHERE " + whereStr + whereCategory + " AND recorded >= " + startDate + " AND recorded <=" + endDate
				+ " GROUP BY recorded_year, recorded_week ORDER BY recorded";

		Cursor cursor = db.query(query_string);

		if (cursor.moveToFirst())
		{
			do
			{
				float amount = cursor.getFloat(cursor.getColumnIndex("total_amount"));

				int recorded = cursor.getInt(cursor.getColumnIndex("recorded"));

				if (amount < 0)
				{
					amount = amount * -1f;
				}

				PlanEntry entry = new PlanEntry(this);
				entry.setValue(amount);
				entry.setTimestamp(recorded);
				dataPoints.add(entry);

			}
			while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		dataPoints = fillMissingData(dataPoints);

		return dataPoints;
	}

	/**
	 * Reads single rows in time order and builds buckets getStepDays wide. Before the first row it
	 * emits leading zero buckets from the start day; each row then joins the last bucket, opens
	 * the next one, or opens one after zero buckets for skipped steps; a zero bucket at the end
	 * day closes the list. No rows gives an empty list.
	 */
	private ArrayList<PlanEntry> queryDailyData(String whereStr, String whereCategory, int startDate, int endDate)
	{
		ArrayList<PlanEntry> dataPoints = new ArrayList<PlanEntry>();

		Cursor cursor;

		dataPoints.clear();

		DatabaseManager db = new DatabaseManager(activity);
		db.open();


		String query = "SELECT recorded,amount FROM items WHERE " + whereStr + whereCategory + " AND recorded >= " + startDate + " AND recorded <=" + endDate + " ORDER BY recorded";

		cursor = db.query(query);


		if (cursor.moveToFirst())
		{

			Calendar selectedDate = Calendar.getInstance();
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");


			Calendar calendar1 = Calendar.getInstance();
			Calendar calendar2 = Calendar.getInstance();
			Calendar calendar3 = Calendar.getInstance();

			int index = 0;
			Date date;
			date = new Date();
			do
			{
				int recorded = cursor.getInt(cursor.getColumnIndex("recorded"));
				// The long literal makes the product long; an int product of current-era seconds
				// times 1000 would overflow.
				selectedDate.setTimeInMillis(recorded * 1000l);

				AppUtils.truncateToDay(selectedDate);

				String sDate = dateformat.format(selectedDate.getTime());

				float amount = cursor.getFloat(cursor.getColumnIndex("amount"));

				// Unlike the grouped queries, these are raw per-row amounts, so only income
				// (stored negative) needs the sign flip here.
				if (income)
				{
					amount = amount * -1f;
				}


				/*
				 * Data for first day doesn't exists
				 */

				if (index == 0)
				{
					date.setTime(startDate * 1000l);

					if (!sDate.contentEquals(dateformat.format(date)))
					{
						// Example for the daily plan: start day Jan 1, first row Jan 3. This loop
						// adds zero buckets for Jan 1 and Jan 2 and stops once the calendar
						// reaches Jan 3.
						calendar1.setTimeInMillis(startDate * 1000l);

						AppUtils.truncateToDay(calendar1);

						do
						{

							PlanEntry entry = new PlanEntry(this);
							entry.setValue(0f);
							entry.setTimestamp((int) (calendar1.getTimeInMillis() / 1000l));
							dataPoints.add(entry);

							index++;

							calendar1.add(Calendar.DATE, getStepDays());
						}
						while (calendar1.getTimeInMillis() < selectedDate.getTimeInMillis());
					}
					else
					{
						PlanEntry entry = new PlanEntry(this);
						entry.setValue(0f);
						// When the first row falls on the start day, this zero bucket takes the
						// row's own timestamp, and the step below adds the amount into it.
						entry.setTimestamp(recorded);
						dataPoints.add(entry);

						index++;
					}
				}

				/*
				 * Plan Daily/Custom
				 */

				int days = getStepDays();

				// index equals dataPoints.size() inside the loop, so index - 1 is the newest
				// bucket.
				calendar2.setTimeInMillis(dataPoints.get(index - 1).getTimestamp() * 1000l);

				AppUtils.truncateToDay(calendar2);

				// Distance in days from the newest bucket's day to this row's day decides which
				// branch below runs.
				int diffDays = AppUtils.daysBetween(selectedDate, calendar2);

				if (diffDays < days)
				{
					// add the value to the last index
					float previousValue = dataPoints.get(index - 1).getValue();
					dataPoints.get(index - 1).setValue(amount + previousValue);
				}
				else if (diffDays == days)
				{
					// Next Plan. Create a point with selectedDate and value
					PlanEntry entry = new PlanEntry(this);
					entry.setValue(amount);
					entry.setTimestamp(recorded);
					dataPoints.add(entry);
					index++;
				}
				else if (diffDays > days)
				{
					calendar3.setTime(calendar2.getTime());

					// rem counts whole steps: with days 7 and diffDays 14 (or 20), rem is 2, so buckets
					// are added at +7 with 0 and at +14 with the amount, since the last pass (i=1)
					// satisfies i >= rem - 1.
					int rem = diffDays / days;

					for (int i = 0; i < rem; i++)
					{
						calendar3.add(Calendar.DATE, days);

						PlanEntry entry = new PlanEntry(this);
						entry.setTimestamp((int) (calendar3.getTimeInMillis() / 1000l));

						//add the amount to the last index if last value of the rem, other wise add 0f

						if (i >= rem - 1)
						{
							entry.setValue(amount);
						}
						else
						{
							entry.setValue(0f);
						}

						dataPoints.add(entry);
						index++;
					}

				}

				if (!cursor.moveToNext())
				{
					// After the last row, a zero point at the end day is added unless the last
					// bucket already falls on that day, so the line reaches the end of the range.
					date.setTime(endDate * 1000l);
					String nextDate = dateformat.format(date);

					date.setTime(dataPoints.get(index - 1).getTimestamp() * 1000l);

					if (!dateformat.format(date).contentEquals(nextDate))
					{

						PlanEntry item = new PlanEntry(this);
						item.setValue(0f);
						item.setTimestamp(endDate);
						dataPoints.add(item);

					}
					// continue jumps to the while test, whose moveToNext fails again, so the loop
					// ends.
					continue;
				}
				else
				{
					// Steps back so the moveToNext in the while test lands on that same next row.
					cursor.moveToPrevious();
				}

			}
			while (cursor.moveToNext());

			// Only reached when the query returned rows.
			dataPoints = fillMissingData(dataPoints);
		}

		cursor.close();
		db.close();

		return dataPoints;
	}


	/**
	 * Bucket width in days for the selected plan.
	 */
	private int getStepDays()
	{
		int days = 1;
		switch (planSpinner.getSelectedItemPosition())
		{
			case 1: // weekly plan
				days = 7;
				break;

			case 2: // Monthly plan
				days = 30;
				break;

			case 3: // Custom days plan
				days = customPlanDays;
				break;

			default: // Daily plan
				days = 1;
				break;
		}

		return days;
	}

	/**
	 * Checks each adjacent pair of the original entries and appends zero entries for the whole
	 * plan steps missing between them. size is fixed before the loop, so appended entries are not
	 * checked again.
	 */
	private ArrayList<PlanEntry> fillMissingData(ArrayList<PlanEntry> dataPoints)
	{
		int size = dataPoints.size();
		boolean isFixed = false;

		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		Calendar calendar3 = Calendar.getInstance();

		for (int i = 0; i < size; i++)
		{
			if (i > 0)
			{
				int date1 = dataPoints.get(i).getTimestamp();
				int date2 = dataPoints.get(i - 1).getTimestamp();

				calendar1.setTimeInMillis(date1 * 1000l);

				AppUtils.truncateToDay(calendar1);

				calendar2.setTimeInMillis(date2 * 1000l);

				AppUtils.truncateToDay(calendar2);

				switch (planSpinner.getSelectedItemPosition())
				{
					case 1: // weekly plan

						// Whole weeks between the first days of the two weeks, so a range over New
						// Year counts the weeks between December and January too.
						calendar1.set(Calendar.DAY_OF_WEEK, calendar1.getFirstDayOfWeek());
						calendar3.setTimeInMillis(calendar2.getTimeInMillis());
						calendar3.set(Calendar.DAY_OF_WEEK, calendar3.getFirstDayOfWeek());
						int diffWeek = AppUtils.daysBetween(calendar1, calendar3) / 7;

						if (diffWeek > 1)
						{
							// Restarting from the earlier entry's own day keeps its weekday on the
							// inserted entries. Example: diffWeek 3 adds entries 1 and 2 weeks
							// later.
							calendar3.setTimeInMillis(calendar2.getTimeInMillis());

							for (int j = 1; j < diffWeek; j++)
							{

								calendar3.add(Calendar.WEEK_OF_YEAR, 1);
								PlanEntry entry = new PlanEntry(this);
								entry.setTimestamp((int) (calendar3.getTimeInMillis() / 1000l));
								entry.setValue(0f);
								dataPoints.add(entry);

							}
							isFixed = true;
						}
						break;
					case 2: // Monthly Plan

						// Example: entries in March and June give 3, and the loop adds April and
						// May.
						int diffMonth = AppUtils.monthsBetween(calendar2, calendar1);

						if (diffMonth > 1)
						{
							calendar3.setTimeInMillis(calendar2.getTimeInMillis());

							for (int j = 1; j < diffMonth; j++)
							{

								calendar3.add(Calendar.MONTH, 1);
								PlanEntry entry = new PlanEntry(this);
								entry.setTimestamp((int) (calendar3.getTimeInMillis() / 1000l));
								entry.setValue(0f);
								dataPoints.add(entry);

							}
							isFixed = true;
						}
						break;
					default: // Daily/CustomDays plan

						int diffDays = AppUtils.daysBetween(calendar1, calendar2);

						// Example with step 1 and a gap of 4 days: j takes 1, 2 and 3, adding
						// three zero entries. With step 3 and a gap of 9, entries go at +3 and +6.
						if (diffDays > getStepDays())
						{
							calendar3.setTimeInMillis(calendar2.getTimeInMillis());

							for (int j = getStepDays(); j < diffDays; j += getStepDays())
							{

								calendar3.add(Calendar.DAY_OF_MONTH, getStepDays());
								PlanEntry entry = new PlanEntry(this);
								entry.setTimestamp((int) (calendar3.getTimeInMillis() / 1000l));
								entry.setValue(0f);
								dataPoints.add(entry);
							}
							isFixed = true;

						}
						break;
				}

			}

		}

		if (isFixed)
		{
			// The inserted entries were appended at the end, so the list is sorted with
			// EntryComparator.
			Collections.sort(dataPoints, new EntryComparator(this));
		}

		return dataPoints;
	}


	/**
	 * Queries the main data, sets the colour, optionally adds a comparison line, then adds the
	 * main line's points and spacing. With fewer than two points it draws a flat placeholder
	 * instead.
	 */
	private void updateGraph()
	{
		Calendar date = Calendar.getInstance();


		graphData = queryGraphData(startDate, endDate);

		graph.removeAllLines();

		Line line = new Line();

		// A specific category draws in its own colour, and the "all" item in the expense colour;
		// income overrides both below.
		if (categorySpinner.getSelectedItemPosition() != 0)
		{
			line.setColor(categories.get(categorySpinner.getSelectedItemPosition()).getColor());
		}
		else
		{
			line.setColor(getResources().getColor(R.color.expenseColor));
		}

		if (income)
		{
			line.setColor(getResources().getColor(R.color.incomeColor));
		}

		if (graphData.size() > 1)
		{

			/*
			 * Add Compare data
			 */

			if (compare)
			{

				Calendar calendar1 = Calendar.getInstance();
				Calendar calendar2 = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy");

				try
				{
					calendar1.setTime(sdf.parse(startDate));
					calendar2.setTime(sdf.parse(endDate));
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}

				// Example: if daysBetween gives 6 for Mar 10 to Mar 16, noOfDays is 8, so the
				// comparison runs Mar 3 to Mar 9, the seven days just before.
				int noOfDays = 2 + AppUtils.daysBetween(calendar2, calendar1);

				Calendar calendar3 = Calendar.getInstance();
				calendar3.setTime(calendar1.getTime());

				calendar1.add(Calendar.DATE, -noOfDays + 1);
				calendar3.add(Calendar.DATE, -1);

				String compareStartDate = sdf.format(calendar1.getTime());

				String compareEndDate = sdf.format(calendar3.getTime());

				// Same type spinner, so queryGraphData sets income to the same value again.
				compareData = queryGraphData(compareStartDate, compareEndDate);

				// Drawn only when the bucket counts match, so compare points pair one-to-one with
				// the main points.
				if (compareData.size() == graphData.size())
				{
					Line comparePoints = new Line();

					for (int i = 0; i < compareData.size(); i++)
					{
						LinePoint point = new LinePoint();

						float value = compareData.get(i).getValue();
						point.setY(value);
						date.setTimeInMillis(compareData.get(i).getTimestamp() * 1000l);
						String detail = "\n\n" + formatLabel(date) + "\n" + AppUtils.formatCurrency(activity, value);
						point.setLabel(detail);

						comparePoints.addPoint(point);
					}

					int baseColor = line.getColor();
					// Alpha 100 of 255 gives a translucent version of the main line colour.
					comparePoints.setColor(Color.argb(100, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)));
					graph.addLine(comparePoints);
				}
			}

			for (int i = 0; i < graphData.size(); i++)
			{
				LinePoint point = new LinePoint();

				float value = graphData.get(i).getValue();
				point.setY(value);
				date.setTimeInMillis(graphData.get(i).getTimestamp() * 1000l);
				String detail = formatLabel(date) + "\n" + AppUtils.formatCurrency(activity, value);
				point.setLabel(detail);

				line.addPoint(point);
			}


			float diffPoint = 0.3f;

			// Example: 2 points gives a spacing of 1.0 and 3 points gives 0.5. The size is above 1
			// here, so there is no division by zero.
			if (graphData.size() * diffPoint < 1.0f)
			{
				diffPoint = 1.0f / ( graphData.size() - 1 );
			}

			graph.setDiffPoint(diffPoint);

		}
		else
		{
			// Three points at y 5 form a flat line, and only the middle one carries the
			// not-enough-data label.
			LinePoint point = new LinePoint();
			point.setY(5.0f);
			line.addPoint(point);

			LinePoint point3 = new LinePoint();
			point3.setY(5.0f);
			point3.setLabel(this.getActivity().getString(R.string.staper_graph_no_enough_data));
			line.addPoint(point3);

			LinePoint point2 = new LinePoint();
			point2.setY(5.0f);
			line.addPoint(point2);

			graph.setDiffPoint(0.5f);

		}

		graph.addLine(line);
		// Posted to the scroll view, so it runs later from the UI thread's message queue.
		graphScroll.post(new RefreshRunnable(this));

	}

	/**
	 * Weekly labels show the week number, and monthly labels the upper-cased month name, with a
	 * two-digit year for earlier years. Daily and custom labels show "MMM d", with the upper-cased
	 * weekday on the line above unless comparing.
	 */
	private String formatLabel(Calendar calendar)
	{
		String label = null;
		switch (planSpinner.getSelectedItemPosition())
		{
			case 1: // Weekly
				labelFormat.applyPattern("w");
				label = "Week " + labelFormat.format(calendar.getTime());
				break;
			case 2: // Monthly
				Calendar current = Calendar.getInstance();
				if (calendar.get(Calendar.YEAR) < current.get(Calendar.YEAR)) labelFormat.applyPattern("MMMM ''yy");
				else labelFormat.applyPattern("MMMM");
				label = labelFormat.format(calendar.getTime()).toUpperCase();
				break;
			default: // Daily / CustomDays
				labelFormat.applyPattern("MMM d");
				String weekday = new SimpleDateFormat("EEE").format(calendar.getTime());
				label = labelFormat.format(calendar.getTime());
				if (!compare) label = weekday.toUpperCase() + "\n" + label;
				break;
		}

		return label;
	}

	private Collection getPlanNames()
	{
		// The array order must match the plan positions used in the switches, 0 daily through 3
		// custom.
		String[] array = this.getResources().getStringArray(R.array.plan_array);

		ArrayList names = new ArrayList();
		for (int i = 0; i < array.length; i++)
		{
			names.add(array[i]);
		}

		return names;
	}

	/**
	 * Loads categories in their sort order, with an "all categories" item in black placed first.
	 * An empty table gives an empty list, without that item.
	 */
	private ArrayList loadCategories()
	{
		ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();

		DatabaseManager db = new DatabaseManager(activity);
		db.open();

		String query_string = "SELECT * FROM categories ORDER BY sort";
		Cursor cursor = db.query(query_string);

		// On a fresh cursor, moveToNext works like moveToFirst.
		if (cursor.moveToNext())
		{
			CategoryItem item = new CategoryItem();
			item.setName(getString(R.string.all_categories));
			item.setColor(Color.BLACK);
			items.add(item);

			do
			{
				item = new CategoryItem();
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setColor(cursor.getInt(cursor.getColumnIndex("color")));

				// Column 0 is read as the category id.
				item.setId(cursor.getInt(0));
				items.add(item);
			}
			while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		return items;
	}


}
