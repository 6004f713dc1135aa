package com.torrivio.monas;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class DrawerToggle extends com.e.a.a.d {
	final MainActivity activity;

	DrawerToggle(MainActivity activity, Activity hostActivity,
			DrawerLayout drawerLayout) {
		super(hostActivity, drawerLayout);
		this.activity = activity;
	}

	/**
	 * Shows activity.title, while a shows activity.originalTitle. Both rebuild the options menu.
	 */
	@Override
	public final void b(View drawerView) {
		super.b(drawerView);

		activity.getSupportActionBar().setTitle(activity.title);

		activity.supportInvalidateOptionsMenu();
	}

	@Override
	public final void a(View drawerView) {
		super.a(drawerView);
		activity.getSupportActionBar().setTitle(activity.originalTitle);
		activity.supportInvalidateOptionsMenu();
	}

}
