package com.torrivio.monas;

import android.app.Application;
import android.content.ComponentName;

import com.torrivio.monas.preferences.reminder.ReminderService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What the device does for the app and Robolectric does not by itself: hands out bound services. */
public final class TestHost {
	public static void bindServices() {
		Application app = RuntimeEnvironment.getApplication();
		ReminderService service = Robolectric.buildService(ReminderService.class).create().get();
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, ReminderService.class), service.onBind(null));
	}
}
