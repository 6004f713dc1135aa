/*
 * Builds one navigation-drawer row per DrawerItem, setting the item's title on the text view and
 * its icon resource as the image's background.
 */
package com.torrivio.monas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class DrawerAdapter extends ArrayAdapter {
	private Context context;
	private ArrayList items;

	public DrawerAdapter(Context context, ArrayList objects) {
		super(context, R.layout.drawer_list_item, objects);

		this.context = context;
		this.items = objects;

	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is not reused.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false: the parent only supplies layout params, and the adapter returns
		// the row.
		View rowView = inflater.inflate(R.layout.drawer_list_item,
										parent,
										false);

		TextView title = (TextView) rowView.findViewById(R.id.drawer_textview);

		ImageView img = (ImageView) rowView.findViewById(R.id.drawer_imageview);

		// items must hold DrawerItem objects, or these casts throw ClassCastException.
		title.setText(((DrawerItem) items.get(position)).getTitle());
		img.setBackgroundResource(( (DrawerItem) items.get(position)).iconResId);

		return rowView;
	}

}
