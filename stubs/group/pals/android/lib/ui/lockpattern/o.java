// Stand-in for the android-lockpattern library's R.string (not served by Maven), under the name the callers use.
// The library's strings live in the app's res/values/strings_h3.xml.
package group.pals.android.lib.ui.lockpattern;

public final class o {
	public static final int alp_pkey_sys_auto_save_pattern = com.torrivio.monas.R.string.alp_pkey_sys_auto_save_pattern;
}
