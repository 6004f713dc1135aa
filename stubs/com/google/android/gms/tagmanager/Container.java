// Stand-in for the Tag Manager Container (not served by Maven): holds no values, so every key reads as
// Tag Manager's default ("" for b(key) = getString, false for a(key) = getBoolean).
package com.google.android.gms.tagmanager;

public final class Container {
	public String b(String key) {
		return "";
	}

	public boolean a(String key) {
		return false;
	}
}
