/*
 * Keeps the Google Tag Manager container holder passed to setContainer in one static field shared
 * by the whole process.
 */
package com.torrivio.monas.utility;

public final class ContainerHolder {
	private static com.google.android.gms.tagmanager.ContainerHolder container;

	public static void setContainer(com.google.android.gms.tagmanager.ContainerHolder containerHolder) {
		container = containerHolder;
	}
}
