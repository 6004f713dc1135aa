// Stand-in for SherlockNavigationDrawer's SherlockActionBarDrawerToggle (not served by Maven): a DrawerLayout listener
// whose onDrawerOpened and onDrawerClosed a subclass overrides; the home item opens or closes the drawer. It draws no
// drawer indicator icon.
package com.sherlock.navigationdrawer.compat;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;

public class SherlockActionBarDrawerToggle implements DrawerLayout.DrawerListener {
	final DrawerLayout drawerLayout;

	public SherlockActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
	}

	/** Matches the indicator to the drawer: there is no indicator icon here, so nothing to do. */
	public void syncState() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != android.R.id.home) {
			return false;
		}
		if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			drawerLayout.openDrawer(GravityCompat.START);
		}
		return true;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
	}

	@Override
	public void onDrawerClosed(View drawerView) {
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}
}
