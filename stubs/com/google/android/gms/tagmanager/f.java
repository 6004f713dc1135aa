// Stand-in for the Tag Manager ContainerHolder (not served by Maven), under the names the callers use:
// a() = getStatus(), b() = getContainer(). No container is loaded here (no network service, no default
// container shipped), so the status reports a failed load.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.b_2;

public final class f implements b_2 {
	private final Status status = new Status(false);
	private final Container container = new Container();

	public Status a() {
		return status;
	}

	public Container b() {
		return container;
	}
}
