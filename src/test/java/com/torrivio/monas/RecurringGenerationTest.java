/*
 * Inserts rows of several recurrence kinds into the recurrings table, sets the last recurring
 * check to one hour past midnight twenty days ago, and starts MainActivity so that its start-up
 * generation runs. The items each row produced, of type 1 and linked by type_id, are read back as
 * their recorded epoch seconds in ascending order. Calling both generation methods a second time
 * must add no items, so a run adds only what fell due since the stored check.
 */
package com.torrivio.monas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.torrivio.monas.preferences.Preferences;
import com.torrivio.monas.utility.AppUtils;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecurringGenerationTest {
	Context context = RuntimeEnvironment.getApplication();
	DatabaseManager db;

	@Test
	public void startAddsTheItemsDueSinceTheLastCheckOnce() {
		db = new DatabaseManager(context).open();
		Preferences.setLastRecurCheck(context, day(-20).getTimeInMillis() + 3600000);
		// Type -1 with interval 0 and a start day of month gives one item on day -10; its other
		// columns are checked below.
		long rent = insert(-1, 0, "start", day(-10).get(Calendar.DAY_OF_MONTH));
		// Every two days from day -9, stopping after three occurrences: days -9, -7 and -5.
		long daily = insert(0, 2, "start_date", secs(-9), "end", 2, "end_count", 3);
		// The weekday is stored zero-based with a trailing comma. Day -17 falls on it too, but it
		// is before the start on day -13, so only days -10 and -3 are expected.
		long weekly = insert(1, 1, "start_date", secs(-13), "weeklybyday", (day(-3).get(Calendar.DAY_OF_WEEK) - 1) + ",");
		long monthly = insert(2, 1, "start_date", secs(-400), "monthday", day(-5).get(Calendar.DAY_OF_MONTH));
		long yearly = insert(3, 1, "start_date", secs(-800), "monthday", day(-5).get(Calendar.DAY_OF_MONTH),
				"yearmonth", day(-5).get(Calendar.MONTH));
		// Started on day -30, but items begin on day -20, the day of the last check, and run up to
		// and including the end date, day -15.
		long until = insert(0, 1, "start_date", secs(-30), "end", 1, "end_date", secs(-15));
		// Its three occurrences on the 1st all fell over a year ago, so nothing is added.
		long spent = insert(2, 1, "start_date", secs(-400), "monthday", 1, "end", 2, "end_count", 3);
		long started = System.currentTimeMillis();

		Robolectric.buildActivity(MainActivity.class).setup();

		assertEquals(secs(-10) + "", recorded(rent));
		assertEquals(secs(-9) + "," + secs(-7) + "," + secs(-5), recorded(daily));
		assertEquals(secs(-10) + "," + secs(-3), recorded(weekly));
		assertEquals(secs(-5) + "", recorded(monthly));
		assertEquals(secs(-5) + "", recorded(yearly));
		assertEquals(secs(-20) + "," + secs(-19) + "," + secs(-18) + "," + secs(-17) + "," + secs(-16) + "," + secs(-15),
				recorded(until));
		assertEquals("", recorded(spent));
		Cursor item = db.rawQuery("SELECT type, amount, note, category_id, recorded_month FROM items WHERE type_id = ?", "" + rent);
		item.moveToFirst();
		// The recurring row's name lands in the item's note, and its amount, category and month
		// are carried over.
		assertEquals("1|700.0|Rent|2|" + day(-10).get(Calendar.MONTH), item.getInt(0) + "|" + item.getFloat(1) + "|"
				+ item.getString(2) + "|" + item.getInt(3) + "|" + item.getInt(4));
		item.close();
		// The stored check time moves forward to at least the moment before start-up.
		assertTrue(Preferences.getLastRecurCheck(context) >= started);

		int count = db.rawQuery("SELECT * FROM items").getCount();
		MainActivity.generateMonthlyItems(context);
		MainActivity.generateRecurringItems(context);
		assertEquals(count, db.rawQuery("SELECT * FROM items").getCount());
	}

	/**
	 * Midnight of the day offset days from today, as AppUtils.truncateToDay leaves it.
	 */
	Calendar day(int offset) {
		Calendar day = Calendar.getInstance();
		AppUtils.truncateToDay(day);
		day.add(Calendar.DATE, offset);
		return day;
	}

	long secs(int offset) {
		return day(offset).getTimeInMillis() / 1000;
	}

	/**
	 * The extra arguments are column/value pairs stored as strings. Every row gets amount 700,
	 * name Rent and category 2, and the new id is read back as the largest _id.
	 */
	long insert(int type, int interval, Object... more) {
		ContentValues row = new ContentValues();
		row.put("type", type);
		row.put("interval", interval);
		row.put("amount", 700f);
		row.put("name", "Rent");
		row.put("category_id", 2);
		for (int i = 0; i < more.length; i += 2) {
			row.put((String) more[i], more[i + 1].toString());
		}
		db.insert("recurrings", row);
		Cursor c = db.rawQuery("SELECT max(_id) FROM recurrings");
		c.moveToFirst();
		return c.getLong(0);
	}

	/**
	 * Returns an empty string when the row produced no items.
	 */
	String recorded(long rowId) {
		Cursor c = db.rawQuery("SELECT recorded FROM items WHERE type = 1 AND type_id = ? ORDER BY recorded", "" + rowId);
		StringBuilder all = new StringBuilder();
		while (c.moveToNext()) {
			all.append(all.length() > 0 ? "," : "").append(c.getLong(0));
		}
		c.close();
		return all.toString();
	}
}
