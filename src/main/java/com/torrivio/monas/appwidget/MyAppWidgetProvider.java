package com.torrivio.monas.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.R;
import com.torrivio.monas.utility.AppUtils;

/**
 * Home-screen widget: the expense total of the summary plan's period.
 */
public final class MyAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int plan = Integer.valueOf(prefs.getString("pref_summary_plan", "0"));
		int customPlan = prefs.getInt("pref_summary_plan_custom", 0);

		DatabaseManager dbManager = new DatabaseManager(context).open();
		Cursor cursor = dbManager.query("SELECT SUM(amount) FROM items WHERE amount > 0 AND "
				+ AppUtils.buildDateFilter(plan, customPlan));
		cursor.moveToFirst();
		float total = cursor.getFloat(0);
		cursor.close();
		dbManager.close();

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		views.setTextViewText(R.id.widget_total, AppUtils.formatCurrency(context, total));
		views.setTextViewText(R.id.widget_label, AppUtils.getDateLabel(context, plan, customPlan));
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
}
