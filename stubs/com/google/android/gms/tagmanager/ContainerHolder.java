// Stand-in for the Tag Manager ContainerHolder (not served by Maven): getStatus() and getContainer(). No container is
// loaded here (no network service, no default container shipped), so the status reports a failed load.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class ContainerHolder implements Result {
	private final Status status = new Status(false);
	private final Container container = new Container();

	@Override
	public Status getStatus() {
		return status;
	}

	public Container getContainer() {
		return container;
	}
}
