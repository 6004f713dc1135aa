/*
 * Passes bind callbacks to ReminderServiceConnector, storing the service from the ReminderBinder
 * on connect and clearing it on disconnect; the cast needs a same-process service.
 */
package com.torrivio.monas.preferences.reminder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ReminderServiceConnection implements ServiceConnection {
	final ReminderServiceConnector owner;

	ReminderServiceConnection(ReminderServiceConnector owner) {
		this.owner = owner;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder)  {
		owner.service = ((ReminderBinder)binder).getService();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		owner.service = null;
	}
}
