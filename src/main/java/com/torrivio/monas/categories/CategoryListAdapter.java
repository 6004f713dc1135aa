/*
 * Shows each CategoryItem as one TextView with its name drawn in its color. Rows are reused, and
 * the label is cached in a CategoryViewHolder stored as the row's tag.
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

/**
 * Categories list ArrayAdapter
 */
final class CategoryListAdapter extends ArrayAdapter {

	final CategoriesFragment owner;

	public CategoryListAdapter(CategoriesFragment owner, Context context,
			ArrayList items) {
		// The superclass receives the same list, so getCount and getItem follow any change to it.
		super(context, R.layout.categories_list_item, items);
		this.owner = owner;
		this.context = context;
		layoutResId = R.layout.categories_list_item;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public final View getView(int position, View view, ViewGroup viewgroup) {
		View v = view;
		if (v == null)
			v = inflater.inflate(layoutResId, viewgroup, false);
		// A freshly inflated row has no tag yet, so it gets a new holder. A recycled row brings
		// back its own holder through the tag.
		if (holder == null || v.getTag() == null) {
			holder = new CategoryViewHolder();
			holder.label = (TextView) v.findViewById(R.id.text);
			v.setTag(holder);
		} else {
			holder = (CategoryViewHolder) v.getTag();
		}
		// items is the fragment's categories list, so position lines up with the order shown after
		// a sort or drag.
		holder.label.setText(((CategoryItem) items.get(position)).getName());
		holder.label.setTextColor(((CategoryItem) items.get(position)).getColor());
		return v;
	}

	CategoryViewHolder holder;
	private int layoutResId;
	private Context context;
	private ArrayList items;
	private LayoutInflater inflater;

}
