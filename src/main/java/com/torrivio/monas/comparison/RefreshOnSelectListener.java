/*
 * Refreshes the stats fragment when one of its spinners changes selection, but only while the
 * fragment's needsRefresh flag is true, so most selection callbacks cost nothing.
 */
package com.torrivio.monas.comparison;

import android.view.View;

import com.actionbarsherlock.internal.widget.IcsAdapterView;

final class RefreshOnSelectListener implements IcsAdapterView.OnItemSelectedListener
{

	final StatsFragment fragment;

	RefreshOnSelectListener(StatsFragment targetFrag)
	{
		fragment = targetFrag;
	}

	@Override
	public final void onItemSelected(IcsAdapterView icsAdapterView, View view, int position, long id)
	{

		if (fragment.needsRefresh)
		{
			fragment.refresh();
			// Clearing the flag means one flagged change causes one refresh.
			fragment.needsRefresh = false;
		}
	}

	@Override
	public final void onNothingSelected(IcsAdapterView icsAdapterView)
	{
	}

}
