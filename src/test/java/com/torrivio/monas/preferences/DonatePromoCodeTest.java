/*
 * Exercises the donate and promo-code entries of the Preferences screen against the billing fake
 * and a local PromoCodeServer. setUp() clears the static state that BillingService,
 * MainActivity.isPremium and PromoCodeServer.lastQuery carry between tests, then starts the
 * server, which tearDown() stops. Each test opens settings with openSettings(), taps an entry with
 * click() to get its dialog, confirms it and checks premium state, ownership, toasts and whether a
 * query reached the server.
 */
package com.torrivio.monas.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;
import com.torrivio.monas.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.PromoCodeServer;

@RunWith(RobolectricTestRunner.class)
public class DonatePromoCodeTest {

	@Before
	public void setUp() throws Exception {
		// These are static, so each test starts with no purchases, no premium flag and no recorded
		// query.
		BillingService.resetForTest();
		MainActivity.isPremium = false;
		PromoCodeServer.lastQuery = null;
		PromoCodeServer.start();
		TestHost.bindServices();
	}

	@After
	public void tearDown() {
		PromoCodeServer.stop();
	}

	/**
	 * Confirming a donation without a paid purchase changes nothing and shows no toast.
	 */
	@Test
	public void donateUnpaidGrantsNothing() {
		Preferences settings = openSettings();
		AlertDialog dialog = click(settings, "pref_donate");
		TextView price = (TextView) dialog.findViewById(R.id.donate_price);
		assertTrue(price.getText().toString().contains("$1.99"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(MainActivity.isPremium);
		assertFalse(BillingService.isOwned("1"));
		assertNull(ShadowToast.getLatestToast());
	}

	/**
	 * Opening settings with "1" owned sets the premium flag. Confirming the option behind button4
	 * with paid purchases shows the success toast, leaves "5" not owned and keeps "1" owned.
	 */
	@Test
	public void premiumDonationOffersTheSnacksAndConsumesAPaidOne() {
		BillingService.setOwnedForTest("1");
		BillingService.setPurchasesPaidForTest(true);
		Preferences settings = openSettings();
		assertTrue(MainActivity.isPremium);
		AlertDialog dialog = click(settings, "pref_donate");
		assertEquals("Buy a Beer - $2.99", ((RadioButton) dialog.findViewById(R.id.button2)).getText().toString());
		((RadioButton) dialog.findViewById(R.id.button4)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(settings.getString(R.string.billing_sucess), ShadowToast.getTextOfLatestToast());
		assertFalse(BillingService.isOwned("5"));
		assertTrue(BillingService.isOwned("1"));
	}

	@Test
	public void promoCodeIsRefusedByTheServer() throws Exception {
		// Settings are opened twice before the promo entry is looked up.
		openSettings();
		Preferences settings = openSettings();
		assertNotNull("promo code entry offered on a second visit", settings.findPreference("pref_promocode"));
		AlertDialog dialog = click(settings, "pref_promocode");
		((EditTextPreference) settings.findPreference("pref_promocode")).getEditText().setText("FREE 1");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The server reply arrives off the main thread, so the test polls up to 200 times at 50
		// ms, about 10 seconds, idling the looper until a toast shows.
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("Invalid promo code", ShadowToast.getTextOfLatestToast());
		// The space in "FREE 1" reaches the server URL-encoded as %20.
		assertTrue(PromoCodeServer.lastQuery.contains("promo_code=FREE%201"));
		assertFalse(MainActivity.isPremium);
	}

	/**
	 * An owner of "1" gets the already-donator toast, and no request reaches the server.
	 */
	@Test
	public void premiumPromoCodeIsNotSent() {
		BillingService.setOwnedForTest("1");
		Preferences settings = openSettings();
		AlertDialog dialog = click(settings, "pref_promocode");
		((EditTextPreference) settings.findPreference("pref_promocode")).getEditText().setText("FREE");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(settings.getString(R.string.promocode_already_donator), ShadowToast.getTextOfLatestToast());
		assertNull(PromoCodeServer.lastQuery);
	}

	private static Preferences openSettings() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Preferences settings = Robolectric.buildActivity(Preferences.class).setup().visible().get();
		ShadowLooper.idleMainLooper();
		return settings;
	}

	private static AlertDialog click(Preferences settings, String key) {
		Preference preference = settings.findPreference(key);
		// Finds the row by identity in the root adapter and clicks it at that position; the latest
		// dialog is returned, and the test fails if none was shown.
		ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == preference) {
				settings.getListView().performItemClick(null, i, i);
			}
		}
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(dialog);
		return dialog;
	}
}
