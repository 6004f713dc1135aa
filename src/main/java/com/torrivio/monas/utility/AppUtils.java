/*
 * Stateless helpers shared by the screens: SQL date filters on the items table's recorded column,
 * currency text driven by the default shared preferences, calendar arithmetic, color and size
 * conversions, and a count query through DatabaseManager. buildDateFilter and getHistoryDataCount
 * build the same half-open window, from a start midnight to the midnight after today, in Unix
 * seconds. formatCurrency and parseCurrency share currencySymbol and currencyFormat, so a change
 * to either helper affects both directions.
 */
package com.torrivio.monas.utility;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateUtils;

import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.R;
import com.torrivio.monas.categories.CategoryItem;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

public final class AppUtils {

	/**
	 * SQL condition on the items columns for a date plan of date_array: 0 month to date, 1 year to
	 * date, 2 previous month, 3 last 30 days, 4 last 120 days, 5 all time, 6 last customDays days.
	 */
	public static String buildDateFilter(int plan, int customDays) {
		// All time needs no bounds, so the condition matches every row.
		if (plan == 5)
			return "1=1";
		Calendar start = Calendar.getInstance();
		truncateToDay(start);
		Calendar end = (Calendar) start.clone();
		// End is the midnight after today, so today is inside the half-open range.
		end.add(Calendar.DAY_OF_MONTH, 1);
		switch (plan) {
		case 0:
			start.set(Calendar.DAY_OF_MONTH, 1);
			break;
		case 1:
			start.set(Calendar.DAY_OF_YEAR, 1);
			break;
		// Example: on the 14th, start becomes the 1st of this month, end takes that instant, and
		// start moves back one month, giving the whole previous month up to but not including this
		// month's 1st.
		case 2:
			start.set(Calendar.DAY_OF_MONTH, 1);
			end.setTimeInMillis(start.getTimeInMillis());
			start.add(Calendar.MONTH, -1);
			break;
		case 3:
			// Going back 29 days plus today gives 30 calendar days; plan 4 does the same for 120.
			start.add(Calendar.DAY_OF_MONTH, -29);
			break;
		case 4:
			start.add(Calendar.DAY_OF_MONTH, -119);
			break;
		default:
			// Covers plan 6 and any other value: customDays 7 starts six days back, seven days
			// with today; customDays 0 puts start at end, so no row matches.
			start.add(Calendar.DAY_OF_MONTH, 1 - customDays);
		}
		// Milliseconds are divided by 1000 because the filter compares recorded against Unix
		// seconds.
		return "recorded >= " + start.getTimeInMillis() / 1000 + " AND recorded < " + end.getTimeInMillis() / 1000;
	}

	public static String getDateLabel(Context context, int plan, int customDays) {
		// Only plan 6 uses the formatted day count; every other plan indexes date_array, so plan
		// must lie inside that array.
		if (plan == 6)
			return context.getString(R.string.date_last_days, customDays);
		return context.getResources().getStringArray(R.array.date_array)[plan];
	}

	private static String currencySymbol(Context context) {
		// The default symbol "$ " carries its own trailing space, since formatCurrency joins
		// symbol and number directly.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_currency", "$ ");
	}

	private static DecimalFormat currencyFormat(Context context) {
		boolean decimals = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_general_decimals", true);
		// With decimals on, 1234.56 prints as "1,234.56"; with them off it prints as "1,235".
		return new DecimalFormat(decimals ? "#,##0.00" : "#,##0");
	}

	public static String formatCurrency(Context context, float amount) {
		return currencySymbol(context) + currencyFormat(context).format(amount);
	}

