/*
 * Checks and stores one CSV row at a time for CsvImportTask. Row 0 must be the four-column header.
 * Each later row has its amount sign flipped and its category resolved by name, inserting the
 * category if it is missing, and then becomes one items row. A failing row sets importTask.message
 * with its 1-based row number and clears manager.importOk. After that, every later row is skipped.
 * The calendar and formatter are reused for all rows.
 */
package com.torrivio.monas;

import android.database.Cursor;

import com.torrivio.monas.utility.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class CsvRowHandler implements au.com.bytecode.opencsv.CSVReadProc {
	final CsvImportTask importTask;
	private final int[] colors;
	private final Calendar calendar;
	private final SimpleDateFormat dateFormat;

	CsvRowHandler(CsvImportTask importTask, int[] colors,
			Calendar calendar, SimpleDateFormat dateFormat) {
		this.importTask = importTask;
		this.colors = colors;
		this.calendar = calendar;
		this.dateFormat = dateFormat;
	}

	@Override
	public final void procRow(int index, String... line) {
		if (importTask.manager.importOk) {
			// Any row with other than four fields, the header included, fails as invalid CSV.
			if (line.length == 4) {
				if (index == 0) {
					String[] titleMonas = { "Date (MM/DD/YYYY)", "Category",
							"Amount", "Note" };
					for (int i = 0; i < line.length; i++) {
						// Compared ignoring case, so "date (mm/dd/yyyy)" is accepted as the first
						// title.
						if (!line[i].equalsIgnoreCase(titleMonas[i])) {
							importTask.message = DatabaseManager.context.getResources()
									.getString(
											R.string.importcsv_error_titleincorrect);
							importTask.manager.importOk = false;
							break;
						}
					}
				} else {
					// reverse the amount
					try {
						// Reverses the export sign: a CSV amount of 12.5 is stored as -12.5. A
						// non-numeric amount lands in the NumberFormatException handler below.
						float amountFloat = Float.valueOf(line[2]) * -1f;

						if (line[1].length() > 0) {
							boolean categoryFound = false;
							// a newly inserted category is looked up again on the next pass
							do {
								String category = "";
								int category_id = 0;
								// A positive CSV amount always goes to category 1, the category
								// onCreate inserts, whatever name the row gives.
								if (Float.valueOf(line[2]) > 0f) {
									category_id = 1;
									categoryFound = true;
								} else {
									category = line[1];

									Cursor c = null;
									try {
										c = importTask.manager
												.query("SELECT * FROM "
														+ "categories"
														+ " WHERE "
														+ "name"
														+ " ='"
														+ AppUtils.escapeSql(category)
														+ "'");

										if (c.moveToFirst()) {
											category_id = c.getInt(c
													.getColumnIndex("_id"));
											categoryFound = true;
										} else {
											// Wraps colorIndex to 0 once it exceeds length minus
											// 2, so with 10 preset colors the indices used are 0
											// through 8.
											if (importTask.colorIndex > colors.length - 2) {
												importTask.colorIndex = 0;
											}

											// categoryFound stays false after this insert, so the
											// loop runs again and the SELECT then returns the new
											// row's _id.
											importTask.manager.database
													.execSQL("INSERT INTO "
															+ "categories"
															+ " ("
															+ "name"
															+ ", "
															+ "color"
															+ ") VALUES ('"
															+ AppUtils.escapeSql(category)
															+ "','"
															+ colors[importTask.colorIndex]
															+ "')");

											importTask.colorIndex++;
										}
									} finally {
										if (c != null)
											c.close();
									}
								}

								if (categoryFound) {
									try {

										// Parsed as MM/dd/yyyy. A date that does not parse sets
										// the bad-date message below.
										calendar.setTime(dateFormat
												.parse(line[0]));

										// Truncated to the day, so every imported item falls at
										// the start of its day.
										AppUtils.truncateToDay(calendar);

										// Type "4" marks a stored negative amount (a positive CSV
										// amount), and "0" marks all others.
										String type = amountFloat < 0f ? "4"
												: "0";

										// recorded is stored in seconds. The month is Calendar's
										// zero-based value, so March is stored as 2.
										String addItemQuery = "INSERT INTO "
												+ "items"
												+ " ("
												+ "recorded"
												+ ", "
												+ "recorded_year"
												+ ", "
												+ "recorded_month"
												+ ", "
												+ "recorded_week"
												+ ", "
												+ "amount"
												+ ", "
												+ "note"
												+ ", "
												+ "category_id"
												+ ", " + "type" + ", "
												+ "type_id" + ") VALUES ('"
												+ calendar.getTimeInMillis()
												/ 1000 + "','"
												+ calendar.get(Calendar.YEAR)
												+ "','"
												+ calendar.get(Calendar.MONTH)
												+ "','"
												+ calendar.get(Calendar.WEEK_OF_YEAR)
												+ "','" + amountFloat + "','"
												+ AppUtils.escapeSql(line[3]) + "','"
												+ category_id + "','" + type
												+ "','0')";

										importTask.manager.database
												.execSQL(addItemQuery);

									} catch (ParseException e) {
										importTask.message = DatabaseManager.context.getResources()
												.getString(
														R.string.importcsv_error_bad_format_date)
												+ (index + 1);
										importTask.manager.importOk = false;
									}
									// Leaves the loop after the insert or a date error, whichever
									// happened.
									break;
								}
							} while (!categoryFound);
						} else {
							importTask.message = DatabaseManager.context.getResources()
									.getString(
											R.string.importcsv_error_category_empty)
									+ (index + 1);
							importTask.manager.importOk = false;
						}
					} catch (NumberFormatException e) {
						importTask.message = DatabaseManager.context.getResources()
								.getString(
										R.string.importcsv_error_bad_format_amount)
								+ (index + 1);
						importTask.manager.importOk = false;
					}
				}
			} else {
				importTask.message =DatabaseManager.context.getResources().getString(
						R.string.importcsv_error_invalid_csv)
						+ (index + 1);
				importTask.manager.importOk = false;
			}
		}

	}
}
