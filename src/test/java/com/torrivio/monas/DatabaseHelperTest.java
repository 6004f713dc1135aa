/*
 * Checks DatabaseHelper's upgrade path by writing old-schema files directly under the app's
 * "monas" database name. The cases are a version 1 file with bills, overheads, limits and a
 * user-keyed settings table, a version 3 file holding its own currency row, and a current database
 * re-run through onUpgrade from 5 to 6. Rows read through PreferencesTest.dump are compared as
 * pipe-joined lines.
 */
package com.torrivio.monas;

import static com.torrivio.monas.preferences.PreferencesTest.dump;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	private static final String ITEMS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, type_id INTEGER, recorded LONG, recorded_year INTEGER, recorded_month INTEGER, recorded_week INTEGER, amount real, note text, category_id INTEGER)";
	private static final String RECURRINGS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, category_id INTEGER, type INTEGER, amount REAL, name TEXT, start LONG, end LONG)";

	/**
	 * Removes any earlier file, creates the databases folder that openOrCreateDatabase needs, and
	 * always adds a categories table with row 1 'Other' before running the given statements.
	 */
	private static void oldDatabase(Application app, int version, String... sql) {
		app.deleteDatabase("monas");
		app.getDatabasePath("monas").getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("monas"), null);
		db.execSQL("CREATE TABLE categories (_id INTEGER PRIMARY KEY AUTOINCREMENT, name text, color int, sort int)");
		db.execSQL("INSERT INTO categories VALUES (1, 'Other', 0, 1)");
		for (String s : sql)
			db.execSQL(s);
		// The stored user version is the version the helper starts upgrading from.
		db.setVersion(version);
		db.close();
	}

	@Test
	public void olderDatabasesAreUpgradedKeepingTheirData() {
		Application app = RuntimeEnvironment.getApplication();
		oldDatabase(app, 1,
				"CREATE TABLE settings (_id INTEGER PRIMARY KEY, user_id INTEGER, category TEXT, key TEXT, value TEXT)",
				"CREATE TABLE bills " + ITEMS, "INSERT INTO bills (recorded, amount, note, category_id) VALUES (1000, 4.5, 'old bill', 1)",
				"CREATE TABLE overheads " + RECURRINGS, "INSERT INTO overheads (category_id, type, amount, name, start) VALUES (1, 0, 20, 'rent', 5)",
				"CREATE TABLE limits (_id INTEGER PRIMARY KEY, type INTEGER, category_id INTEGER, amount_limit REAL)");
		// The bill is expected to move into items with its amount and note intact.
		assertEquals("4.5|old bill\n", dump(app, "SELECT amount, note FROM items"));
		// The overhead row arrives as a recurring with type −1, and the newer interval and
		// start_date columns are null.
		assertEquals("-1|rent|5|null|null\n", dump(app, "SELECT type, name, start, interval, start_date FROM recurrings"));
		assertEquals("0\n", dump(app, "SELECT count(*) FROM budgets"));
		assertEquals("0\n", dump(app, "SELECT count(*) FROM sqlite_master WHERE name = 'limits'"));
		// The version 1 settings table is expected to hold exactly these five preference rows, in
		// insertion order.
		assertEquals("pref_general_decimals|true\npref_general_sticky_notify|false\npref_reminder|true\npref_reminder_time|18:00\npref_currency|$\n",
				dump(app, "SELECT key, value FROM settings ORDER BY _id"));

		// A version 3 database keeps its own currency setting.
		oldDatabase(app, 3,
				"CREATE TABLE settings (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT)",
				"INSERT INTO settings (key, value) VALUES ('currency', '€')",
				"CREATE TABLE items " + ITEMS, "CREATE TABLE recurrings " + RECURRINGS,
				"CREATE TABLE budgets (_id INTEGER PRIMARY KEY AUTOINCREMENT, category_id INTEGER, type INTEGER, amount REAL)");
		// The old 'currency' key is renamed to 'pref_currency' and keeps its value, and no
		// 'currency' row remains.
		assertEquals("€\n", dump(app, "SELECT value FROM settings WHERE key = 'pref_currency'"));
		assertEquals("0\n", dump(app, "SELECT count(*) FROM settings WHERE key = 'currency'"));

		// A database that already has the version 5 columns upgrades again and keeps its rules.
		app.deleteDatabase("monas");
		// Opening after the delete creates a database with the current schema, including interval.
		DatabaseManager manager = new DatabaseManager(app).open();
		manager.database.execSQL("INSERT INTO recurrings (type, name, interval) VALUES (2, 'gym', 3)");
		// Calling onUpgrade directly forces the 5→6 step over columns that already exist, and the
		// gym row must survive it unchanged.
		new DatabaseHelper(manager, app).onUpgrade(manager.database, 5, 6);
		manager.close();
		assertEquals("2|gym|3\n", dump(app, "SELECT type, name, interval FROM recurrings"));
	}
}
