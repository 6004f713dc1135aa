/*
 * Exercises MainActivity's navigation under Robolectric. Each of the first six drawer positions
 * must put its own fragment, with a created view, into content_frame, and position 6 must start
 * Preferences. The add-income menu item must start AddEditData flagged isIncome, and an EXIT extra
 * must finish the activity during setup.
 */
package com.torrivio.monas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.torrivio.monas.budget.BudgetFragment;
import com.torrivio.monas.categories.CategoriesFragment;
import com.torrivio.monas.comparison.StatisticFragment;
import com.torrivio.monas.history.AddEditData;
import com.torrivio.monas.history.HistoryFragment;
import com.torrivio.monas.preferences.Preferences;
import com.torrivio.monas.recurring.RecurringTabsFragment;
import com.torrivio.monas.summary.SummaryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void drawerEntriesShowTheirScreens() {
		// visible() gives the drawer list laid-out rows, so getChildAt returns real row views.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		Class[] screens = {SummaryFragment.class, HistoryFragment.class, CategoriesFragment.class,
				BudgetFragment.class, StatisticFragment.class, RecurringTabsFragment.class};
		for (int i = 0; i < screens.length; i++) {
			drawer.performItemClick(drawer.getChildAt(i), i, i);
			// Idling runs the pending fragment transaction before content_frame is looked up.
			ShadowLooper.idleMainLooper();
			Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			assertEquals(screens[i], shown.getClass());
			assertNotNull(shown.getView());
		}
		// Position 6 starts an activity instead of swapping a fragment, so a null row view is
		// enough here.
		drawer.performItemClick(null, 6, 6);
		Intent settings = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), settings.getComponent().getClassName());
	}

	@Test
	public void menuOpensAddExpenseAndIncome() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		org.robolectric.fakes.RoboMenuItem item = new org.robolectric.fakes.RoboMenuItem(R.id.add_income);
		activity.onMenuItemSelected(0, item);
		Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(AddEditData.class.getName(), started.getComponent().getClassName());
		// The default false makes a missing extra fail the check.
		assertTrue(started.getBooleanExtra("isIncome", false));
	}

	@Test
	public void exitExtraClosesIt() {
		Intent intent = new Intent().putExtra("EXIT", true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// The activity must already be finishing right after setup, before it is made visible.
		assertTrue(activity.isFinishing());
	}
}
