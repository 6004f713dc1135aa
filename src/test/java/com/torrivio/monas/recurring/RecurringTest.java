/*
 * Robolectric tests drive the recurring-payments screen inside MainActivity and the
 * AddEditRecurring form, then check the rows the form writes to the recurrings table.
 * openRecurring builds a fresh MainActivity and opens drawer entry 5. A menu item, card or
 * empty-list tap then makes main start the form for a result. startForm picks up that pending
 * request and builds the form from its intent, and done or handBack press the action bar button
 * and return the form's result code to main. The fields main, request and add carry state between
 * these helpers, so startForm must follow the launching tap and handBack must follow startForm.
 */
package com.torrivio.monas.recurring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;
import com.torrivio.monas.recurrencepicker.RecurrenceDialog;
import com.torrivio.monas.utility.AppUtils;

import it.gmariotti.cardslib.library.view.CardListView;
import net.simonvt.numberpicker.NumberPicker;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecurringTest {
	/**
	 * Set by openRecurring; row, rule and count open the database with it, so they need
	 * openRecurring to have run first.
	 */
	MainActivity main;

	/**
	 * Billing ownership and MainActivity.isPremium are static, so they are cleared after each test
	 * to keep premium state from leaking into the next one.
	 */
	@After
	public void reset() {
		BillingService.resetForTest();
		MainActivity.isPremium = false;
	}

	@Test
	public void addDayOfMonthExpenseAndIncome() {
		RecurringTabsFragment tabs = openRecurring();
		// Menu item 5 on main launches the add form for a result, which startForm then consumes.
		shadowOf(main).clickMenuItem(5);
		AddEditRecurring add = startForm();
		fill(add, "Rent", "700");
		add.categorySpinner.setSelection(1);
		add.findViewById(R.id.repeat).performClick();
		ShadowLooper.idleMainLooper();
		// Tapping repeat without premium shows a plain AlertDialog holding the day-of-month number
		// picker.
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(15);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		done(add);
		// Expected row is type|start|amount|category: an expense keeps type -1, start becomes the
		// picked day 15, the amount stays positive, and spinner position 1 maps to category id 2.
		assertEquals("-1|15|700.0|2", row("Rent"));
		assertEquals(1, ((ListView) main.findViewById(R.id.card_list_view)).getCount());

		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		// Child fragment index 1 of the tabs pager is the income tab.
		RecurringIncomeFragment income = (RecurringIncomeFragment) tabs.getChildFragmentManager().getFragments().get(1);
		// The income tab's empty layout opens the form with the type switch already set to income,
		// as the next assertion checks.
		income.getView().findViewById(R.id.empty_layout).performClick();
		add = startForm();
		assertTrue(add.typeSwitch.isChecked());
		fill(add, "Salary", "2500");
		done(add);
		// With no repeat chosen, start defaults to today's day of month; income is saved with a
		// negated amount and category id 1.
		assertEquals("-1|" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "|-2500.0|1", row("Salary"));
		assertEquals(1, ((ListView) main.findViewById(R.id.card_list_view_income)).getCount());
	}

	@Test
	public void tapOpensEditAndSaveUpdatesTheRow() {
		// The seeded expense has amount 30, category 2 and start day 10, so the edit form should
		// show day 10.
		insert("Gym", 30, 2, 10);
		openRecurring();
		CardListView list = (CardListView) main.findViewById(R.id.card_list_view);
		list.getChildAt(0).performClick();
		AddEditRecurring edit = startForm();
		assertEquals("Gym", ((EditText) edit.findViewById(R.id.name)).getText().toString());
		assertEquals(edit.getString(R.string.recurring_number_picker) + 10,
				((TextView) edit.findViewById(R.id.repeat)).getText().toString());
		fill(edit, "Gym", "35");
		// One tap on the type switch turns the expense into income.
		edit.typeSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		edit.typeSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(edit.typeSwitch.isChecked());
		// Menu item 1 on the form saves; isFinishing shows that the input was accepted.
		shadowOf(edit).clickMenuItem(1);
		assertTrue(edit.isFinishing());
		handBack(edit);
		// After the switch, the row keeps day 10 but stores the amount as -35 with category id 1.
		assertEquals("-1|10|-35.0|1", row("Gym"));
	}

	@Test
	public void swipeDeletesAndUndoPutsItBackWithItsId() {
		// A negative amount makes the seeded row income, so it appears on the income tab's list.
		long id = insert("Salary", -2500, 1, 5);
		openRecurring();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		CardListView list = (CardListView) main.findViewById(R.id.card_list_view_income);
		// Swiping deletes the row from the table at once and shows the undo bar instead of waiting
		// for a timeout.
		list.swipe(0);
		assertEquals(0, count("SELECT * FROM recurrings"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.recurring_undobar).getVisibility());
		main.findViewById(R.id.my_undobar_button).performClick();
		// Undo reinserts the row under its original _id, not a new one.
		assertEquals(1, count("SELECT * FROM recurrings WHERE _id = " + id));
		assertEquals("-1|5|-2500.0|1", row("Salary"));
		assertEquals(1, list.getCount());
	}

	@Test
	public void premiumRecurrenceRoundTripsThroughTheDialog() {
		View dialog = openRecurrenceDialog();
		// Frequency position 1 and end position 2 give the rule type 1 and end mode 2, which uses
		// end_count.
		select(dialog, R.id.recurrence_freq, 1);
		select(dialog, R.id.recurrence_end, 2);
		ViewGroup days = (ViewGroup) dialog.findViewById(R.id.recurrence_week_days);
		// Tapping week-day children 1 and 3 is stored as the weeklybyday text "1,3,".
		days.getChildAt(1).performClick();
		days.getChildAt(3).performClick();
		((EditText) dialog.findViewById(R.id.recurrence_interval)).setText("2");
		((EditText) dialog.findViewById(R.id.recurrence_end_count)).setText("10");
		dialog.findViewById(R.id.recurrence_done).performClick();
		ShadowLooper.idleMainLooper();
		// Here add is the field set by openRecurrenceDialog, not a local variable.
		assertTrue(((TextView) add.findViewById(R.id.repeat)).getText().toString().startsWith("Every 2 weeks on "));
		done(add);
		Calendar today = Calendar.getInstance();
		AppUtils.truncateToDay(today);
		// The start date was never changed, so it is today's local midnight in seconds.
		assertEquals("1|2|1,3,|2|10|" + today.getTimeInMillis() / 1000,
				rule("type, interval, weeklybyday, end, end_count, start_date"));
	}

	@Test
	public void yearlyRuleWithEndDateStartDateAndNumberBounds() {
		View dialog = openRecurrenceDialog();
		// Frequency position 3 is stored as type 3; month position 4 and month-day position 9
		// become yearmonth 4 and monthday 10.
		select(dialog, R.id.recurrence_freq, 3);
		select(dialog, R.id.recurrence_month, 4);
		select(dialog, R.id.recurrence_month_day, 9);
		EditText count = (EditText) dialog.findViewById(R.id.recurrence_end_count);
		count.setText("999");
		// The end count field clamps 999 down to 730 as soon as the text is set.
		assertEquals("730", count.getText().toString());
		((EditText) dialog.findViewById(R.id.recurrence_interval)).setText("0");
		// Interval "0" is later stored as 1, and end position 1 switches the end to a fixed date.
		select(dialog, R.id.recurrence_end, 1);
		dialog.findViewById(R.id.recurrence_end_date).performClick();
		ShadowLooper.idleMainLooper();
		DatePickerDialog until = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are zero-based, so (2030, 5, 20) is 20 June 2030.
		until.updateDate(2030, 5, 20);
		until.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		dialog.findViewById(R.id.recurrence_done).performClick();
		ShadowLooper.idleMainLooper();
		add.findViewById(R.id.starts_from_sp).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog from = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) ((ViewGroup) from.findViewById(android.R.id.custom)).getChildAt(0)).updateDate(2025, 2, 10);
		from.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		done(add);
		Calendar day = Calendar.getInstance();
		// clear() zeroes the time fields, so both set calls below give local midnight of the
		// chosen day, matching the stored seconds.
		day.clear();
		day.set(2030, 5, 20);
		String end = "|" + day.getTimeInMillis() / 1000;
		day.set(2025, 2, 10);
		assertEquals("3|1|10|4|1" + end + "|" + day.getTimeInMillis() / 1000,
				rule("type, interval, monthday, yearmonth, end, end_date, start_date"));
	}

	@Test
	public void formRefusesEmptyNameAndNonPositivePrice() {
		openRecurring();
		// Each pair is name and price: an empty name, zero, a negative price, an empty price and
		// non-numeric text must all be refused.
		String[][] cases = { { "", "10" }, { "Rent", "0" }, { "Rent", "-5" }, { "Rent", "" }, { "Rent", "abc" } };
		for (String[] values : cases) {
			shadowOf(main).clickMenuItem(5);
			AddEditRecurring add = startForm();
			fill(add, values[0], values[1]);
			// The save is pressed directly rather than through done, because done asserts that the
			// form finishes.
			add.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done).performClick();
			assertFalse(add.isFinishing());
			// The error is expected on the name field when the name is empty and on the price
			// field otherwise.
			assertNotNull(((EditText) add.findViewById(values[0].isEmpty() ? R.id.name : R.id.price)).getError());
		}
		assertEquals(0, count("SELECT * FROM recurrings"));
	}

	/**
	 * The request captured by the latest startForm; handBack replays its intent to main.
	 */
	ShadowActivity.IntentForResult request;
	/**
	 * The form built by openRecurrenceDialog, which the two rule tests read after the dialog
	 * closes.
	 */
	AddEditRecurring add;

	/**
	 * Marking product "1" as owned unlocks the premium form, so starts_from_layout is visible and
	 * repeat opens the RecurrenceDialog fragment tagged "recurrencePicker" instead of the number
	 * picker.
	 */
	View openRecurrenceDialog() {
		BillingService.setOwnedForTest("1");
		openRecurring();
		shadowOf(main).clickMenuItem(5);
		add = startForm();
		assertEquals(View.VISIBLE, add.findViewById(R.id.starts_from_layout).getVisibility());
		fill(add, "Lessons", "40");
		add.findViewById(R.id.repeat).performClick();
		ShadowLooper.idleMainLooper();
		return ((RecurrenceDialog) add.getSupportFragmentManager().findFragmentByTag("recurrencePicker")).getView();
	}

	/**
	 * The idle step lets selection listeners posted to the main looper update the dialog before
	 * the next step.
	 */
	void select(View dialog, int spinner, int position) {
		((Spinner) dialog.findViewById(spinner)).setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Only the first row of recurrings is read, with its columns joined by "|"; a null column
	 * appears as "null" because StringBuilder appends it that way.
	 */
	String rule(String columns) {
		DatabaseManager db = new DatabaseManager(main).open();
		Cursor c = db.rawQuery("SELECT " + columns + " FROM recurrings");
		c.moveToFirst();
		StringBuilder row = new StringBuilder();
		for (int i = 0; i < c.getColumnCount(); i++) {
			row.append(i > 0 ? "|" : "").append(c.getString(i));
		}
		c.close();
		db.close();
		return row.toString();
	}

	/**
	 * Each call replaces main with a new activity and clicks drawer position 5 (id 5); idling runs
	 * the fragment transaction before content_frame is read.
	 */
	RecurringTabsFragment openRecurring() {
		main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		drawer.performItemClick(drawer.getChildAt(5), 5, 5);
		ShadowLooper.idleMainLooper();
		return (RecurringTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * getNextStartedActivityForResult consumes the pending request, so each launch can be taken
	 * once; reusing its intent keeps extras such as the income flag or the row being edited.
	 */
	AddEditRecurring startForm() {
		request = shadowOf(main).getNextStartedActivityForResult();
		return Robolectric.buildActivity(AddEditRecurring.class, request.intent).setup().visible().get();
	}

	void fill(AddEditRecurring add, String name, String price) {
		((EditText) add.findViewById(R.id.name)).setText(name);
		((EditText) add.findViewById(R.id.price)).setText(price);
	}

	/**
	 * Asserting isFinishing here makes a refused save fail at this step rather than at a later row
	 * lookup.
	 */
	void done(AddEditRecurring add) {
		add.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done).performClick();
		assertTrue(add.isFinishing());
		handBack(add);
	}

	/**
	 * Passes the form's result code with null data to main, then idles so the list refresh
	 * triggered by the result runs.
	 */
	void handBack(AddEditRecurring add) {
		shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(), null);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Uses the application context because tests may seed rows before any MainActivity exists;
	 * type is fixed at -1, and the new id is read back with max(_id).
	 */
	long insert(String name, float amount, int category, int day) {
		ContentValues row = new ContentValues();
		row.put("name", name);
		row.put("amount", amount);
		row.put("category_id", category);
		row.put("type", -1);
		row.put("start", day);
		DatabaseManager db = new DatabaseManager(org.robolectric.RuntimeEnvironment.getApplication()).open();
		db.insert("recurrings", row);
		Cursor c = db.rawQuery("SELECT max(_id) FROM recurrings");
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		db.close();
		return id;
	}

	/**
	 * Returns the number of rows the query matches.
	 */
	int count(String sql) {
		DatabaseManager db = new DatabaseManager(main).open();
		Cursor c = db.rawQuery(sql);
		int count = c.getCount();
		c.close();
		db.close();
		return count;
	}

	/**
	 * Reads the first row with this name as type|start|amount|category, with the amount in float
	 * text such as "700.0".
	 */
	String row(String name) {
		DatabaseManager db = new DatabaseManager(main).open();
		Cursor c = db.rawQuery("SELECT type, start, amount, category_id FROM recurrings WHERE name = ?", name);
		c.moveToFirst();
		String row = c.getInt(0) + "|" + c.getInt(1) + "|" + c.getFloat(2) + "|" + c.getInt(3);
		c.close();
		db.close();
		return row;
	}
}
