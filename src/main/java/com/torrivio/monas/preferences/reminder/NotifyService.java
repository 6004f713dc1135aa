/*
 * Posts a reminder notification when started by the alarm built in ReminderAlarmTask, then
 * schedules the next reminder. onStartCommand acts only when the notify extra is true. If
 * AppUtils.getHistoryDataCount(this, 1) returns zero or less, it builds and posts a notification
 * whose tap opens MainActivity and whose two actions open AddEditData in quick mode. In both
 * branches Preferences.scheduleReminder is called, so each alarm sets up the next one.
 */
package com.torrivio.monas.preferences.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;
import com.torrivio.monas.history.AddEditData;
import com.torrivio.monas.preferences.Preferences;
import com.torrivio.monas.utility.AppUtils;

/**
 * Service that posts the reminder notification when triggered by the alarm
 * and schedules the next reminder afterwards.
 */

public class NotifyService extends Service {

    /**
     * Every client that binds gets this same NotifyBinder, which holds a reference to this
     * service.
     */
    private IBinder binder = new NotifyBinder(this);
    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // The system runs onCreate before onStartCommand, so the manager is already set when the
        // notification is posted.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Check if notify delivery request is sent by AlarmManager
        boolean isNeedToNotify = intent.getBooleanExtra("com.torrivio.monas.preferences.reminder.INTENT_NOTIFY", false);
        
        // A start without the extra reads as false and does nothing, not even rescheduling.
        if (isNeedToNotify) {
            if (AppUtils.getHistoryDataCount(this, 1) <= 0) {
                String title = getString(R.string.reminder_notification_title);
                String message = getString(R.string.reminder_notification_text);

                // Pending intent to main activity
                Intent i = new Intent(this, MainActivity.class);
                // NEW_TASK is needed because a service, not an activity, fires this intent;
                // CLEAR_TOP drops any activities above an existing MainActivity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent piMain = PendingIntent.getActivity(this, 1, i, PendingIntent.FLAG_CANCEL_CURRENT);
                // Pending action Add Income intent
                Intent intentIncome = new Intent(this, AddEditData.class);
                intentIncome.putExtra("isIncome", true);
                intentIncome.putExtra("isQuickMode", true);
                // The income and expense intents differ only in extras, which PendingIntent
                // matching ignores, so the distinct request codes (1, 3, 2) keep all three apart;
                // FLAG_CANCEL_CURRENT replaces an earlier one with the same code.
                PendingIntent piIncome = PendingIntent.getActivity(this, 3, intentIncome, PendingIntent.FLAG_CANCEL_CURRENT);

                // Pending action Add Expense intent
                Intent intentExpense = new Intent(this, AddEditData.class);
                intentExpense.putExtra("isIncome", false);
                intentExpense.putExtra("isQuickMode", true);
                PendingIntent piExpense = PendingIntent.getActivity(this, 2, intentExpense, PendingIntent.FLAG_CANCEL_CURRENT);
 
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                builder.setContentIntent(piMain);
                builder.setSmallIcon(R.drawable.ic_launcher);
                builder.setContentTitle(title);
                builder.setContentText(message);
                builder.setTicker(message);

                // Actions appear in the order added, so expense comes before income.
                builder.addAction(R.drawable.ic_action_add_expense, getString(R.string.add_expense), piExpense);
                builder.addAction(R.drawable.ic_action_add_income, getString(R.string.add_income), piIncome);

                builder.setDefaults(Notification.DEFAULT_SOUND);
                Notification notification = builder.build();
                // AUTO_CANCEL removes the notification when tapped; INSISTENT repeats the sound
                // until it is cancelled or the shade is opened.
                notification.flags |= (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT);

                // Post notification
                notificationManager.notify(1, notification);
                // stopSelf only requests a stop, so the rescheduling call below still runs.
                stopSelf();
                
                // Reschedule again
                Preferences.scheduleReminder(this);
            } else {
            	// Reschedule again
            	Preferences.scheduleReminder(this);
            }
        }

        // If the process is killed the service is not recreated; the next run comes from the
        // rescheduled alarm.
        return START_NOT_STICKY;
    }
}
