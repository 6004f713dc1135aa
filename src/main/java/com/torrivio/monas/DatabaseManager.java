/*
 * Owns the database handle and the file-level data operations: opening and closing, raw queries,
 * file backup, CSV export and import, replacing the database from a file, and thin insert, update
 * and delete wrappers. Constructing one sets the static context and databasePath that
 * DatabaseHelper, the CSV classes and the static methods read. database and helper are set only by
 * open(), so open must precede query, insert or importDatabase. close releases the helper from the
 * latest open.
 */
package com.torrivio.monas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Locale;

public final class DatabaseManager {
	private DatabaseHelper helper;
	SQLiteDatabase database;

	/**
	 * DatabaseHelper passes this to SQLiteOpenHelper, so raising it triggers onUpgrade.
	 */
	final static Integer DATABASE_VERSION = 5;
	/**
	 * Static and overwritten by every constructor call, so the most recently constructed manager's
	 * context is the one used everywhere.
	 */
	static Context context;
	/**
	 * The directory ending in "/databases/". "monas" is appended to reach the database file.
	 */
	public static String databasePath = "";

	/**
	 * Shared import status. CsvRowHandler clears it on the first bad row, and CsvImportTask reads
	 * it and then sets it back to true.
	 */
	boolean importOk = true;

	public DatabaseManager(Context ctx) {
		context = ctx;

		databasePath = context.getApplicationInfo().dataDir + "/databases/";
	}

	/**
	 * Get Currency Symbol from current Locale
	 * 
	 * @return currency symbol
	 */
	public static String getCurrencySymbol() {
		String result = "$";
		try {
			// Currency.getInstance throws for a locale it cannot map to a currency, in which case
			// "$" is kept.
			result = Currency.getInstance(Locale.getDefault()).getSymbol();
		} catch (Exception ignored) {
		}
		return result;
	}

	public final DatabaseManager open() {
		// Each call builds a new helper, and close() closes only the one from the latest call.
		helper = new DatabaseHelper(this, context);
		database = helper.getWritableDatabase();
		return this;
	}

	public final DatabaseManager openDatabase() {
		return open();
	}

	public final void close() {
		helper.close();
	}

	public final void closeDatabase() {
		close();
	}

	/**
	 * Runs SQL without bound arguments, so callers build the statement themselves, escaping text
	 * with AppUtils.escapeSql.
	 */
	public final Cursor query(String sqlstatement) {
		return database.rawQuery(sqlstatement, null);
	}

	public final Cursor rawQuery(String sql, String... args) {
		return database.rawQuery(sql, args);
	}

