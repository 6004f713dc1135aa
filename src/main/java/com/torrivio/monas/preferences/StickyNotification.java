/*
 * Builds the sticky notification from today's data in the database. It shows the day's total and a
 * short per-category summary of item counts. It has buttons that open AddEditData in quick mode
 * for income or expense, and tapping it opens MainActivity. showNotification adds to the fields
 * todayTotal and itemsDetail and never resets them, so one instance gives correct figures for a
 * single build only. A second showNotification or update call on the same instance adds today's
 * figures again. update rebuilds the notification only while the sticky setting is on.
 */
package com.torrivio.monas.preferences;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;
import com.torrivio.monas.history.AddEditData;
import com.torrivio.monas.utility.AppUtils;

import java.util.Calendar;

public final class StickyNotification {
	
	private Context context;
	NotificationManager notificationManager;
	/**
	 * The same id is used for notify and cancel, so cancelNotification removes exactly the
	 * notification that showNotification posted.
	 */
	int notificationId = 2;
	
	private Float todayTotal = 0f;
	private CharSequence itemsDetail = "";
	
	public StickyNotification(Context context){
		this.context = context;
		notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * show daily balance notification
	 */
	public void showNotification(){

		//get item detail
		DatabaseManager mDBM = new DatabaseManager(this.context);
		mDBM.open();
		
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		// Both bounds are in epoch seconds. Integer division by 1000 drops the milliseconds, which
		// were not zeroed.
		int startInterval = (int) (cal.getTimeInMillis() / 1000);
        int endInterval = (int) (Calendar.getInstance().getTimeInMillis() / 1000);

		//today's items grouped by category
		Cursor todayItemsCursor = mDBM.query("" +
				"\tSELECT *, count(amount) as count, sum(amount) as sumAmount FROM items " +
				"JOIN categories ON categories._id = items.category_id " +
				"WHERE " +
				"amount > 0 " +
				"AND type <> 4 " +
				"AND recorded >=  " + startInterval + " " + 
				"AND recorded <= " + endInterval + " " + 
				"GROUP BY category_id");
		
		// The query returns one row per category for items recorded today with a positive amount
		// and a type other than 4. Each sumAmount is added to todayTotal, and the detail string
		// gets the count followed by up to three letters of the category name. For example, 3
		// items in "Food" add "3Foo   ".
		if(todayItemsCursor.moveToFirst()){
			do{
				
				todayTotal += todayItemsCursor.getFloat(todayItemsCursor.getColumnIndex("sumAmount"));
				
				String nameColString = todayItemsCursor.getString(todayItemsCursor.getColumnIndex("name"));
				
				CharSequence nameCol = nameColString;
				if (nameColString.length() > 3)
					nameCol = nameColString.subSequence(0, 3);
				
				String countCol = todayItemsCursor.getString(todayItemsCursor.getColumnIndex("count"));
				itemsDetail = itemsDetail + countCol + nameCol + "   ";
				
				
			}while(todayItemsCursor.moveToNext());
		}
		
		todayItemsCursor.close();
		mDBM.close();
		
		// The content is a custom RemoteViews layout. The total is shown multiplied by -1 and
		// formatted as currency, and the detail string is shown as built above.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		
		//build remoteview for notification
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.sticky_notification);
		
		//set text and pendingintent to other view
		contentView.setTextViewText(R.id.today_total, AppUtils.formatCurrency(context, todayTotal * -1));
		contentView.setTextViewText(R.id.items_detail, itemsDetail);
		
		Intent intentIncome = new Intent(context, AddEditData.class);
		intentIncome.putExtra("isIncome", true);
        intentIncome.putExtra("isQuickMode", true);
		// Request codes 1 and 2 keep the income and expense PendingIntents separate. PendingIntent
		// matching ignores extras, so with a shared code FLAG_CANCEL_CURRENT would cancel the
		// first one.
		PendingIntent piAddIncome = PendingIntent.getActivity(context, 1, intentIncome, PendingIntent.FLAG_CANCEL_CURRENT);
		//set click listener for pending intent
		contentView.setOnClickPendingIntent(R.id.add_income, piAddIncome);
		
		Intent intentExpense = new Intent(context, AddEditData.class);
		intentExpense.putExtra("isIncome", false);
		intentExpense.putExtra("isQuickMode", true);
		PendingIntent piAddExpense = PendingIntent.getActivity(context, 2, intentExpense, PendingIntent.FLAG_CANCEL_CURRENT);
		//set click listener for pending intent
		contentView.setOnClickPendingIntent(R.id.add_expense, piAddExpense);
		
		Intent resultIntent = new Intent(context, MainActivity.class);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// This uses request code 1 again, but it targets MainActivity, so it does not match the
		// income intent.
		notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 1, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT));
		notificationBuilder.setContent(contentView);
		
		Notification myNotification = notificationBuilder.build();
		// FLAG_NO_CLEAR stops the notification from being removed when the user clears all
		// notifications.
		myNotification.flags |= Notification.FLAG_NO_CLEAR; 
		notificationManager.notify(notificationId, myNotification);

	}
	
	public void cancelNotification(){
		notificationManager.cancel(notificationId);
	}
	
	public void update(){
		// The notification is rebuilt only while the setting is on. Cancelling first means the new
		// notification replaces the old one.
		if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_general_sticky_notify", false)){
			cancelNotification();
			showNotification();
		}
	}
}
