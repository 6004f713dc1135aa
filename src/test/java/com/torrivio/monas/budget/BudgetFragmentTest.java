/*
 * Drives MainActivity's budget screen, drawer position 3, under Robolectric, using BillingService
 * test hooks to switch between locked and premium states. The tests cover the purchase flow,
 * adding, editing, deleting and swipe-undo of budgets through the dialog and list, and the three
 * sort orders. Budgets and items are written straight to the database through short-lived
 * DatabaseManager instances, and results are checked against both the card list and SQL counts.
 * Static state shared between tests is reset before each one.
 */
package com.torrivio.monas.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.andreabaccega.widget.FormEditText;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;
import com.torrivio.monas.utility.AppUtils;

import it.gmariotti.cardslib.library.view.CardListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BudgetFragmentTest {

	@Before
	public void setUp() {
		// Billing flags, the premium flag and the helper are static, so values from an earlier
		// test would otherwise leak into this one.
		BillingService.resetForTest();
		MainActivity.isPremium = false;
		BudgetFragment.billingHelper = null;
		// NineOldAndroids keeps running animations in static lists that outlive a test.
		com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
	}

	@Test
	public void lockedScreenPurchaseUnpaidStaysLocked() {
		// Set to true only to show that opening the screen recomputes it from billing, which owns
		// nothing after the reset.
		MainActivity.isPremium = true;
		MainActivity activity = openBudgets();
		assertFalse(MainActivity.isPremium);
		TextView description = (TextView) activity.findViewById(R.id.description);
		assertTrue(description.getText().toString().contains("$1.99"));
		// Purchases are unpaid by default after the reset, so the screen stays locked: no restart,
		// no finish, and the purchase button remains.
		activity.findViewById(R.id.button_purchase).performClick();
		assertFalse(MainActivity.isPremium);
		assertFalse(BillingService.isOwned("1"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertNotNull(activity.findViewById(R.id.button_purchase));
	}

	@Test
	public void purchaseWithoutStoreShowsToastAndPaidPurchaseUnlocks() {
		BillingService.setStoreAvailableForTest(false);
		MainActivity activity = openBudgets();
		activity.findViewById(R.id.button_purchase).performClick();
		assertEquals(activity.getString(R.string.billing_no_playstore), ShadowToast.getTextOfLatestToast());
		assertFalse(MainActivity.isPremium);
		// Leaves the budget screen for drawer position 0 before the second activity is opened.
		show(activity, 0);

		BillingService.resetForTest();
		BillingService.setPurchasesPaidForTest(true);
		activity = openBudgets();
		activity.findViewById(R.id.button_purchase).performClick();
		assertTrue(MainActivity.isPremium);
		// A paid purchase finishes the activity and restarts MainActivity, checked through the
		// next started intent.
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
	}

	@Test
	public void premiumAddsFirstBudgetFromEmptyLayout() {
		BillingService.setOwnedForTest("1");
		MainActivity activity = openBudgets();
		activity.findViewById(R.id.empty_layout).performClick();
		// The dialog is shown only once queued main-thread work has run.
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView first = (TextView) ((BudgetIcsSpinner) dialog.findViewById(R.id.categories)).getSelectedView();
		assertEquals(activity.getString(R.string.all_categories), first.getText().toString());
		FormEditText price = (FormEditText) dialog.findViewById(R.id.price);
		// A zero amount is not saved, so the table stays empty.
		price.setText("0");
		click(dialog, "Save");
		assertEquals(0, count("SELECT * FROM budgets"));
		price.setText("250");
		click(dialog, "Save");
		// The first spinner entry, all categories, is stored as category 0.
		assertEquals(1, count("SELECT * FROM budgets WHERE category_id = 0 AND amount = 250"));
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		CardListView list = (CardListView) openBudgets().findViewById(R.id.list_view);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void premiumEditSwipeDeleteAndUndo() {
		BillingService.setOwnedForTest("1");
		budget(2, 100);
		budget(3, 300);
		MainActivity activity = openBudgets();
		CardListView list = (CardListView) activity.findViewById(R.id.list_view);
		assertEquals(2, list.getAdapter().getCount());

		// Cards are in category order, so position 1 is the category 3 budget.
		list.getAdapter().getView(1, null, list).performClick();
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Editing an existing budget locks its category and fills in the stored amount.
		assertFalse(dialog.findViewById(R.id.categories).isEnabled());
		FormEditText price = (FormEditText) dialog.findViewById(R.id.price);
		assertEquals("300.0", price.getText().toString());
		price.setText("400");
		click(dialog, "Save");
		assertEquals(1, count("SELECT * FROM budgets WHERE category_id = 3 AND amount = 400"));
		// Saving updates the row in place, so the count stays at two.
		assertEquals(2, count("SELECT * FROM budgets"));
		View card = list.getAdapter().getView(1, null, list);
		assertTrue(((TextView) card.findViewById(R.id.budget_price)).getText().toString().contains("400"));

		// A swipe deletes the row at once; undo reinserts it with the same category and amount.
		list.swipe(0);
		assertEquals(0, count("SELECT * FROM budgets WHERE category_id = 2"));
		assertEquals(1, list.getAdapter().getCount());
		View undoBar = activity.findViewById(R.id.list_card_undobar);
		assertEquals(View.VISIBLE, undoBar.getVisibility());
		activity.findViewById(R.id.list_card_undobar_button).performClick();
		assertEquals(1, count("SELECT * FROM budgets WHERE category_id = 2 AND amount = 100"));
		assertEquals(2, list.getAdapter().getCount());

		// After the undo, position 0 is the category 2 budget again, removed this time through the
		// dialog's Delete button.
		list.getAdapter().getView(0, null, list).performClick();
		ShadowLooper.idleMainLooper();
		click(ShadowDialog.getLatestDialog(), "Delete");
		assertEquals(0, count("SELECT * FROM budgets WHERE category_id = 2"));
		assertEquals(1, list.getAdapter().getCount());

		activity.onMenuItemSelected(0, new RoboMenuItem(R.id.add_budget));
		ShadowLooper.idleMainLooper();
		dialog = ShadowDialog.getLatestDialog();
		((BudgetIcsSpinner) dialog.findViewById(R.id.categories)).setSelection(1);
		((FormEditText) dialog.findViewById(R.id.price)).setText("50");
		click(dialog, "Save");
		// The budget added through the menu shows as category 1, ahead of category 3.
		assertOrder(list, 1, 3);
	}

	@Test
	public void sortsByCategoryStatusAndAmountAndKeepsTheChoice() {
		BillingService.setOwnedForTest("1");
		Calendar today = Calendar.getInstance();
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		// Category 0 is the all-categories budget, so it sums every category.
		budget(0, 3100);
		budget(2, 310);
		budget(3, 620);
		budget(4, 3100);
		item(2, 50, today);
		item(3, 20, today);
		// A negative amount is stored as type 4, and the last-month item is outside this month;
		// neither counts as spent.
		item(3, -500, today);
		item(4, 200, today);
		item(4, 999, lastMonth);
		MainActivity activity = openBudgets();
		CardListView list = (CardListView) activity.findViewById(R.id.list_view);
		assertOrder(list, 0, 2, 3, 4);
		// Spent per card: category 0 is 50 + 20 + 200 = 270, category 3 ignores the -500 and
		// category 4 ignores last month's 999.
		float[] spent = {270, 50, 20, 200};
		for (int i = 0; i < 4; i++) {
			BudgetCard card = (BudgetCard) list.getAdapter().getItem(i);
			assertEquals(spent[i], card.getCurrentPrice(), 0.01f);
			// The budget per day is the amount over the days of this month.
			assertEquals(card.getBudgetAmount() / today.getActualMaximum(Calendar.DATE) * today.get(Calendar.DATE) - spent[i], card.getUntilToday(), 0.01f);
		}

		View gauge = list.getAdapter().getView(0, null, list);
		assertEquals(AppUtils.formatCurrency(activity, 270), ((TextView) gauge.findViewById(R.id.current_price)).getText().toString());
		// Two seconds let the gauge animation finish. The bar then ends at spent over budget, 270
		// / 3100 ≈ 0.087.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(270f / 3100, gauge.findViewById(R.id.ontop).getScaleX(), 0.001f);

		activity.onMenuItemSelected(0, new RoboMenuItem(R.id.sort_by_status));
		for (int i = 1; i < 4; i++) {
			BudgetCard before = (BudgetCard) list.getAdapter().getItem(i - 1);
			assertTrue(before.getUntilToday() <= ((BudgetCard) list.getAdapter().getItem(i)).getUntilToday());
		}
		activity.onMenuItemSelected(0, new RoboMenuItem(R.id.sort_by_amount));
		// The order 0, 4, 2, 3 follows the spent sums 270, 200, 50, 20 from high to low, not the
		// budget amounts (310 for category 2, 620 for category 3).
		assertOrder(list, 0, 4, 2, 3);

		activity = openBudgets();
		list = (CardListView) activity.findViewById(R.id.list_view);
		// A newly opened screen keeps the last sort choice and shows it checked in the options
		// menu.
		assertOrder(list, 0, 4, 2, 3);
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
		assertTrue(menu.findItem(R.id.sort_by_amount).isChecked());
		activity.onMenuItemSelected(0, new RoboMenuItem(R.id.sort_by_categories));
		assertOrder(list, 0, 2, 3, 4);
		list.getAdapter().getView(3, null, list).performClick();
		ShadowLooper.idleMainLooper();
		// Saving an unchanged edit keeps the category order.
		click(ShadowDialog.getLatestDialog(), "Save");
		assertOrder(list, 0, 2, 3, 4);
	}

	/**
	 * Builds a visible activity and switches it to the budget screen.
	 */
	private static MainActivity openBudgets() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		show(activity, 3);
		return activity;
	}

	private static void show(MainActivity activity, int position) {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		// Idling lets the fragment switch the drawer click queued take effect.
		drawer.performItemClick(drawer.getChildAt(position), position, position);
		ShadowLooper.idleMainLooper();
	}

	private static void assertOrder(ListView list, int... categories) {
		assertEquals(categories.length, list.getAdapter().getCount());
		for (int i = 0; i < categories.length; i++) {
			assertEquals(categories[i], ((BudgetCard) list.getAdapter().getItem(i)).getCategoryId());
		}
	}

	private static void click(Dialog dialog, String text) {
		// Fails unless a button with exactly this text is found somewhere in the dialog's view
		// tree.
		assertTrue(click(dialog.getWindow().getDecorView(), text));
	}

	/**
	 * Depth-first search that clicks the first button whose text matches and returns
	 * performClick's result.
	 */
	private static boolean click(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (click(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void budget(int category, float amount) {
		ContentValues values = new ContentValues();
		values.put("category_id", category);
		values.put("type", 0);
		values.put("amount", amount);
		insert("budgets", values);
	}

	private static void item(int category, float amount, Calendar when) {
		ContentValues values = new ContentValues();
		values.put("category_id", category);
		// Positive amounts are stored as type 0 and the rest as type 4. The recorded time is in
		// milliseconds.
		values.put("type", amount > 0 ? 0 : 4);
		values.put("amount", amount);
		values.put("recorded", when.getTimeInMillis());
		values.put("recorded_year", when.get(Calendar.YEAR));
		values.put("recorded_month", when.get(Calendar.MONTH));
		insert("items", values);
	}

	private static void insert(String table, ContentValues values) {
		DatabaseManager db = new DatabaseManager(org.robolectric.RuntimeEnvironment.getApplication());
		db.open();
		db.insert(table, values);
		db.close();
	}

	private static int count(String sql) {
		DatabaseManager db = new DatabaseManager(org.robolectric.RuntimeEnvironment.getApplication());
		db.open();
		int count = db.query(sql).getCount();
		db.close();
		return count;
	}
}
