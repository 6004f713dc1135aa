/*
 * Swaps the action bar title between two MainActivity fields as the drawer opens and closes, and
 * invalidates the options menu each time so it is rebuilt for the new state. The constructor takes
 * the activity twice: as MainActivity for its title fields, and as the host Activity for the
 * superclass.
 */
package com.torrivio.monas;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class DrawerToggle extends com.sherlock.navigationdrawer.compat.SherlockActionBarDrawerToggle {
	final MainActivity activity;

	DrawerToggle(MainActivity activity, Activity hostActivity,
			DrawerLayout drawerLayout) {
		super(hostActivity, drawerLayout);
		this.activity = activity;
	}

	/**
	 * Shows activity.title, while onDrawerOpened shows activity.originalTitle. Both rebuild the options menu.
	 */
	@Override
	public final void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);

		activity.getSupportActionBar().setTitle(activity.title);

		activity.supportInvalidateOptionsMenu();
	}

	@Override
	public final void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		activity.getSupportActionBar().setTitle(activity.originalTitle);
		activity.supportInvalidateOptionsMenu();
	}

}
