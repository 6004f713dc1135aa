/*
 * Writes the items as CSV in the four-column layout that CsvRowHandler reads back: a header row,
 * then every item with a non-zero amount joined to its category name, newest first.
 * DatabaseManager.exportCsv supplies the calendar and date formatter. process opens the manager
 * itself and closes it after the cursor is done.
 */
package com.torrivio.monas;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class CsvExportWriter implements au.com.bytecode.opencsv.CSVWriteProc {
	final DatabaseManager manager;
	private final Calendar calendar;
	private final SimpleDateFormat dateFormat;

	CsvExportWriter(DatabaseManager manager, Calendar calendar,
			SimpleDateFormat dateFormat) {
		this.manager = manager;
		this.calendar = calendar;
		this.dateFormat = dateFormat;
	}

	@Override
	public final void process(au.com.bytecode.opencsv.CSVWriter csvWrite) {
		// These titles must match, ignoring case, the ones CsvRowHandler checks on row 0.
		csvWrite.writeNext("Date (MM/DD/YYYY)", "Category", "Amount", "Note");

		manager.open();

		String query = "SELECT recorded, amount, note, name FROM "
				+ "items"
				+ " AS B JOIN "
				+ "categories"
				+ " AS R ON B.category_id=R._id WHERE amount <> 0 ORDER BY recorded DESC";

		Cursor cursor = manager.query(query);

		if (cursor.moveToFirst()) {
			do {
				// recorded holds seconds, so 1500000000 becomes 1500000000000 ms here.
				calendar.setTimeInMillis((long) cursor.getInt(cursor
						.getColumnIndex("recorded")) * 1000L);
				float amountFloat = cursor.getFloat(cursor
						.getColumnIndex("amount")) * -1f;
				String amount = Float.toString(amountFloat);

				// The sign is flipped for export, so a stored -12.5 is written as 12.5 and is
				// labelled with income_text instead of its category name.
				String category = amountFloat > 0f ? DatabaseManager.context
						.getString(R.string.income_text) : cursor.getString(cursor
						.getColumnIndex("name"));

				csvWrite.writeNext(
						dateFormat.format(calendar.getTime()),
						category,
						amount,
						cursor.getString(cursor.getColumnIndex("note")));
			} while (cursor.moveToNext());
		}
		cursor.close();
		manager.close();

	}

}
