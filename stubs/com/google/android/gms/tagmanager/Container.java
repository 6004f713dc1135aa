// Stand-in for the Tag Manager Container (not served by Maven): holds no values, so every key reads as
// Tag Manager's default ("" from getString, false from getBoolean).
package com.google.android.gms.tagmanager;

public final class Container {
	public String getString(String key) {
		return "";
	}

	public boolean getBoolean(String key) {
		return false;
	}
}
