/*
 * Drives the entry screen AddEditData and checks what each save or refusal leaves in the items
 * table and beyond. Screens are built through MainActivity's menu with open(), from a started
 * intent, or with no intent at all. A price is fed through onDialogNumberSet instead of the number
 * dialog, and done() saves and then drains the main looper. rows() reads the table back as one
 * string, and later effects are checked on the history list, the sticky notification, the widget
 * and the intents the screen starts.
 */
package com.torrivio.monas.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;
import com.torrivio.monas.appwidget.MyAppWidgetProvider;
import com.torrivio.monas.categories.AddEditCategory;
import com.torrivio.monas.utility.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AddEditDataTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends a menu selection through MainActivity and builds AddEditData from the intent it
	 * started, so whatever MainActivity put into that intent reaches the screen; the selection
	 * must start an activity.
	 */
	private static AddEditData open(MainActivity main, int menuId) {
		main.onMenuItemSelected(0, new RoboMenuItem(menuId));
		return Robolectric.buildActivity(AddEditData.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static void done(AddEditData add) {
		// The done button sits in the action bar's custom view, not in the options menu.
		add.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done).performClick();
		// Saving posts work to the main looper, and idling it lets toasts and other posted updates
		// appear before the test checks them.
		ShadowLooper.idleMainLooper();
	}

	/** amount, category_id, type, note and recorded of every row of items. */
	private String rows() {
		// Fields are joined by spaces and each row ends with ';', so an expense of 12.5 in
		// category 3 with note "bus" reads "12.5 3 0 bus " followed by its seconds and ';'.
		// Amounts go through float formatting, so 50 negated reads "-50.0".
		Cursor c = new DatabaseManager(app).open().rawQuery("SELECT amount, category_id, type, note, recorded FROM items");
		StringBuilder all = new StringBuilder();
		while (c.moveToNext()) {
			all.append(c.getFloat(0)).append(' ').append(c.getInt(1)).append(' ').append(c.getInt(2)).append(' ')
					.append(c.getString(3)).append(' ').append(c.getLong(4)).append(';');
		}
		c.close();
		return all.toString();
	}

	/**
	 * Follows one expense from the menu through price, category, date and note to the saved row,
	 * then to the history screen's total.
	 */
	@Test
	public void addExpenseShowsInHistory() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AddEditData add = open(main, R.id.add_expense);
		// Opening from the menu shows the price dialog at once under the tag "number_dialog".
		assertNotNull(add.getSupportFragmentManager().findFragmentByTag("number_dialog"));
		add.onDialogNumberSet(12.5);
		// Category buttons are found by view id; the button with id 3 must save category_id 3, as
		// the row check below expects.
		Button transport = (Button) add.findViewById(3);
		transport.performClick();
		assertTrue(transport.isSelected());
		Calendar day = Calendar.getInstance();
		// Day 1 of the current month, so the stored day can be checked apart from today's date.
		add.onDateSet(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1);
		((TextView) add.findViewById(R.id.notes)).setText("bus");
		done(add);

		// Splitting on a space or ';' puts the first row's recorded value at index 4, which holds
		// only while the note has no space. The value is in seconds, hence the factor of 1000.
		day.setTimeInMillis(Long.parseLong(rows().split(" |;")[4]) * 1000);
		assertEquals(1, day.get(Calendar.DAY_OF_MONTH));
		// The expense is stored positive, 12.5, with category 3, type 0 and the note.
		assertTrue(rows().startsWith("12.5 3 0 bus "));
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// A screen opened from the menu starts its next activity without "EXIT", unlike quick mode
		// in quickAddFromStickyNotificationExits.
		assertFalse(shadowOf(add).getNextStartedActivity().hasExtra("EXIT"));

		((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
		// The drawer click at position 1 opens history; the fragment transaction is only committed
		// once the looper runs.
		ShadowLooper.idleMainLooper();
		HistoryFragment history = (HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertEquals(1, history.items.size());
		// History shows the stored expense of 12.5 as -12.5.
		assertEquals(AppUtils.formatCurrency(app, -12.5f), ((TextView) history.getView().findViewById(R.id.total_data)).getText());
	}

	/**
	 * Opened through the income entry, the screen hides the category picker and stores the price
	 * negated: 50 becomes -50.0 with category 1 and type 4.
	 */
	@Test
	public void addIncomeIsStoredNegatedWithoutCategory() {
		AddEditData add = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.add_income);
		assertEquals(View.GONE, add.findViewById(R.id.category_frame).getVisibility());
		add.onDialogNumberSet(50);
		done(add);
		assertTrue(rows().startsWith("-50.0 1 4 "));
	}

	/**
	 * With no intent, a zero and a non-numeric price get the same toast and the screen stays open;
	 * discarding with a valid 8 finishes with RESULT_CANCELED and leaves the table empty.
	 */
	@Test
	public void zeroOrUnparsablePriceIsRefusedAndDiscardSavesNothing() {
		AddEditData add = Robolectric.buildActivity(AddEditData.class).setup().get();
		add.onDialogNumberSet(0);
		done(add);
		assertEquals(app.getString(R.string.addedit_err_priceinvalid), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		((TextView) add.findViewById(R.id.add_price)).setText("abc");
		// With the toast record cleared, the next assertion proves the second attempt raised its
		// own toast.
		ShadowToast.reset();
		done(add);
		assertEquals(app.getString(R.string.addedit_err_priceinvalid), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		add.onDialogNumberSet(8);
		add.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_discard).performClick();
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
		assertEquals("", rows());
	}

	/**
	 * A category made in AddEditCategory becomes a button here only once the result is delivered,
	 * and an entry saved under it joins to that category's name.
	 */
	@Test
	public void newCategoryButtonAddsACategoryButton() {
		AddEditData add = Robolectric.buildActivity(AddEditData.class).setup().get();
		// Clicking the view with id 99 starts AddEditCategory for a result.
		add.findViewById(99).performClick();
		Intent intent = shadowOf(add).getNextStartedActivityForResult().intent;
		AddEditCategory category = Robolectric.buildActivity(AddEditCategory.class, intent).setup().get();
		((TextView) category.findViewById(R.id.category_name)).setText("Pets");
		category.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done).performClick();
		assertNull(button(add, "Pets"));
		// Returns the category screen's result code with the same intent, as the system would when
		// that screen closes.
		shadowOf(add).receiveResult(intent, shadowOf(category).getResultCode(), null);
		button(add, "Pets").performClick();
		add.onDialogNumberSet(4);
		done(add);
		Cursor c = new DatabaseManager(app).open().rawQuery("SELECT i._id FROM items i JOIN categories c ON c._id = i.category_id WHERE c.name = ?", "Pets");
		assertTrue(c.moveToFirst());
	}

	/**
	 * Searches the category buttons by label and returns null when none matches.
	 */
	private static Button button(AddEditData add, String name) {
		for (Button b : add.categoryButtons) {
			if (b.getText().toString().equals(name)) {
				return b;
			}
		}
		return null;
	}

	/**
	 * With the sticky setting on, a save posts notification 2; its quick-add view opens
	 * AddEditData, and saving there starts MainActivity with "EXIT" set, which makes it finish at
	 * once.
	 */
	@Test
	public void quickAddFromStickyNotificationExits() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_general_sticky_notify", true).commit();
		AddEditData add = Robolectric.buildActivity(AddEditData.class).setup().get();
		add.onDialogNumberSet(30);
		done(add);
		Notification sticky = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
		// The notification's RemoteViews are inflated into a throwaway parent so add_expense can
		// be clicked.
		sticky.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.add_expense).performClick();
		Intent quickIntent = shadowOf(app).getNextStartedActivity();
		AddEditData quick = Robolectric.buildActivity(AddEditData.class, quickIntent).setup().get();
		quick.onDialogNumberSet(20);
		done(quick);
		Intent back = shadowOf(quick).getNextStartedActivity();
		assertTrue(back.getBooleanExtra("EXIT", false));
		assertTrue(Robolectric.buildActivity(MainActivity.class, back).setup().get().isFinishing());
		// No category was picked, and the quick entry is stored with category 1 and type 0.
		assertTrue(rows().contains("20.0 1 0 "));
	}

	/**
	 * The widget total reads the stored 30 unsigned, where history shows expenses negated.
	 */
	@Test
	public void widgetRedrawsAfterSave() {
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int id = shadowOf(widgets).createWidget(MyAppWidgetProvider.class, R.layout.widget);
		AddEditData add = Robolectric.buildActivity(AddEditData.class).setup().get();
		add.onDialogNumberSet(30);
		done(add);
		TextView total = (TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.widget_total);
		assertEquals(AppUtils.formatCurrency(app, 30), total.getText().toString());
	}
}
