/*
 * Drives the Preferences screen through CSV export and import, database backup and restore, data
 * reset, the daily reminder, the sticky notification, the lock pattern, display settings and the
 * about entries. Rows are written straight to the database with addItem(), entries are tapped with
 * click(), dialogs are answered with press() and file pickers with pick(), and dump() reads
 * results back as text. startSettings() makes background tasks run on the calling thread, so an
 * import has finished by the next line.
 */
package com.torrivio.monas.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.common.util.concurrent.MoreExecutors;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;
import com.torrivio.monas.TestHost;
import com.torrivio.monas.preferences.reminder.NotifyService;
import com.torrivio.monas.utility.AppUtils;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	/**
	 * Kept so a test can destroy the screen and build a fresh one.
	 */
	private ActivityController<Preferences> controller;
	private Preferences prefs;

	@Before
	public void startSettings() {
		// The CSV import task runs at once on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
		TestHost.bindServices();
		controller = Robolectric.buildActivity(Preferences.class).setup();
		prefs = controller.get();
	}

	/** Taps the row of a preference. */
	private void click(String key) {
		// The row is matched by identity in the list's adapter and clicked at its position;
		// draining the looper then puts dialogs and started activities in place.
		Preference pref = prefs.findPreference(key);
		ListAdapter adapter = prefs.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) == pref)
				prefs.getListView().performItemClick(null, i, i);
		ShadowLooper.idleMainLooper();
	}

	private void addItem(float amount, int categoryId, String note) {
		ContentValues values = new ContentValues();
		// Negative amounts get type 4, and recorded is the current time in seconds.
		values.put("type", amount < 0 ? 4 : 0);
		values.put("recorded", System.currentTimeMillis() / 1000);
		values.put("amount", amount);
		values.put("note", note);
		values.put("category_id", categoryId);
		DatabaseManager db = new DatabaseManager(prefs).open();
		db.insert("items", values);
		db.close();
	}

	public static String dump(Context context, String sql) {
		DatabaseManager db = new DatabaseManager(context).open();
		Cursor c = db.query(sql);
		// Columns are joined with '|' and each row ends with a newline, so a row of 9 and "before
		// backup" reads "9|before backup\n"; a null column prints as "null".
		StringBuilder out = new StringBuilder();
		while (c.moveToNext())
			for (int i = 0; i < c.getColumnCount(); i++)
				out.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "|" : "\n");
		c.close();
		db.close();
		return out.toString();
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private Uri sharedFile() {
		// The started intent wraps a SEND intent in EXTRA_INTENT, and that intent carries the
		// written file as EXTRA_STREAM.
		Intent send = shadowOf(prefs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	/** Taps the preference and picks the file in the picker it opens. */
	private void pick(String key, Uri file) {
		click(key);
		Intent picker = shadowOf(prefs).getNextStartedActivity();
		// Answers the picker with RESULT_OK and the given Uri as data, which may be null.
		shadowOf(prefs).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
	}

	private void importCsv(Uri file, boolean overwrite) {
		pick("pref_import_fromCSV", file);
		// In the import dialog, positive overwrites and negative appends.
		press(overwrite ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
	}

	/**
	 * The amount-0 row is left out of the export, so the file holds the header and two rows.
	 * Importing it over the data gives back the same non-zero rows, each dated today's midnight,
	 * because the CSV keeps only a date. Appending a one-row file then adds a row under the new
	 * category Pets, with its -7 stored as 7 and year 2014.
	 */
	@Test
	public void csvExportThenImportRoundTrip() throws Exception {
		addItem(12.5f, 2, "lunch");
		addItem(-100f, 1, "salary");
		addItem(0f, 2, "deleted");
		click("pref_export_toCSV");
		File csv = new File(sharedFile().getPath());
		List<String> lines = Files.readAllLines(csv.toPath());
		assertEquals("\"Date (MM/DD/YYYY)\",\"Category\",\"Amount\",\"Note\"", lines.get(0));
		assertEquals(3, lines.size());
		String items = "SELECT i.amount, c.name, i.note FROM items i JOIN categories c ON c._id = i.category_id WHERE i.amount <> 0 ORDER BY i.amount";
		String before = dump(prefs, items);

		importCsv(Uri.fromFile(csv), true);
		assertEquals("CSV imported", ShadowToast.getTextOfLatestToast());
		assertEquals(before, dump(prefs, items));
		Calendar midnight = Calendar.getInstance();
		AppUtils.truncateToDay(midnight);
		// DISTINCT yields one line, so every row shares the midnight value in seconds.
		assertEquals(midnight.getTimeInMillis() / 1000 + "\n", dump(prefs, "SELECT DISTINCT recorded FROM items"));

		// Appending a file that names a new category adds the category and keeps what was there.
		write(csv, "Date (MM/DD/YYYY),Category,Amount,Note\n01/31/2014,Pets,-7,food\n");
		importCsv(Uri.fromFile(csv), false);
		// Three rows: the two re-imported ones plus the appended one.
		assertEquals("3\n", dump(prefs, "SELECT count(*) FROM items"));
		assertEquals("7|Pets|food\n", dump(prefs, "SELECT i.amount, c.name, i.note FROM items i JOIN categories c ON c._id = i.category_id WHERE i.recorded_year = 2014"));
	}

	/**
	 * Each malformed file must fail with its own message and leave the kept row alone, even when a
	 * valid row precedes it and overwrite was chosen. The header counts as row 1, so the bad line
	 * after one good row is row 3.
	 */
	@Test
	public void csvImportErrorsNameTheRowAndChangeNothing() throws Exception {
		addItem(5f, 2, "kept");
		File csv = new File(Environment.getExternalStorageDirectory(), "in.csv");
		String rows = "Date (MM/DD/YYYY),Category,Amount,Note\n01/02/2014,Food,-3,ok\n";
		String[][] cases = {{"Date,Category,Amount,Note\n", "The CSV header is not correct"},
				{rows + "2014-01-03,Food,-3,x\n", "Wrong date format in row 3"},
				{rows + "01/03/2014,Food,abc,x\n", "Wrong amount format in row 3"},
				{rows + "01/03/2014,,-3,x\n", "Empty category in row 3"},
				{rows + "01/03/2014,Food\n", "Invalid CSV data in row 3"}};
		for (String[] c : cases) {
			write(csv, c[0]);
			importCsv(Uri.fromFile(csv), true);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			assertEquals("5|kept\n", dump(prefs, "SELECT amount, note FROM items"));
		}
	}

	private static void write(File file, String text) throws Exception {
		// FileWriter replaces the file, so each case starts from only its own text.
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	/**
	 * A backup taken with currency € brings back both the rows and that setting over later
	 * changes, then starts MainActivity. A text file, a picker answer with no Uri and a stream
	 * that throws are each refused.
	 */
	@Test
	public void backupThenImportRestoresDataAndSettings() throws Exception {
		addItem(9f, 2, "before backup");
		PreferenceManager.getDefaultSharedPreferences(prefs).edit().putString("pref_currency", "€").commit();
		controller.destroy();
		prefs = Robolectric.buildActivity(Preferences.class).setup().get();
		click("pref_export");
		Uri backup = sharedFile();

		click("pref_reset_data");
		press(DialogInterface.BUTTON_POSITIVE);
		addItem(1f, 2, "after backup");
		PreferenceManager.getDefaultSharedPreferences(prefs).edit().putString("pref_currency", "£").commit();
		pick("pref_import", backup);
		assertEquals("Database imported", ShadowToast.getTextOfLatestToast());
		assertEquals("9|before backup\n", dump(prefs, "SELECT amount, note FROM items"));
		assertEquals("€", PreferenceManager.getDefaultSharedPreferences(prefs).getString("pref_currency", ""));
		assertEquals(MainActivity.class.getName(), shadowOf(prefs).getNextStartedActivity().getComponent().getClassName());

		// A file that is not a database is refused and the data stays.
		File text = new File(Environment.getExternalStorageDirectory(), "notes.txt");
		write(text, "not a database");
		pick("pref_import", Uri.fromFile(text));
		assertEquals("The selected file is not a valid database", ShadowToast.getTextOfLatestToast());
		assertEquals("9|before backup\n", dump(prefs, "SELECT amount, note FROM items"));
		// So is a picker answer that names no file.
		pick("pref_import", null);
		assertEquals("The selected file is not a valid database", ShadowToast.getTextOfLatestToast());
		assertEquals("9|before backup\n", dump(prefs, "SELECT amount, note FROM items"));

		// A copy that fails partway is reported as a failure.
		Uri document = Uri.parse("content://documents" + backup.getPath());
		shadowOf(prefs.getContentResolver()).registerInputStream(document, new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("connection lost");
			}
		});
		pick("pref_import", document);
		assertEquals("Import failed", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Cancelling the reset keeps one item, categories 1 and 2, one budget and one recurring entry.
	 * Confirming empties items, budgets and recurrings and keeps category 1 but not 2.
	 */
	@Test
	public void resetEmptiesDataButKeepsCategoryOne() {
		addItem(9f, 2, "x");
		DatabaseManager db = new DatabaseManager(prefs).open();
		ContentValues v = new ContentValues();
		v.put("category_id", 2);
		v.put("amount", 10);
		db.insert("budgets", v);
		// The budget's values are reused for the recurring row, with type and name added.
		v.put("type", -1);
		v.put("name", "rent");
		db.insert("recurrings", v);
		db.close();
		// Only category ids below 3 are listed, so the reset is judged on categories 1 and 2.
		String counts = "SELECT (SELECT count(*) FROM items), (SELECT group_concat(_id) FROM categories WHERE _id < 3), (SELECT count(*) FROM budgets), (SELECT count(*) FROM recurrings)";
		click("pref_reset_data");
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1|1,2|1|1\n", dump(prefs, counts));
		click("pref_reset_data");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0|1|0|0\n", dump(prefs, counts));
		assertEquals("All data has been reset", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Setting 7:30 schedules one alarm within the next day. When run, NotifyService posts
	 * notification 1 only while no entry exists today, and the alarm stays scheduled until the
	 * reminder is turned off.
	 */
	@Test
	public void reminderAlarmAtItsTimeNotifiesOnlyWithoutEntriesToday() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) prefs.getSystemService(Activity.ALARM_SERVICE));
		click("pref_reminder");
		click("pref_reminder_time");
		TimePicker picker = (TimePicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		picker.setCurrentHour(7);
		picker.setCurrentMinute(30);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		// 86400000 ms is 24 hours, so this is the next 7:30, not a later one.
		assertTrue(at.after(Calendar.getInstance()) && alarm.getTriggerAtMs() - System.currentTimeMillis() <= 86400000L);

		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(NotifyService.class.getName(), fired.getComponent().getClassName());
		NotificationManager manager = (NotificationManager) prefs.getSystemService(Activity.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);
		// Runs the service directly with the alarm's intent, as if the alarm had fired.
		Robolectric.buildService(NotifyService.class, fired).create().startCommand(0, 1);
		assertEquals(prefs.getString(R.string.reminder_notification_title), notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
		// Clearing notifications lets the second run show whether it posts again.
		manager.cancelAll();
		addItem(3f, 2, "coffee");
		Robolectric.buildService(NotifyService.class, fired).create().startCommand(0, 2);
		assertNull(notifications.getNotification(1));
		assertEquals(1, alarms.getScheduledAlarms().size());

		click("pref_reminder");
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	/**
	 * Expenses of 12.5 and 2 show a today total of $-14.50 in notification 2, which cannot be
	 * cleared. Its add button opens quick mode for an expense, and turning the setting off removes
	 * the notification.
	 */
	@Test
	public void stickyNotificationShowsTodaysTotalAndGoesAway() {
		addItem(12.5f, 2, "lunch");
		addItem(2f, 3, "bus");
		ShadowNotificationManager notifications = shadowOf((NotificationManager) prefs.getSystemService(Activity.NOTIFICATION_SERVICE));
		click("pref_general_sticky_notify");
		Notification sticky = notifications.getNotification(2);
		assertTrue((sticky.flags & Notification.FLAG_NO_CLEAR) != 0);
		View shown = sticky.contentView.apply(prefs, new FrameLayout(prefs));
		assertEquals("$-14.50", ((TextView) shown.findViewById(R.id.today_total)).getText().toString());
		shown.findViewById(R.id.add_expense).performClick();
		Intent quickAdd = shadowOf(prefs).getNextStartedActivity();
		// Each default is the opposite of the expected value, so each assertion needs its extra to
		// be present.
		assertFalse(quickAdd.getBooleanExtra("isIncome", true));
		assertTrue(quickAdd.getBooleanExtra("isQuickMode", false));
		click("pref_general_sticky_notify");
		assertNull(notifications.getNotification(2));
	}

	/**
	 * Drawing 1236 twice sets a pattern and swaps which lock entries are enabled. A later
	 * MainActivity asks for it and finishes on a wrong pattern. Disabling needs the right pattern,
	 * and afterwards MainActivity starts nothing.
	 */
	@Test
	public void lockPatternSetAskedOnStartAndDisabled() {
		click("pref_lock");
		Intent create = shadowOf(prefs).getNextStartedActivity();
		LockPatternActivity screen = Robolectric.buildActivity(LockPatternActivity.class, create).setup().get();
		draw(screen, "1236");
		draw(screen, "1236");
		assertTrue(screen.isFinishing());
		shadowOf(prefs).receiveResult(create, shadowOf(screen).getResultCode(), null);
		assertFalse(prefs.findPreference("pref_lock").isEnabled());
		assertTrue(prefs.findPreference("pref_disable_lock").isEnabled());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent compare = shadowOf(main).getNextStartedActivity();
		screen = Robolectric.buildActivity(LockPatternActivity.class, compare).setup().get();
		draw(screen, "1235");
		shadowOf(main).receiveResult(compare, shadowOf(screen).getResultCode(), null);
		assertTrue(main.isFinishing());

		click("pref_disable_lock");
		compare = shadowOf(prefs).getNextStartedActivity();
		screen = Robolectric.buildActivity(LockPatternActivity.class, compare).setup().get();
		draw(screen, "1236");
		shadowOf(prefs).receiveResult(compare, shadowOf(screen).getResultCode(), null);
		assertTrue(prefs.findPreference("pref_lock").isEnabled());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	private static void draw(Activity screen, String cells) {
		// Each character is the tag of a view clicked in order, and the "done" view ends the
		// drawing.
		View root = screen.findViewById(android.R.id.content);
		for (char cell : cells.toCharArray())
			root.findViewWithTag(String.valueOf(cell)).performClick();
		root.findViewWithTag("done").performClick();
	}

	/**
	 * The currency keeps its trailing space in the summary and in amounts. Language entry 2 shows
	 * 1.234,75, entry 1 switches back, and the decimals toggle rounds 1234.75 to 1,235. Plan item
	 * 6 opens a number picker, whose value 10 gives "Last 10 days".
	 */
	@Test
	public void currencyLanguageDecimalsAndCustomPlanChangeTheSummary() {
		addItem(1234.75f, 2, "rent");
		click("pref_currency");
		((EditTextPreference) prefs.findPreference("pref_currency")).getEditText().setText("€ ");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("€ ", prefs.findPreference("pref_currency").getSummary());
		assertEquals("€ 1,234.75", summaryText(R.id.expTotal));
		language(2);
		assertEquals("€ 1.234,75", summaryText(R.id.expTotal));
		language(1);
		click("pref_general_decimals");
		assertEquals("€ 1,235", summaryText(R.id.expTotal));

		click("pref_summary_plan");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		ShadowLooper.idleMainLooper();
		((NumberPicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.numberPicker)).setValue(10);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Last 10 days", summaryText(R.id.month));
	}

	private void language(int entry) {
		click("pref_language");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
		ShadowLooper.idleMainLooper();
	}

	private static String summaryText(int id) {
		// A new MainActivity is built each time so it reads the current settings.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Changelog and licenses each show a dialog. Translation, once confirmed, and rate and
	 * community each start an intent whose data is the matching address.
	 */
	@Test
	public void aboutEntriesOpenWhatTheyName() {
		click("pref_changelog");
		assertEquals(prefs.getString(R.string.pref_changelog_dialog_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		click("pref_open_source_licenses");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		click("pref_help_translation");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(prefs.getString(R.string.translation_url), shadowOf(prefs).getNextStartedActivity().getDataString());
		click("pref_rate");
		assertEquals("market://details?id=com.torrivio.monas", shadowOf(prefs).getNextStartedActivity().getDataString());
		click("pref_community");
		assertEquals(prefs.getString(R.string.community_url), shadowOf(prefs).getNextStartedActivity().getDataString());
	}
}
