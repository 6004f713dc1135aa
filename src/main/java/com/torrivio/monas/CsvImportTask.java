/*
 * Runs a CSV import off the UI thread inside one database transaction. onPreExecute shows a
 * progress dialog, and doInBackground takes the file path and overwrite flag and feeds every row
 * to CsvRowHandler. onPostExecute then dismisses the dialog and toasts message. Rows report
 * failure by setting message and clearing manager.importOk, and the transaction commits only if
 * that flag is still true at the end.
 */
package com.torrivio.monas;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torrivio.monas.categories.ColorPickerFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class CsvImportTask extends AsyncTask {
	final DatabaseManager manager;
	/**
	 * Shared with CsvRowHandler across rows, so each newly created category takes the next preset
	 * color.
	 */
	int colorIndex = 0;
	/**
	 * Set by CsvRowHandler on a row error, or below on success or when the file cannot be read.
	 */
	String message;
	ProgressDialog progressDialog;

	@Override
	protected final Object doInBackground(Object... params) {
		return importCsv((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		progressDialog.dismiss();
		Toast.makeText(DatabaseManager.context, message, Toast.LENGTH_SHORT)
				.show();
	}

	CsvImportTask(DatabaseManager manager) {
		this.manager = manager;
	}

	private String importCsv(String... params) {
		manager.open();

		manager.database.beginTransaction();
		// params[0] is the file path and params[1] is "true" or "false", as
		// DatabaseManager.importCsv builds them.
		boolean overwriteBool = Boolean.parseBoolean(params[1]);
		if (overwriteBool) {
			// Clearing runs inside the transaction, so a failed import rolls the deletion back
			// too.
			manager.clearData();
		}

		final SimpleDateFormat dateFormat;
		final Calendar calendar;

		dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		calendar = Calendar.getInstance();

		final int[] categoryColors = ColorPickerFragment.parseColors(DatabaseManager.context
				.getResources()
				.getStringArray(R.array.preset_colors));

		try {
			au.com.bytecode.opencsv.CSV csv = au.com.bytecode.opencsv.CSV.create();

			String importPath = params[0];

			CsvRowHandler rowHandler = new CsvRowHandler(this, categoryColors,
					calendar, dateFormat);
			au.com.bytecode.opencsv.CSVReader csvReader = csv.reader(new File(importPath));
			try {
				csvReader.read(rowHandler);
			} finally {
				try {
					csvReader.close();
				} catch (IOException ignored) {
				}
			}

		} catch (Exception e) {

			// Every exception from opening or reading the file is reported with the not-found
			// message.
			message = DatabaseManager.context
					.getString(R.string.importcsv_failed_not_found);
			manager.importOk = false;
		}

		// On failure the transaction is not marked successful, so endTransaction discards every
		// insert. importOk is reset to true so that the next import starts clean.
		if (manager.importOk) {
			message = DatabaseManager.context.getResources().getString(
					R.string.importcsv_success_import);
			manager.database.setTransactionSuccessful();
		} else
			manager.importOk = true;

		manager.database.endTransaction();
		manager.close();
		return null;
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(DatabaseManager.context);
		progressDialog.setTitle(R.string.importCSV_title);
		progressDialog.setMessage(DatabaseManager.context.getString(
				R.string.importcsv_message));
		progressDialog.show();

	}

}
