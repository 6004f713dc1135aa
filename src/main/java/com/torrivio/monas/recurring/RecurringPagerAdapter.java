/*
 * Supplies the pages of the recurring tabs view. Each page is a fragment built from the class
 * registered with addTab, and tabs keep the order in which they were added. As the page-change
 * listener, it also records the selected page in the host fragment's currentTab.
 */
package com.torrivio.monas.recurring;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

public final class RecurringPagerAdapter extends FragmentStatePagerAdapter
		implements ViewPager.OnPageChangeListener {

	private final Context context;
	/**
	 * The position in this list is the page position, used by the title, count and item lookups.
	 */
	ArrayList tabs = new ArrayList();

	final RecurringTabsFragment host;
	
	public RecurringPagerAdapter(RecurringTabsFragment fragment, Context context, FragmentManager fm)
	{		
		super(fm);
		
		host = fragment;
		this.context =context;
	}
	
	// page title
	@Override
	public final CharSequence getPageTitle(int position) {
		return ((TabInfo) tabs.get(position)).getTitle();
	}
	
	public final void addTab(String title, 
			Class clazz) 
	{        
		TabInfo tabInfo = new TabInfo(this, clazz);
		tabInfo.setTitle(title);
		tabs.add(tabInfo);
		
		// With getItemPosition returning POSITION_NONE, this refresh rebuilds every page, not only
		// the new one.
		notifyDataSetChanged();
	}
	
	// page count
	@Override
	public final int getCount() {
		return tabs.size();
	}

	// item position: always POSITION_NONE so pages are rebuilt
	@Override
	public final int getItemPosition(Object object) {
        
        return POSITION_NONE;
    }

	// page fragment
	@Override
	public final Fragment getItem(int position) {
		
		TabInfo info = (TabInfo) tabs.get(position);
		
		// A new fragment is created from the stored class name on each call, using the tab's
		// arguments, which TabInfo leaves null.
		return Fragment.instantiate(context, 
				info.getFragmentClass().getName(), info.args);
		
		
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
		
	}

	// page selected
	@Override
	public final void onPageSelected(int position) {
        // The host reads currentTab to know which page is showing.
        host.currentTab = position;
	}
	
}
