// Stand-in for the Tag Manager TagManager (not served by Maven), under the names the callers use:
// a(Context) = getInstance, b() = setVerboseLoggingEnabled, a(containerId) = loadContainerPreferNonDefault.
// Loads no container from the network: the result is an empty container, delivered at once.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;

public final class p {
	public static p a(Context context) {
		return new p();
	}

	public static void b() {
	}

	public PendingResult a(String containerId) {
		return new PendingResult(new f());
	}
}
