// Stand-in for the Tag Manager TagManager (not served by Maven): getInstance, setVerboseLoggingEnabled (no log here),
// loadContainerPreferNonDefault(containerId, defaultContainerResourceId; -1 for none). Loads no container from the
// network: the result is an empty container, delivered at once.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;

public final class TagManager {
	public static TagManager getInstance(Context context) {
		return new TagManager();
	}

	public void setVerboseLoggingEnabled(boolean enable) {
	}

	public PendingResult loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
		return new PendingResult(new ContainerHolder());
	}
}
