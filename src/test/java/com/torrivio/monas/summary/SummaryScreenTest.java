/*
 * Robolectric tests of the summary screen that MainActivity shows. insert seeds the items table at
 * noon on chosen days, and start stores the period plan in preferences before building the
 * activity. The tests then read the totals text, the income and expense bar scales and the pie
 * slices. tapTop simulates taps on a slice and lets the selection settle. inPeriod runs
 * AppUtils.buildDateFilter against an in-memory SQLite row to check the exact bounds of each plan.
 */
package com.torrivio.monas.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.echo.holographlibrary.PieGraph;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;
import com.torrivio.monas.history.AddEditData;
import com.torrivio.monas.utility.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SummaryScreenTest {

	/**
	 * recorded is in seconds at local midnight daysAgo days back plus 12 hours, so each row sits
	 * at noon, away from day edges; positive amounts count as expenses and negative ones as
	 * income.
	 */
	private static void insert(int daysAgo, float amount, int categoryId) {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
		ContentValues values = new ContentValues();
		values.put("recorded", startOfDay(-daysAgo) / 1000 + 12 * 3600);
		values.put("amount", amount);
		values.put("category_id", categoryId);
		db.insert("items", values);
		db.close();
	}

	/**
	 * Milliseconds at local midnight shifted by whole days; 1 gives tomorrow's midnight and -2
	 * gives the day before yesterday.
	 */
	private static long startOfDay(int daysFromToday) {
		Calendar day = Calendar.getInstance();
		AppUtils.truncateToDay(day);
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		return day.getTimeInMillis();
	}

	private static MainActivity start(String plan, int customDays) {
		// NineOldAndroids keeps running animations in static lists that outlive a test.
		com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
		// The plan and custom day count are committed before the activity is built so the summary
		// sees them on first load.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_summary_plan", plan).putInt("pref_summary_plan_custom", customDays).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// Two seconds of looper time let loading and the bar and pie animations finish before
		// values are read.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return activity;
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the ring just clockwise (first slice) or anticlockwise (last slice) of twelve o'clock. */
	private static void tapTop(PieGraph graph, boolean last) {
		// x lies two pixels either side of the vertical centre line, and y sits three pixels
		// inside the top of the circle fitted to the smaller side.
		float x = graph.getWidth() / 2f + (last ? -2 : 2);
		float y = graph.getHeight() / 2f - Math.min(graph.getWidth(), graph.getHeight()) / 2f + 3;
		long now = SystemClock.uptimeMillis();
		graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// One second lets the selection update the detail texts.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void monthToDateShowsTotalsBarsAndSlices() {
		insert(0, 30, 2);
		insert(0, 10, 3);
		insert(0, 20, 2);
		insert(0, -200, 1);
		// Forty days back always falls before the first of the current month, so the 500 row is
		// left out of month to date.
		insert(40, 500, 3);
		MainActivity activity = start("0", 0);
		assertEquals("Month to date", text(activity, R.id.month));
		// Income is 200 and expenses 30 + 20 + 10 = 60, leaving 140.
		assertEquals("$200.00", text(activity, R.id.incTotal));
		assertEquals("$60.00", text(activity, R.id.expTotal));
		assertEquals("$140.00", text(activity, R.id.sumText));
		assertEquals(1f, activity.findViewById(R.id.incomeRect).getScaleX(), 0.001f);
		// The larger total fills its bar, so expenses scale to 60 / 200 = 0.3; a pivot of 0
		// anchors the bar at its left edge.
		assertEquals(0.3f, activity.findViewById(R.id.expenseRect).getScaleX(), 0.001f);
		assertEquals(0f, activity.findViewById(R.id.expenseRect).getPivotX(), 0f);
		PieGraph graph = (PieGraph) activity.findViewById(R.id.piegraph);
		assertEquals(2, graph.getSlices().size());
		tapTop(graph, false);
		assertEquals(0, graph.getIndexSelected());
		// The first slice is category 2 with 30 + 20 = 50, or 50 / 60 = 83.33% of expenses; the
		// last is category 3 with 10, or 16.67%.
		assertEquals("$50.00", text(activity, R.id.sumpie_total));
		assertEquals("83.33%", text(activity, R.id.sumpie_percentage));
		tapTop(graph, true);
		assertEquals("$10.00", text(activity, R.id.sumpie_total));
		assertEquals("16.67%", text(activity, R.id.sumpie_percentage));
	}

	@Test
	public void customDaysCountBackFromToday() {
		insert(0, 10, 2);
		insert(2, -40, 1);
		insert(3, 100, 2);
		// Plan "6" with 3 days covers today and the two days before, so the row three days back
		// (100) is excluded.
		MainActivity activity = start("6", 3);
		assertEquals("Last 3 days", text(activity, R.id.month));
		assertEquals("$40.00", text(activity, R.id.incTotal));
		assertEquals("$10.00", text(activity, R.id.expTotal));
		// Expenses 10 against income 40 give a scale of 0.25.
		assertEquals(0.25f, activity.findViewById(R.id.expenseRect).getScaleX(), 0.001f);
	}

	@Test
	public void emptyPeriodOpensAddExpense() {
		// The only row lies outside month to date, so the period is empty and the empty layout is
		// shown.
		insert(40, 10, 2);
		MainActivity activity = start("0", 0);
		activity.findViewById(R.id.empty_layout).performClick();
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(AddEditData.class.getName(), started.getComponent().getClassName());
		// The default here is true, so the assertion only passes when the extra is explicitly
		// false.
		assertFalse(started.getBooleanExtra("isIncome", true));
	}

	@Test
	public void smallCategoriesGroupInOthersWithADetailPie() {
		insert(0, 100, 2);
		insert(0, 1.5f, 3);
		insert(0, 1.2f, 4);
		// Plan "5" has no lower bound, as dateFilterBoundaries shows with a timestamp one second
		// after the epoch.
		MainActivity activity = start("5", 0);
		PieGraph main = (PieGraph) activity.findViewById(R.id.piegraph);
		PieGraph detail = (PieGraph) activity.findViewById(R.id.piegraph2);
		// Categories 3 and 4 are grouped into one Others slice next to the 100 slice.
		assertEquals(2, main.getSlices().size());
		assertEquals(View.GONE, detail.getVisibility());
		tapTop(main, true);
		assertEquals("Others", text(activity, R.id.sumpie_cat));
		assertEquals("$2.70", text(activity, R.id.sumpie_total));
		// Others is 1.5 + 1.2 = 2.7 of 102.7, which is 2.63%.
		assertEquals("2.63%", text(activity, R.id.sumpie_percentage));
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertEquals(2, detail.getSlices().size());
		tapTop(detail, false);
		assertEquals("$1.50", text(activity, R.id.sumpie_total));
		// The detail pie's first slice is 1.5 of the full 102.7, which is 1.46%, not a share of
		// Others.
		assertEquals("1.46%", text(activity, R.id.sumpie_percentage));
		assertEquals(View.VISIBLE, detail.getVisibility());
		// Selecting a slice other than Others hides the detail pie again.
		tapTop(main, false);
		assertEquals("$100.00", text(activity, R.id.sumpie_total));
		assertEquals(View.GONE, detail.getVisibility());
	}

	private static boolean inPeriod(int plan, int customDays, long millis) {
		// A one-row subquery turns the seconds value into a recorded column so the filter fragment
		// can run unchanged against an in-memory database; true means the row passed.
		Cursor cursor = SQLiteDatabase.create(null).rawQuery("SELECT COUNT(*) FROM (SELECT CAST(? AS INTEGER) AS recorded) AS B WHERE "
				+ AppUtils.buildDateFilter(plan, customDays) + " AND recorded > 0", new String[] {String.valueOf(millis / 1000)});
		cursor.moveToFirst();
		return cursor.getInt(0) == 1;
	}

	@Test
	public void dateFilterBoundaries() {
		Calendar month = Calendar.getInstance();
		AppUtils.truncateToDay(month);
		month.set(Calendar.DAY_OF_MONTH, 1);
		long thisMonth = month.getTimeInMillis();
		month.add(Calendar.MONTH, -1);
		long previousMonth = month.getTimeInMillis();
		long tomorrow = startOfDay(1);
		// Month to date starts at the first of this month and ends just before tomorrow's
		// midnight.
		assertTrue(inPeriod(0, 0, thisMonth));
		assertFalse(inPeriod(0, 0, thisMonth - 1000));
		assertTrue(inPeriod(0, 0, tomorrow - 1000));
		assertFalse(inPeriod(0, 0, tomorrow));
		// Plan 2 covers the whole previous month, from its first midnight up to the first of this
		// month, exclusive.
		assertTrue(inPeriod(2, 0, previousMonth));
		assertFalse(inPeriod(2, 0, previousMonth - 1000));
		assertTrue(inPeriod(2, 0, thisMonth - 1000));
		assertFalse(inPeriod(2, 0, thisMonth));
		// Three custom days start at midnight two days back.
		assertTrue(inPeriod(6, 3, startOfDay(-2)));
		assertFalse(inPeriod(6, 3, startOfDay(-2) - 1000));
		assertTrue(inPeriod(6, 3, tomorrow - 1000));
		assertFalse(inPeriod(6, 3, tomorrow));
		assertTrue(inPeriod(5, 0, 1000));
	}
}
