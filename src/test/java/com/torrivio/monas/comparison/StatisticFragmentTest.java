/*
 * Opens the statistics screen, drawer position 4, whose StatisticFragment holds two child
 * fragments. One, in staper_frame, holds the totals, plan spinners and line graph; the other, in
 * stadiff_frame, holds the comparison list and pie. Items are written straight to the database at
 * noon on chosen days before the screen opens. A range is picked through the sta_date spinner, and
 * the label, totals, graph points and pie are then checked against sums worked out in the test.
 */
package com.torrivio.monas.comparison;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.echo.holographlibrary.GraphPoints;
import com.echo.holographlibrary.LineGraph;
import com.echo.holographlibrary.PieGraph;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;
import com.torrivio.monas.history.DiffItem;
import com.torrivio.monas.utility.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatisticFragmentTest {
	static final SimpleDateFormat FORMAT = new SimpleDateFormat("MMMM d, yyyy");
	MainActivity activity;
	StatisticFragment statistic;

	/** Noon, daysAgo days before today. */
	static Calendar day(int daysAgo) {
		// Noon keeps the day-based before and after comparisons clear of midnight.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 12);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		day.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return day;
	}

	/** An entry as the add screen saves it: expenses positive, income negative. */
	static void addItem(int daysAgo, float amount) {
		Calendar day = day(daysAgo);
		ContentValues item = new ContentValues();
		// The recorded time is in seconds, along with the year, month and week columns.
		item.put("recorded", day.getTimeInMillis() / 1000);
		item.put("recorded_year", day.get(Calendar.YEAR));
		item.put("recorded_month", day.get(Calendar.MONTH));
		item.put("recorded_week", day.get(Calendar.WEEK_OF_YEAR));
		item.put("amount", amount);
		// Expenses go to category 2 and income to category 1.
		item.put("category_id", amount > 0 ? 2 : 1);
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
		db.insert("items", item);
		db.close();
	}

	void open() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		drawer.performItemClick(null, 4, 4);
		ShadowLooper.idleMainLooper();
		statistic = (StatisticFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	static void touch(View view) {
		// A down event before the click, as a real tap would send.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** Touches the spinner, opens its drop-down and taps the row. */
	static void pick(View spinner, int position) {
		touch(spinner);
		spinner.performClick();
		ShadowLooper.idleMainLooper();
		// The drop-down opens as a popup window whose content is the row list.
		ListView list = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		list.performItemClick(list.getChildAt(position), position, position);
		ShadowLooper.idleMainLooper();
	}

	void pickRange(int position) {
		pick(statistic.getView().findViewById(R.id.sta_date), position);
	}

	String label() {
		return ((TextView) ((ViewGroup) statistic.getView().findViewById(R.id.sta_date)).getChildAt(0)).getText().toString();
	}

	View child(int frame) {
		return statistic.getChildFragmentManager().findFragmentById(frame).getView();
	}

	String text(int frame, int id) {
		return ((TextView) child(frame).findViewById(id)).getText().toString();
	}

	float[] points(int line) {
		return GraphPoints.of((LineGraph) child(R.id.staper_frame).findViewById(R.id.linegraph), line);
	}

	String money(float amount) {
		return AppUtils.formatCurrency(activity, amount);
	}

	static float sum(float[] values) {
		float sum = 0;
		for (float value : values)
			sum += value;
		return sum;
	}

	static int months(Calendar from, Calendar to) {
		// Whole months between the two dates, e.g. November 2024 to February 2025 gives 12 + 1 -
		// 10 = 3.
		return (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
	}

	@Test
	public void dateRangesSetLabelTotalsAndGraph() {
		int dom = day(0).get(Calendar.DAY_OF_MONTH);
		// Amounts are powers of two (1 << i), so every total shows exactly which items fell in the
		// range. Day dom ago is the last day of the previous month, and dom - 1 ago is the 1st of
		// this one.
		int[] ago = {0, 29, 30, 119, 120, 400, dom, dom - 1};
		for (int i = 0; i < ago.length; i++)
			addItem(ago[i], 1 << i);
		// Income on day -1 is never added to the expected totals, so expense totals leave it out.
		addItem(1, -1000f);
		open();
		Calendar prevMonth = day(dom);
		prevMonth.set(Calendar.DAY_OF_MONTH, 1);
		Calendar year = day(0);
		year.set(Calendar.DAY_OF_YEAR, 1);
		// Spinner positions 0 to 5: this month, this year, previous month, the last 30, 120 and
		// 401 days. If today is the 15th, this month holds day 0 (1) and day 14 (128), so the
		// total is 129.
		Calendar[][] ranges = {{day(dom - 1), day(0)}, {year, day(0)}, {prevMonth, day(dom)}, {day(29), day(0)},
				{day(119), day(0)}, {day(400), day(0)}};
		// The previous month has one point per day, and day(dom) is its last day, so that day
		// number is its length. The last 30 days have 30 points, and longer ranges one point per
		// calendar month they touch.
		int[] pointCount = {0, 0, day(dom).get(Calendar.DAY_OF_MONTH), 30, months(day(119), day(0)) + 1, months(day(400), day(0)) + 1};
		for (int r = 0; r < ranges.length; r++) {
			pickRange(r);
			float total = 0;
			for (int i = 0; i < ago.length; i++)
				if (!day(ago[i]).before(ranges[r][0]) && !day(ago[i]).after(ranges[r][1]))
					total += 1 << i;
			assertEquals(FORMAT.format(ranges[r][0].getTime()) + " - " + FORMAT.format(ranges[r][1].getTime()), label());
			assertEquals(money(total), text(R.id.staper_frame, R.id.sta_tv_totalvalue));
			// On the 1st, this month's range is a single day, so the graph sum is skipped.
			if (ranges[r][0].before(ranges[r][1]))
				assertEquals(total, sum(points(0)), 0.001f);
			if (r >= 2)
				assertEquals(pointCount[r], points(0).length);
		}
	}

	DatePicker datePicker(String tag) {
		AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
		// The date picker is the first child of the dialog's custom area.
		return (DatePicker) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
	}

	void pickDate(String tag, Calendar date) {
		datePicker(tag).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void customRangeIsPickedWithTwoDatePickers() {
		addItem(11, 1f);
		addItem(10, 2f);
		addItem(5, 4f);
		addItem(4, 8f);
		open();
		// Position 6 is the custom range. It opens the start date picker with a Start toast.
		pickRange(6);
		assertEquals("Start", ShadowToast.getTextOfLatestToast());
		DialogFragment first = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("startDate");
		pickDate("startDate", day(10));
		assertEquals("End", ShadowToast.getTextOfLatestToast());
		// The end picker opens on the chosen start date.
		assertEquals(day(10).get(Calendar.DAY_OF_MONTH), datePicker("endDate").getDayOfMonth());
		pickDate("endDate", day(5));
		assertEquals(FORMAT.format(day(10).getTime()) + " - " + FORMAT.format(day(5).getTime()), label());
		// Days 10 to 5 ago hold amounts 2 and 4, so the total is 6. Days 11 and 4 fall outside.
		assertEquals(money(6f), text(R.id.staper_frame, R.id.sta_tv_totalvalue));
		assertEquals(money(6f), ((DiffItem) ((ListView) child(R.id.stadiff_frame).findViewById(R.id.lv_comparison)).getAdapter().getItem(1)).getAmount());
		// Choosing the custom range again opens the pickers again.
		pickRange(6);
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("startDate"));
		assertNotSame(first, activity.getSupportFragmentManager().findFragmentByTag("startDate"));

		// By week over New Year, the empty weeks between December and January are kept.
		addItem(AppUtils.daysBetween(day(0), date(2024, 11, 20)), 16f);
		// daysBetween measures from today, so the items land on 20 December 2024 and 20 January
		// 2025.
		addItem(AppUtils.daysBetween(day(0), date(2025, 0, 20)), 32f);
		pickDate("startDate", date(2024, 11, 16));
		pickDate("endDate", date(2025, 0, 31));
		pick(child(R.id.staper_frame).findViewById(R.id.sta_spinner_plan), 1);
		// Plan position 1 groups by week, giving six weekly points from 16 December, with the two
		// items in the first and last.
		assertArrayEquals(new float[] {16f, 0f, 0f, 0f, 0f, 32f}, points(0), 0f);
	}

	/**
	 * Month is zero-based as in Calendar, and the time stays at noon from day(0).
	 */
	static Calendar date(int year, int month, int day) {
		Calendar date = day(0);
		date.set(year, month, day);
		return date;
	}

	@Test
	public void compareAddsThePreviousPeriod() {
		addItem(0, 10f);
		addItem(3, 20f);
		addItem(31, 5f);
		addItem(60, 7f);
		open();
		// Position 3 is the last 30 days: days 0 and 3 give 30. The comparison period, days 59 to
		// 30 ago, holds only the 5 on day 31.
		pickRange(3);
		View check = statistic.getView().findViewById(R.id.sta_check_compare);
		touch(check);
		check.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(money(30f), text(R.id.staper_frame, R.id.sta_tv_totalvalue));
		assertEquals(money(5f), text(R.id.staper_frame, R.id.sta_tv_totalvaluec));
		assertEquals(money(5f), text(R.id.staper_frame, R.id.sta_tv_maxvaluec));
		assertEquals(View.VISIBLE, child(R.id.staper_frame).findViewById(R.id.sta_tv_totalvaluec).getVisibility());
		LineGraph graph = (LineGraph) child(R.id.staper_frame).findViewById(R.id.linegraph);
		assertEquals(2, GraphPoints.lines(graph));
		assertEquals(30, points(0).length);
		assertEquals(5f, points(0)[28], 0f);
		assertEquals(20f, points(1)[26], 0f);
		assertEquals(10f, points(1)[29], 0f);
		// The scroller shows the newest end of the graph after the redraw.
		View scroll = child(R.id.staper_frame).findViewById(R.id.graphScroll);
		assertEquals(graph.getWidth() - scroll.getWidth(), scroll.getScrollX());
	}

	@Test
	public void plansGroupThePointsByWeekMonthOrCustomDays() {
		addItem(0, 10f);
		addItem(3, 20f);
		addItem(3, -50f);
		addItem(60, 40f);
		open();
		// Over 120 days the expense sum is 10 + 20 + 40 = 70 whichever grouping is picked; the -50
		// income is left out.
		pickRange(4);
		for (int position = 2; position >= 1; position--) {
			pick(child(R.id.staper_frame).findViewById(R.id.sta_spinner_plan), position);
			assertEquals(70f, sum(points(0)), 0f);
		}
		pickRange(3);
		View plan = child(R.id.staper_frame).findViewById(R.id.sta_spinner_plan);
		// Plan position 3 asks for a custom number of days in a dialog.
		pick(plan, 3);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.numberPicker)).setValue(7);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Buckets start 29, 22, 15, 8 and 1 days ago; the last point closes the range today.
		assertArrayEquals(new float[] {0f, 0f, 0f, 20f, 10f, 0f}, points(0), 0f);
		// The average is 30 over six points; the minimum of 10 shows that zero points are skipped.
		assertEquals(money(5f), text(R.id.staper_frame, R.id.sta_tv_averagevalue));
		assertEquals(money(10f), text(R.id.staper_frame, R.id.sta_tv_minvalue));
		pick(child(R.id.staper_frame).findViewById(R.id.sta_spinner_type), 1);
		// Type position 1 switches to income, whose total is the 50, and hides the category
		// spinner.
		assertEquals(money(50f), text(R.id.staper_frame, R.id.sta_tv_totalvalue));
		assertEquals(View.INVISIBLE, child(R.id.staper_frame).findViewById(R.id.sta_spinner_category).getVisibility());
	}

	@Test
	public void comparisonPieAndList() {
		open();
		View diff = child(R.id.stadiff_frame);
		ListView list = (ListView) diff.findViewById(R.id.lv_comparison);
		PieGraph pie = (PieGraph) diff.findViewById(R.id.stadiff_graph);
		// With no items, the pie shows one placeholder slice and a list tap selects nothing.
		assertEquals("No Data", pie.getSlice(0).getTitle());
		list.performItemClick(null, 0, 0);
		assertEquals("No data", text(R.id.stadiff_frame, R.id.stadiff_percentage));
		assertEquals(-1, pie.getIndexSelected());

		addItem(0, 10f);
		// Picking a range again reloads the data; the views are fetched again afterwards.
		pickRange(0);
		diff = child(R.id.stadiff_frame);
		list = (ListView) diff.findViewById(R.id.lv_comparison);
		pie = (PieGraph) diff.findViewById(R.id.stadiff_graph);
		assertEquals("Expense", pie.getSlice(0).getTitle());
		assertEquals(1, pie.getSlices().size());
		list.performItemClick(null, 0, 0);
		// Row 0 is income, which has no slice here; row 1 selects the expense slice at 100%.
		assertEquals(-1, pie.getIndexSelected());
		assertEquals("0.0%", text(R.id.stadiff_frame, R.id.stadiff_percentage));
		list.performItemClick(null, 1, 1);
		assertEquals(0, pie.getIndexSelected());
		assertEquals("100.0%", text(R.id.stadiff_frame, R.id.stadiff_percentage));

		addItem(0, -30f);
		pickRange(0);
		diff = child(R.id.stadiff_frame);
		list = (ListView) diff.findViewById(R.id.lv_comparison);
		pie = (PieGraph) diff.findViewById(R.id.stadiff_graph);
		// Percentages are shares of income plus expense, 40: 30 / 40 = 75% and 10 / 40 = 25%. The
		// total row is income minus expense, 20.
		String[] rows = {"Income", money(30f), "75.0%", "Expense", money(10f), "25.0%", "Total", money(20f), "100%"};
		for (int i = 0; i < 3; i++) {
			DiffItem item = (DiffItem) list.getAdapter().getItem(i);
			assertArrayEquals(new String[] {rows[3 * i], rows[3 * i + 1], rows[3 * i + 2]},
					new String[] {item.getTitle(), item.getAmount(), item.getPercentage()});
		}
		// A tap on the right of the ring falls in the Income slice (clockwise from the top).
		float x = pie.getWidth() / 2f + Math.min(pie.getWidth(), pie.getHeight()) / 2f - 2;
		pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, pie.getHeight() / 2f, 0));
		assertEquals("75.0%", text(R.id.stadiff_frame, R.id.stadiff_percentage));
		list.performItemClick(null, 1, 1);
		assertEquals("25.0%", text(R.id.stadiff_frame, R.id.stadiff_percentage));
	}
}
