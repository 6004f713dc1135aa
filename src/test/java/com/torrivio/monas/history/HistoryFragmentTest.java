/*
 * Checks MainActivity's history list against four rows written straight into the items table
 * before the screen opens. openHistory() seeds the rows, opens history from the drawer and lays
 * the list out at a fixed size so child views exist for item clicks. The tests then change the
 * spinners, edit, delete or multi-select rows, and read results through shown() for the screen and
 * column() for the table. Rows removed through the screen stay in the table with amount 0.
 */
package com.torrivio.monas.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;
import com.torrivio.monas.utility.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
	/**
	 * Kept so a test can pause and resume the activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private HistoryFragment history;

	/** Today, newest first: Food 10 (id 1), Transport 20 (id 2), income 100 (id 3); last month: Food 7 (id 4). */
	@Before
	public void openHistory() {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
		// Starting at noon keeps the minus-one-minute steps on the same day, giving the
		// newest-first order Food, Transport, income.
		Calendar noon = Calendar.getInstance();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		insert(db, noon, 10, 2);
		noon.add(Calendar.MINUTE, -1);
		insert(db, noon, 20, 3);
		noon.add(Calendar.MINUTE, -1);
		insert(db, noon, -100, 1);
		// One month back puts Food 7 outside the current month.
		noon.add(Calendar.MONTH, -1);
		insert(db, noon, 7, 2);
		db.close();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		history = (HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Without measure and layout the ListView has no children, and getChildAt in the tests
		// would return null.
		history.listView.measure(0, 0);
		history.listView.layout(0, 0, 480, 2000);
	}

	private static void insert(DatabaseManager db, Calendar day, float amount, int category) {
		ContentValues row = new ContentValues();
		row.put("amount", amount);
		row.put("category_id", category);
		row.put("note", "");
		// Time is stored in seconds, with year and month beside it in Calendar's zero-based month
		// numbering; negative amounts get type 4.
		row.put("recorded", day.getTimeInMillis() / 1000);
		row.put("recorded_year", day.get(Calendar.YEAR));
		row.put("recorded_month", day.get(Calendar.MONTH));
		row.put("type", amount < 0 ? 4 : 0);
		db.insert("items", row);
	}

	private void pick(int spinnerId, int position) {
		IcsSpinner spinner = (IcsSpinner) history.getView().findViewById(spinnerId);
		// A touch-down reaches the spinner before the selection changes, and the looper is then
		// idled so the list reloads before it is read.
		spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		spinner.setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	/** The shown rows as "name amount" and the header total. */
	private String shown() {
		StringBuilder all = new StringBuilder();
		for (Object row : history.items) {
			// Amounts show with the stored sign flipped: stored 10 reads -10.0 and stored -100
			// reads 100.0.
			all.append(((Category) row).getName()).append(' ').append(((Category) row).amount).append(", ");
		}
		return all + ((TextView) history.getView().findViewById(R.id.total_data)).getText().toString();
	}

	private float amount(int id) {
		return Float.parseFloat(column("amount", id));
	}

	private String column(String name, int id) {
		// The column name is pasted into the SQL, so only the fixed names the tests pass belong
		// here.
		Cursor c = new DatabaseManager(main).open().rawQuery("SELECT " + name + " FROM items WHERE _id = ?", String.valueOf(id));
		c.moveToFirst();
		return c.getString(0);
	}

	/**
	 * This month totals 100 - 10 - 20 = 70. Month position 1 shows only last month's Food 7,
	 * category position 1 only income, position 4 only Transport, and position 0 restores all.
	 */
	@Test
	public void monthAndCategoryFiltersWithMonthTotal() {
		String total = AppUtils.formatCurrency(main, 70);
		assertEquals("Food -10.0, Transport -20.0, Income 100.0, " + total, shown());
		pick(R.id.his_spinner_month, 1);
		assertEquals("Food -7.0, " + AppUtils.formatCurrency(main, -7), shown());
		pick(R.id.his_spinner_month, 0);
		pick(R.id.his_spinner_category, 1);
		assertEquals("Income 100.0, " + AppUtils.formatCurrency(main, 100), shown());
		pick(R.id.his_spinner_category, 4);
		assertEquals("Transport -20.0, " + AppUtils.formatCurrency(main, -20), shown());
		pick(R.id.his_spinner_category, 0);
		assertEquals("Food -10.0, Transport -20.0, Income 100.0, " + total, shown());

		// An entry added while the screen is paused is listed when it resumes.
		controller.pause();
		DatabaseManager db = new DatabaseManager(main).open();
		insert(db, Calendar.getInstance(), 5, 3);
		db.close();
		controller.resume();
		// Laid out again after resume so the count reflects the reloaded data.
		history.listView.layout(0, 0, 480, 2000);
		assertEquals(5, history.listView.getCount());
	}

	/**
	 * Position 1 opens row 1, Food 10; menu item 0 saves 15 and keeps recorded, and once main gets
	 * the result the total is 100 - 15 - 20 = 65. Position 3 opens the income row, whose menu item
	 * 1 sets its amount to 0, leaving -15 - 20 = -35.
	 */
	@Test
	public void tapRowEditsThenDeletes() {
		ListView list = history.listView;
		String recorded = column("recorded", 1);
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent edit = shadowOf(main).getNextStartedActivity();
		AddEditData screen = Robolectric.buildActivity(AddEditData.class, edit).setup().get();
		assertEquals(AppUtils.formatCurrency(main, 10), ((TextView) screen.findViewById(R.id.add_price)).getText());
		screen.onDialogNumberSet(15);
		shadowOf(screen).clickMenuItem(0);
		assertEquals(15f, amount(1), 0);
		assertEquals(recorded, column("recorded", 1));
		shadowOf(main).receiveResult(edit, shadowOf(screen).getResultCode(), null);
		assertEquals("Food -15.0, Transport -20.0, Income 100.0, " + AppUtils.formatCurrency(main, 65), shown());

		list.performItemClick(list.getChildAt(3), 3, 0);
		edit = shadowOf(main).getNextStartedActivity();
		screen = Robolectric.buildActivity(AddEditData.class, edit).setup().get();
		shadowOf(screen).clickMenuItem(1);
		assertEquals(0f, amount(3), 0);
		shadowOf(main).receiveResult(edit, Activity.RESULT_OK, null);
		assertEquals("Food -15.0, Transport -20.0, " + AppUtils.formatCurrency(main, -35), shown());
	}

	/**
	 * A long press starts the action mode with one item, and a later tap adds to the selection
	 * instead of opening the editor. Removing zeroes both chosen rows, leaves row 2 alone and ends
	 * the action mode.
	 */
	@Test
	public void longPressSelectsAndRemovesCheckedRows() {
		ListView list = history.listView;
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
		assertEquals("1 " + main.getString(R.string.item_singular), history.actionMode.getTitle());
		list.performItemClick(list.getChildAt(3), 3, 0);
		assertEquals("2 " + main.getString(R.string.item_plural), history.actionMode.getTitle());
		history.actionMode.getMenu().performIdentifierAction(R.id.action_remove, 0);
		ShadowLooper.idleMainLooper();
		assertEquals(0f, amount(1), 0);
		assertEquals(0f, amount(3), 0);
		assertEquals(20f, amount(2), 0);
		assertNull(history.actionMode);
		assertEquals("Transport -20.0, " + AppUtils.formatCurrency(main, -20), shown());
	}
}
