/*
 * Hosts the recurring screen: a pager with an expense tab and an income tab under a title
 * indicator, plus an action bar item that opens AddEditRecurring. The add item passes the current
 * page as isIncome and waits for request 130; a RESULT_OK for it detaches and reattaches this
 * fragment, rebuilding the pager so both tabs reload their rows. canAddRecurring is the shared
 * gate the add/edit screen and its listeners use to choose between the full recurrence picker and
 * the day-of-month picker.
 */
package com.torrivio.monas.recurring;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.torrivio.monas.MainActivity;
import com.torrivio.monas.MyApplication;
import com.torrivio.monas.R;
import com.torrivio.monas.utility.AppUtils;
import com.viewpagerindicator.TitlePageIndicator;

public final class RecurringTabsFragment extends SherlockFragment {

	private ViewPager pager;
	private TitlePageIndicator indicator;
	int currentTab;

	private RecurringPagerAdapter tabsAdapter;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {


		View view = inflater.inflate(R.layout.recurring_titles,
				container, false);

		pager = ((ViewPager) view.findViewById(R.id.pager));
		// The child fragment manager nests the tab fragments under this one, which lets them reach
		// it as their parent fragment.
		tabsAdapter = new RecurringPagerAdapter(this, getActivity(),
				getChildFragmentManager());
		
        // Tab order matters: page 1 must stay the income tab, as onOptionsItemSelected reads it to
        // set isIncome.
        tabsAdapter.addTab(getString(R.string.expense_text),
                RecurringCardsFragment.class);
        tabsAdapter.addTab(getString(R.string.income_text),
                RecurringIncomeFragment.class);
		pager.setAdapter(tabsAdapter);
		indicator = (TitlePageIndicator) view.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setTextColor(getResources().getColor(R.color.grey_pressed));
		indicator.setFooterColor(getResources().getColor(R.color.incomeColor));
		indicator.setSelectedColor(getResources().getColor(R.color.incomeColor));
		indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);

		// Analytics Tracker
		MyApplication.getTracker().set("&cd", "Recurring Fragment");
		MyApplication.getTracker().send(MapBuilder.createAppView().build());
		
		return view;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		// Relies on the host menu already holding add_expense and add_income; those items are
		// hidden in favour of item 5.
		menu.findItem(R.id.add_expense).setVisible(false);
		menu.findItem(R.id.add_income).setVisible(false);
		menu.add(Menu.NONE, 5, 1, "Add Recurring")
				.setIcon(R.drawable.ic_action_add_recurring)
				.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);

		super.onCreateOptionsMenu(menu, inflater);
	}
	
	public static boolean canAddRecurring() {
		/*
		 * The full recurrence picker needs a newer device
		 * and the premium version
		 */
		return !AppUtils.isBelowIceCreamSandwich() && MainActivity.isPremium;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case 5:
			Intent i = new Intent(getActivity(), AddEditRecurring.class);
			i.putExtra("isEditMode", false);
			i.putExtra("isIncome", pager.getCurrentItem() == 1 ? true : false);
			// Started from the fragment, so the result returns to this fragment's
			// onActivityResult.
			startActivityForResult(i, 130);
			break;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 130 && resultCode == Activity.RESULT_OK) {
			// Reload the tabs to show the changes
			FragmentTransaction fragTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			fragTransaction.detach(this);
			fragTransaction.attach(this);
			fragTransaction.commit();
		}
	}

}
