/*
 * Forwards error messages unchanged to Android's Log.e.
 */
package com.torrivio.monas.utility;

import android.util.Log;

public final class Clog {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
