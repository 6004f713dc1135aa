package com.torrivio.monas.utility;

public final class ContainerHolder {
	private static com.google.android.gms.tagmanager.f container;

	public static void setContainer(com.google.android.gms.tagmanager.f containerHolder) {
		container = containerHolder;
	}
}