	/**
	 * Backup current state database to external memory
	 */
	public static Uri backupDatabase() {
		// DateFormat
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy HH.mm.ss");
		Calendar calendar = Calendar.getInstance();
		// The backup name is the current time formatted as "MMM d, yyyy HH.mm.ss" plus ".monas".
		String currentDateandTime = sdf.format(calendar.getTime());

		// Filename
		String dbName = currentDateandTime + ".monas";

		File dbFile = new File(databasePath + "monas");

		File exportDir = new File(Environment.getExternalStorageDirectory(),
				"backup/monas");
		File file = new File(exportDir, dbName);

		// Make sure folder exists
		if (!exportDir.exists()) {
			exportDir.mkdirs();
		}

		try {
			file.createNewFile();

			// Copies the whole database file byte for byte through a channel transfer.
			FileChannel src = new FileInputStream(dbFile).getChannel();
			FileChannel dst = new FileOutputStream(file).getChannel();

			try {
				src.transferTo(0, src.size(), dst);
			} finally {
				if (src != null) {
					src.close();
				}
				if (dst != null) {
					dst.close();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();

			// null means the backup failed, so callers must check before using the Uri.
			return null;
		}

		return Uri.fromFile(file);
	}

	/**
	 * Export database to CSV format
	 */
	public final Uri exportCsv() {

		// DateFormat
		String currentDateandTime = new SimpleDateFormat(
				"MMM d, yyyy HH.mm.ss").format(Calendar.getInstance().getTime());

		// Filename
		String dbName = "Monas " + currentDateandTime + ".csv";

		// Check for folder
		File exportDir = new File(Environment.getExternalStorageDirectory(),
				"backup/monas");
		File file = new File(exportDir, dbName);
		if (!exportDir.exists()) {
			exportDir.mkdirs();
		}

		try {
			file.createNewFile();

			final Calendar cal = Calendar.getInstance();
			// One calendar and one MM/dd/yyyy formatter are handed to CsvExportWriter and reused
			// for every row.
			final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

			au.com.bytecode.opencsv.CSV csv = au.com.bytecode.opencsv.CSV.create();
			CsvExportWriter exportWriter = new CsvExportWriter(this, cal, sdf);
			au.com.bytecode.opencsv.CSVWriter csvWriter = csv.writer(file);

			try {
				// A RuntimeException from the write closes the writer and is rethrown. A close
				// failure after a successful write is rethrown as CSVRuntimeException, not turned
				// into a null return.
				csvWriter.write(exportWriter);
			} catch (RuntimeException e) {
				try {
					csvWriter.close();
				} catch (Exception ignored) {
				}
				throw e;
			}
			try {
				csvWriter.close();
			} catch (Exception e) {
				throw new au.com.bytecode.opencsv.CSVRuntimeException(e);
			}
		} catch (IOException e) {
			e.printStackTrace();

			// Returns null when the file cannot be written, so callers must check for it.
			return null;
		}

		return Uri.fromFile(file);
	}

	public final void clearData() {
		database.execSQL("DELETE FROM items");
		// Category 1 is kept because CsvRowHandler files positive amounts under it.
		database.execSQL("DELETE FROM categories WHERE _id <> 1");
		database.execSQL("DELETE FROM budgets");
		database.execSQL("DELETE FROM recurrings");
	}

	/**
	 * Import Data From Monas CSV
	 * 
	 * @param overwrite
	 *            - whether existing data is cleared first
	 */
	public final void importCsv(final Uri uri, boolean overwrite) {

		// The import runs asynchronously, so this method returns before any row is read. Its
		// result is reported only by toast.
		CsvImportTask importtask = new CsvImportTask(this);
		importtask.execute(new String[] { uri.getPath(),
				String.valueOf(overwrite), });

	}

	/**
	 * Import database from given Uri to default database path.
	 * 
	 * @param uri
	 *            Uri database file
	 */
	public final void importDatabase(Uri uri) {
		File dbFile = new File(databasePath + "monas");
		boolean db_exist = dbFile.exists();

		// Validation comes first, so an unusable file leaves the current database untouched.
		String err = validateDatabase(uri);

		if (err != null) {
			Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
		} else {
			if (db_exist) {
				context.deleteDatabase("monas");
			}

			// Opening and closing the helper after deletion makes onCreate build a fresh file,
			// which copyDatabase then overwrites. helper must already exist from an earlier
			// open().
			helper.getReadableDatabase();

			helper.close();

			try {
				copyDatabase(uri);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.pref_importfailed,
						Toast.LENGTH_SHORT).show();
				return;
			}

			Toast.makeText(context, R.string.import_database_success,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Make sure database file is valid
	 * 
	 * @param uri
	 * @return Error message or Null if no error occur
	 */
	private static String validateDatabase(Uri uri) {

		// Returns null only on success. A missing column gives database_wrong, and any other
		// failure database_invalid.
		String error = null;
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			String path = uri.getPath();

			db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READONLY);

			// select is fixed to "items", so only the items columns are checked.
			String select = "items";

			c = db.query(true, select, null, null, null, null, null,
					null, null);

			final String[] ITEM_TABLE = new String[] { "type", "type_id",
					"recorded", "recorded_year", "recorded_month",
					"recorded_week", "amount", "note", "category_id" };

			final String[] CATEGORY_TABLE = new String[] { "name", "color",
					"sort" };

			final String[] LIMIT_TABLE = new String[] { "type", "category_id",
					"amount_limit" };

			final String[] SCHEDULE_TABLE = new String[] { "category_id",
					"type", "amount", "name", "start", "end" };

			final String[] SETTING_TABLE = new String[] { "user_id",
					"category", "key", "value" };

			String[] table_field = null;
			if (select.contentEquals("items")) {
				table_field = ITEM_TABLE;
			} else if (select.contentEquals("categories")) {
				table_field = CATEGORY_TABLE;
			} else if (select.contentEquals("limits")) {
				table_field = LIMIT_TABLE;
			} else if (select.contentEquals("recurrings")) {
				table_field = SCHEDULE_TABLE;
			} else if (select.contentEquals("settings")) {
				table_field = SETTING_TABLE;
			}

			for (String s : table_field) {
				// getColumnIndexOrThrow throws IllegalArgumentException for a missing column,
				// which maps to database_wrong. An unopenable file raises SQLiteException instead,
				// which maps to database_invalid.
				c.getColumnIndexOrThrow(s);
			}

		} catch (IllegalArgumentException e) {
			error = context.getString(R.string.database_wrong);
			e.printStackTrace();

		} catch (SQLiteException e) {
			error = context.getString(R.string.database_invalid);
			e.printStackTrace();
		} catch (Exception e) {
			error = context.getString(R.string.database_invalid);
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return error;
	}

	/**
	 * Copy database
	 * 
	 * @param uri
	 * @throws IOException
	 */
	private static void copyDatabase(Uri uri) throws IOException {

		// Reads through the content resolver, while validateDatabase opens uri.getPath() directly.
		InputStream myInput = context.getContentResolver().openInputStream(uri);

		String outFileName = databasePath + "monas";

		OutputStream myOutput = null;
		try {
			myOutput = new FileOutputStream(outFileName);

			byte[] buffer = new byte[1024];
			int length;
			// Copies 1024 bytes at a time and stops once read returns 0 or -1.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
		} finally {
			if (myOutput != null) {
				myOutput.close();
			}
			myInput.close();
		}

	}

	/************ DATABASE HELPER ***************/
	public final void insert(String table, ContentValues values) {
		database.insert(table, null, values);
	}

	public final void update(String table, ContentValues values, String where) {
		database.update(table, values, where, null);
	}

	public final void delete(String table, String where) {
		database.delete(table, where, null);
	}

	public final void resetItemAmount(int id) {
		ContentValues values = new ContentValues();

		// A zero amount also drops the item from CSV export, which skips amount 0.
		values.put("amount", 0);
		database.update("items", values, "_id=" + id, null);
	}

}
