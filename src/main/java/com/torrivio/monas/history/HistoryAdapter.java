/*
 * Fills history rows from Category items with the name, weekday and day, note and formatted
 * amount, and colors the amount as income or expense. A ViewHolder stored as each row view's tag
 * caches its four TextViews. The holder, Date and SimpleDateFormat fields are reused across
 * getView calls.
 */
package com.torrivio.monas.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrivio.monas.R;
import com.torrivio.monas.utility.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class HistoryAdapter extends ArrayAdapter {
	private Context context;
	private ArrayList items;
	private LayoutInflater inflater;
	private Date date;
	private SimpleDateFormat sdf;
	/**
	 * The most recently used holder; getView reassigns it on every call before use.
	 */
	private ViewHolder holder;

	public HistoryAdapter(Context context, ArrayList data) {
		super(context, R.layout.hisrow_itemtemp, data);

		this.context = context;
		this.items = data;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sdf = new SimpleDateFormat("EEE, d");
		date = new Date();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hisrow_itemtemp, parent, false);
		}
		// On the first call holder is null, so a new holder is built; after that, a view that
		// already has a tag reuses its holder.
		if (holder != null) {
			if (convertView.getTag() == null) {
				holder = new ViewHolder();
				holder.categoryView = (TextView) convertView.findViewById(R.id.hisrow_cat);
				holder.dateView = (TextView) convertView.findViewById(R.id.hisrow_date);
				holder.noteView = (TextView) convertView.findViewById(R.id.hisrow_note);
				holder.priceView = (TextView) convertView.findViewById(R.id.hisrow_price);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			holder.categoryView = (TextView) convertView.findViewById(R.id.hisrow_cat);
			holder.dateView = (TextView) convertView.findViewById(R.id.hisrow_date);
			holder.noteView = (TextView) convertView.findViewById(R.id.hisrow_note);
			holder.priceView = (TextView) convertView.findViewById(R.id.hisrow_price);
			convertView.setTag(holder);
		}

		String citem = ((Category) items.get(position)).getName();
		// Dates are epoch seconds, and the long literal avoids int overflow when scaling them to
		// milliseconds.
		date.setTime(((Category) items.get(position)).getDate() * 1000l);

		String dateString = sdf.format(date);
		int categorycolor = ((Category) items.get(position)).getColor();
		String noteItem = ((Category) items.get(position)).getNote();
		float price = ((Category) items.get(position)).amount;
		String priceString = AppUtils.formatCurrency(context, price);

		// A non-empty note adds a marker after the category name.
		if (noteItem.length() > 0)
			citem += "   >";

		holder.categoryView.setText(citem);
		holder.categoryView.setTextColor(categorycolor);
		holder.dateView.setText(dateString);
		holder.noteView.setText(noteItem);
		holder.priceView.setText(priceString);
		// Only positive amounts get the income color; zero and negative amounts get the expense
		// color.
		holder.priceView.setTextColor(price > 0 ? context.getResources().getColor(R.color.incomeColor) : context.getResources().getColor(R.color.expenseColor));

		return convertView;
	}
}
