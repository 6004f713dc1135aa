/*
 * Schedules a one-shot alarm at the given calendar time that starts NotifyService with the notify
 * extra set to true.
 */
package com.torrivio.monas.preferences.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Task that schedules the reminder notification alarm.
 */

public final class ReminderAlarmTask implements Runnable {
    private Context context;
    private AlarmManager alarmManager;
    private Calendar calendar;

    public ReminderAlarmTask(Context context, Calendar calendar) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.calendar = calendar;
    }

    @Override
    public final void run() {
        // Prepare intent that is invoked when alarm expire
        Intent i = new Intent(context, NotifyService.class);
        i.putExtra("com.torrivio.monas.preferences.reminder.INTENT_NOTIFY", true);
        // Request code 0 and no flags yield the same PendingIntent on every run, so set() replaces
        // the earlier alarm instead of adding another.
        PendingIntent pi = PendingIntent.getService(context, 0, i, 0);
        // RTC uses wall-clock time and does not wake a sleeping device.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pi);
    }
}
