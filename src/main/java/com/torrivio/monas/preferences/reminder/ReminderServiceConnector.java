/*
 * Binds and unbinds ReminderService for one context; service is filled in later by
 * ReminderServiceConnection and stays null until that callback runs.
 */
package com.torrivio.monas.preferences.reminder;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public final class ReminderServiceConnector {
	private Context context;
	protected ReminderService service;
	private boolean bound;
	private ServiceConnection connection =  new ReminderServiceConnection(this);

	public ReminderServiceConnector(Context context) {
		this.context = context;
	}

	public final void bindService() {
		Intent i = new Intent(context, ReminderService.class);
		context.bindService(i, connection, Context.BIND_AUTO_CREATE);
		// bound makes unbindService do nothing when called twice or before any bind.
		bound = true;
	}

	public final void unbindService() {
		if (bound) {
			context.unbindService(connection);
			bound = false;
		}
	}
}
