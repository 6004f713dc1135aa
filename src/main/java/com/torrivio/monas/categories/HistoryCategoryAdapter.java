/*
 * Shows CategoryItems by name in their own color, in two forms. getView inflates hiscat_item for
 * the selected view, and getDropDownView inflates hiscat_dropdown for the rows of the drop-down
 * list. Both look up the his_category TextView on every call.
 */
package com.torrivio.monas.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrivio.monas.R;

import java.util.ArrayList;

public final class HistoryCategoryAdapter extends ArrayAdapter {
	private Context context;

	private ArrayList items;

	private LayoutInflater inflater;

	public HistoryCategoryAdapter(Context context, ArrayList items) {
		// The superclass gets the same list, so the count and items follow that list.
		super(context, R.layout.hiscat_item, items);
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		// A recycled view is reused as is. Only a missing view is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hiscat_item, parent, false);
		}
		TextView tt = (TextView) convertView.findViewById(R.id.his_category);
		tt.setText(((CategoryItem) items.get(position)).getName());
		tt.setTextColor(((CategoryItem) items.get(position)).getColor());
		return convertView;
	}

	public final View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		// Drop-down rows use their own layout, but they are filled the same way as the selected
		// view.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.hiscat_dropdown, parent, false);
		}
		TextView tt = (TextView) convertView.findViewById(R.id.his_category);
		tt.setText(((CategoryItem) items.get(position)).getName());
		tt.setTextColor(((CategoryItem) items.get(position)).getColor());
		return convertView;
	}
}
