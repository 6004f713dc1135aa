/*
 * Bound service with no work of its own; START_STICKY asks the system to recreate it after its
 * process is killed.
 */
package com.torrivio.monas.preferences.reminder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ReminderService extends Service {
	private final IBinder binder  = new ReminderBinder(this);
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)  {
		return binder;
	}
}
