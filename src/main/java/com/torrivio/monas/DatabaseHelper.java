/*
 * Creates and upgrades the app's SQLite schema for DatabaseManager. onCreate builds the items,
 * categories, recurrings, settings and budgets tables. It seeds settings rows, inserts category 1
 * plus one row per preset category, and writes the default currency and language to shared
 * preferences. onUpgrade runs cumulative steps keyed on the old version inside one transaction.
 * Both methods read the static DatabaseManager.context, so a DatabaseManager must have been
 * constructed first.
 */
package com.torrivio.monas;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.torrivio.monas.categories.ColorPickerFragment;
import com.torrivio.monas.utility.AppUtils;

import java.util.Locale;

public final class DatabaseHelper extends SQLiteOpenHelper {
	final DatabaseManager manager;

	public DatabaseHelper(DatabaseManager manager, Context context) {
		// Raising DatabaseManager.DATABASE_VERSION is what makes SQLiteOpenHelper call onUpgrade
		// on an existing database.
		super(context, DATABASE_NAME, null, DatabaseManager.DATABASE_VERSION);
		this.manager = manager;
	}

	private static final String DATABASE_NAME = "monas";

	/**
	 * recorded holds seconds, and recorded_month holds Calendar's zero-based month, as
	 * CsvRowHandler writes them.
	 */
	private static final String CREATE_TABLE_ITEMS = "CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, type_id INTEGER, recorded LONG, recorded_year INTEGER, recorded_month INTEGER, recorded_week INTEGER, amount real, note text, category_id INTEGER)";

	private static final String CREATE_TABLE_CATEGORIES = "CREATE TABLE categories (_id INTEGER PRIMARY KEY AUTOINCREMENT, name text,color int, sort int AUTO_INCREMENT)";

	private static final String CREATE_TABLE_RECURRINGS = "CREATE TABLE recurrings (_id INTEGER PRIMARY KEY AUTOINCREMENT, category_id INTEGER, type INTEGER, amount REAL, name TEXT, start LONG, interval INT,weeklybyday TEXT,monthday int,yearmonth int, end LONG, end_date int,end_count int,start_date int)";

	private static final String CREATE_TABLE_SETTINGS = "CREATE TABLE settings ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT)";

	/**
	 * The currency symbol is captured when this class is first initialized, from the default
	 * locale at that moment. Ids 2 to 6 are set explicitly.
	 */
	private static final String CREATE_SETTINGS_DATA = "INSERT INTO settings SELECT '6' as '_id', 'pref_currency' as 'key', '"
			+ DatabaseManager.getCurrencySymbol() + "' as 'value'"
			+ " UNION SELECT '2','pref_general_decimals', 'true'"
			+ " UNION SELECT '3','pref_general_sticky_notify','false'"
			+ " UNION SELECT '4','pref_reminder', 'true'"
			+ " UNION SELECT '5','pref_reminder_time','18:00'";

