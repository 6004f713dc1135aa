package com.torrivio.monas.recurring;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.bh;

import java.util.ArrayList;

/**
 * Pager adapter over a list of TabInfo entries. A tab's index in tabs is its page position, and
 * addTab appends, so pages keep the order their tabs were added in.
 */
public final class RecurringPagerAdapter extends android.support.v4.app.u
		implements bh {

	private final Context context;
	ArrayList tabs = new ArrayList();

	final RecurringTabsFragment host;
	
	public RecurringPagerAdapter(RecurringTabsFragment fragment, Context context, android.support.v4.app.n fm)
	{		
		super(fm);
		
		host = fragment;
		this.context =context;
	}
	
	// page title
	@Override
	public final CharSequence b(int position) {
		return ((TabInfo) tabs.get(position)).getTitle();
	}
	
	public final void addTab(String title, 
			Class clazz) 
	{        
		TabInfo tabInfo = new TabInfo(this, clazz);
		tabInfo.setTitle(title);
		tabs.add(tabInfo);
		
		e();
	}
	
	// page count
	@Override
	public final int c() {
		return tabs.size();
	}

	// item position: always -2 so pages are rebuilt
	@Override
	public final int d() {
        
        return -2;
    }

	// page fragment
	@Override
	public final Fragment a(int position) {
		
		String message = "get item :"+position;
		
		// Each call builds a fresh fragment from the stored class name and the tab's args. No
		// instance is kept in TabInfo.
		TabInfo info = (TabInfo) tabs.get(position);
		
		return Fragment.instantiate(context, 
				info.getFragmentClass().getName(), info.args);
		
		
	}

	@Override
	public final void d(int state) {
		
	}

	@Override
	public final void a(int position, float offset, int offsetPixels) {
		
	}

	// page selected
	@Override
	public final void c(int position) {
        // host.currentTab uses the same index as tabs, so it can be used to look up the selected
        // TabInfo.
        host.currentTab = position;
	}
	
}