	/**
	 * Reads back a text written by formatCurrency; throws NumberFormatException on anything else.
	 */
	public static float parseCurrency(Context context, String text) {
		// Example: "$ 1,234.56" loses the symbol, then the spaces, leaving "1,234.56" for
		// DecimalFormat, which reads the grouping commas.
		String number = text.replace(currencySymbol(context), "").trim();
		try {
			return currencyFormat(context).parse(number).floatValue();
		} catch (ParseException e) {
			// The checked ParseException becomes an unchecked NumberFormatException holding the
			// full input text.
			throw new NumberFormatException(text);
		}
	}

	public static String escapeSql(String value) {
		// Doubling single quotes keeps the value inside one SQL string literal: it's becomes
		// it''s.
		return value.replace("'", "''");
	}

	/**
	 * Clears the time fields, leaving local midnight of the same date.
	 */
	public static void truncateToDay(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Calendar days from earlier to later, counted on the local dates so a DST change does not
	 * shift the count.
	 */
	public static int daysBetween(Calendar later, Calendar earlier) {
		return (int) (localDay(later) - localDay(earlier));
	}

	private static long localDay(Calendar calendar) {
		// Adding the zone and DST offsets turns UTC milliseconds into local wall-clock time before
		// dividing by a day, so two local midnights 23 hours apart across a DST change still yield
		// one day apart.
		return (calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS;
	}

	public static int monthsBetween(Calendar earlier, Calendar later) {
		// Counts month boundaries and ignores the day of month: November (MONTH 10) to February of
		// the next year gives 12 + 1 − 10 = 3.
		return (later.get(Calendar.YEAR) - earlier.get(Calendar.YEAR)) * 12 + later.get(Calendar.MONTH)
				- earlier.get(Calendar.MONTH);
	}

	public static int colorWithAlpha(int alpha, int color) {
		// Keeps the RGB bytes and replaces the top byte with alpha, so alpha must be 0 to 255; 128
		// gives 0x80.
		return (alpha << 24) | (color & 0x00FFFFFF);
	}

	/**
	 * Two decimals, half up; NaN stays NaN (no data in ComparisonFragment).
	 */
	public static double roundDouble(double value) {
		// Halves round toward positive infinity: 1.234 gives floor(123.9) / 100 = 1.23, and −0.125
		// gives floor(−12) / 100 = −0.12.
		return Math.floor(value * 100 + 0.5) / 100d;
	}

	public static int dpToPx(Context context, int dp) {
		// Example: 10 dp at density 1.5 gives 15 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static boolean isBelowIceCreamSandwich() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * Position of the CategoryItem with this id, 0 when none has it.
	 */
	public static int indexOfCategory(int categoryId, ArrayList categories) {
		for (int i = 0; i < categories.size(); i++) {
			// The raw list is cast element by element, so anything other than CategoryItem throws
			// ClassCastException.
			if (((CategoryItem) categories.get(i)).getId() == categoryId)
				return i;
		}
		// Not found returns the same value as a match at position 0, so callers then get the first
		// entry.
		return 0;
	}

	public static String getMonthName(int month0) {
		// month0 is 0-based, and the month names come from the default locale.
		return new DateFormatSymbols().getMonths()[month0];
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Number of entries (deleted ones excluded) dated today or in the days - 1 days before.
	 */
	public static int getHistoryDataCount(Context context, int days) {
		Calendar start = Calendar.getInstance();
		truncateToDay(start);
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.DAY_OF_MONTH, 1);
		// days 1 leaves only today; this is the same window as the custom plan in buildDateFilter.
		start.add(Calendar.DAY_OF_MONTH, 1 - days);
		DatabaseManager dbManager = new DatabaseManager(context).open();
		Cursor cursor = dbManager.rawQuery("SELECT COUNT(*) FROM items WHERE amount <> 0 AND recorded >= ? AND recorded < ?",
				String.valueOf(start.getTimeInMillis() / 1000), String.valueOf(end.getTimeInMillis() / 1000));
		// COUNT(*) always yields exactly one row, so moving to the first row is enough.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		// The cursor is closed before the manager that produced it.
		cursor.close();
		dbManager.close();
		return count;
	}
}