	private static final String CREATE_TABLE_BUDGETS = "CREATE TABLE budgets (_id"
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, category_id INTEGER, type INTEGER, amount REAL)";

	@Override
	public final void onCreate(SQLiteDatabase db) {
		String[] presetCategories = DatabaseManager.context.getResources().getStringArray(
				R.array.preset_categories);

		int[] categoryColors = ColorPickerFragment
				.parseColors(DatabaseManager.context.getResources().getStringArray(R.array.preset_colors));

		StringBuilder insertCategoriesQuery = new StringBuilder();
		// Category 1 gets colors[0]. Preset i gets id and sort i+2 and colors[i+1], so
		// preset_colors needs at least one more entry than preset_categories. For example, 8
		// presets take ids 2 to 9 and colors 1 to 8.
		insertCategoriesQuery
				.append("INSERT INTO categories SELECT '1' as '_id', '"
						+ AppUtils
								.escapeSql(DatabaseManager.context.getString(R.string.category_other))
						+ "' as 'name', '"
						+ categoryColors[0]
						+ "' as 'color', '1' as 'sort'");

		for (int i = 0; i < presetCategories.length; i++)
			insertCategoriesQuery.append(" UNION SELECT " + "'" + (i + 2)
					+ "', '"
					+ AppUtils.escapeSql(presetCategories[i])
					+ "', "
					+ "'" + categoryColors[i + 1] + "', " + "'" + (i + 2)
					+ "'");

		// Order matters: each table is created before the statement that fills it.
		String[] QUERIES = { CREATE_TABLE_ITEMS, CREATE_TABLE_CATEGORIES,
				CREATE_TABLE_RECURRINGS, CREATE_TABLE_SETTINGS,
				CREATE_SETTINGS_DATA, CREATE_TABLE_BUDGETS,
				insertCategoriesQuery.toString() };

		for (String createQuery : QUERIES) {
			db.execSQL(createQuery);

		}
		// Default Settings
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(DatabaseManager.context).edit();
		editor.putString("pref_currency",
				DatabaseManager.getCurrencySymbol());

		editor.putString("pref_language", Locale.getDefault()
				.getLanguage());
		editor.commit();

	}

	private static final String DB_RECURRING_ADD_INTERVAL = "ALTER TABLE recurrings ADD COLUMN interval INT";

	private static final String DB_RECURRING_ADD_WEEKLYBYDAY = "ALTER TABLE recurrings ADD COLUMN weeklybyday TEXT";

	private static final String DB_RECURRING_ADD_MONTHDAY = "ALTER TABLE recurrings ADD COLUMN monthday int";

	private static final String DB_RECURRING_ADD_YEARMONTH = "ALTER TABLE recurrings ADD COLUMN yearmonth int";

	private static final String DB_RECURRING_ADD_ENDDATE = "ALTER TABLE recurrings ADD COLUMN end_date int";

	private static final String DB_RECURRING_ADD_ENDCOUNT = "ALTER TABLE recurrings ADD COLUMN end_count int";

	private static final String DB_RECURRING_ADD_STARTDATE = "ALTER TABLE recurrings ADD COLUMN start_date int";

	private static final String DB_RECURRING_TYPE_MINUS = "UPDATE recurrings SET type=-1";

	/**
	 * Copies the value of the old currency row into a pref_currency row.
	 * MIGRATE_SETTINGS_TO_PREFERENCES then deletes the old row, so the insert must run first.
	 */
	private static final String CREATE_SETTING_TABLE_IMPORT = "INSERT INTO settings SELECT '6' as '_id', 'pref_currency' as 'key', "
			+ "(SELECT value FROM settings WHERE key='currency') as 'value' UNION SELECT '2','"
			+ "pref_general_decimals" + "', 'true' UNION SELECT '3','"
			+ "pref_general_sticky_notify" + "','false'" + " UNION SELECT '4','"
			+ "pref_reminder" + "', 'true' UNION SELECT '5','"
			+ "pref_reminder_time" + "','18:00'";

	private static final String MIGRATE_SETTINGS_TO_PREFERENCES = "DELETE FROM settings WHERE key = 'currency'";

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The version checks are cumulative. For example, oldVersion 2 runs the budgets, settings
		// and recurrings steps in that order, and oldVersion 1 runs all of them.
		db.beginTransaction();

		// Update From Monas versi 1
		if (oldVersion == 1) {
			// Version 1 databases had overheads and bills tables. Their settings table is rebuilt
			// holding a single currency row, which the version-3 step below then migrates.
			String[] updateQueries = {
					"ALTER TABLE settings RENAME TO 'temp_settings'",
					CREATE_TABLE_SETTINGS,
					"INSERT INTO settings (key, value) VALUES ('currency','$')",
					"DROP TABLE 'temp_settings'",
					"ALTER TABLE overheads RENAME TO 'recurrings'",
					"ALTER TABLE bills RENAME TO 'items'",
					"DROP TABLE IF EXISTS limits" };
			for (String query : updateQueries)
				db.execSQL(query);

		}

		if (oldVersion <= 2) {
			db.execSQL(CREATE_TABLE_BUDGETS);
		}

		if (oldVersion <= 3) {
			for (String query : new String[] { CREATE_SETTING_TABLE_IMPORT,
					MIGRATE_SETTINGS_TO_PREFERENCES })
				db.execSQL(query);
		}

		// Version 5 added these columns, so only older databases get them, and only their recurring
		// rows have their type set to -1.
		if (oldVersion <= 4) {
			for (String query : new String[] { DB_RECURRING_TYPE_MINUS,
					DB_RECURRING_ADD_INTERVAL, DB_RECURRING_ADD_WEEKLYBYDAY,
					DB_RECURRING_ADD_MONTHDAY, DB_RECURRING_ADD_YEARMONTH,
					DB_RECURRING_ADD_ENDDATE, DB_RECURRING_ADD_ENDCOUNT,
					DB_RECURRING_ADD_STARTDATE })
				db.execSQL(query);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
	}

}
