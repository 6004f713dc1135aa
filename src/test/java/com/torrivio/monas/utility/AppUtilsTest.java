/*
 * Checks that AppUtils formats amounts using the currency symbol and decimal setting written to
 * the default shared preferences, and that parseCurrency reads that output back.
 */
package com.torrivio.monas.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

	@Test
	public void currencyFollowsPrefsAndParsesBack() {
		Application app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so both values are stored before the next formatCurrency
		// call reads them.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_currency", "Rp ")
				.putBoolean("pref_general_decimals", true).commit();
		assertEquals("Rp 1,234.50", AppUtils.formatCurrency(app, 1234.5f));
		assertEquals(-1234.5f, AppUtils.parseCurrency(app, AppUtils.formatCurrency(app, -1234.5f)), 0);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_currency", "€")
				.putBoolean("pref_general_decimals", false).commit();
		// With decimals off, 1234.6 is expected to round up to the whole number 1235.
		assertEquals("€1,235", AppUtils.formatCurrency(app, 1234.6f));
		assertEquals(1235f, AppUtils.parseCurrency(app, AppUtils.formatCurrency(app, 1234.6f)), 0);
		try {
			// Text with no digits must throw NumberFormatException; reaching fail() means the
			// parse accepted it.
			AppUtils.parseCurrency(app, "abc");
			fail();
		} catch (NumberFormatException expected) {
		}
	}
}
