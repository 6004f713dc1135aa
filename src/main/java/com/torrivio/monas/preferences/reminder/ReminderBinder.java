/*
 * Binder handed to clients of ReminderService; getService gives same-package code the running
 * service itself.
 */
package com.torrivio.monas.preferences.reminder;

import android.os.Binder;

public final class ReminderBinder extends Binder {
	final ReminderService service;
	
	public ReminderBinder(ReminderService service) {
		this.service = service;
	}
	
	final ReminderService getService() {
		return service;
	}
}
