/*
 * Holds one pager tab: its title and the fragment class that RecurringPagerAdapter instantiates
 * for that page.
 */
package com.torrivio.monas.recurring;

import android.os.Bundle;

final class TabInfo{

	private Class fragmentClass;
	final Bundle args;
    final RecurringPagerAdapter adapter;
    private String title;
	
	public TabInfo(RecurringPagerAdapter owner, Class _fragmentClass)
	{
        adapter = owner;
		// Arguments are always null here, so pages built from a TabInfo get no arguments bundle.
		args = null;
		fragmentClass = _fragmentClass;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final Class getFragmentClass() {
		return fragmentClass;
	}
}
