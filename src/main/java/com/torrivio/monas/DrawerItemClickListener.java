package com.torrivio.monas;

import android.view.View;
import android.widget.AdapterView;

final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	DrawerItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectItem(position);
	}
}
