package com.torrivio.monas;

import android.app.Application;

import com.google.analytics.tracking.android.Tracker;

public class MyApplication extends Application {
	private static final Tracker tracker = new Tracker();

	public static Tracker getTracker() {
		return tracker;
	}
}
