// Stand-in for the android-lockpattern library's SecurityPrefs (not served by Maven): getPattern and
// setPattern (null clears it) keep the pattern in the library's preferences, which p(Context) from Prefs gives.
package group.pals.android.lib.ui.lockpattern.prefs;

import android.content.Context;

public class SecurityPrefs extends Prefs {
	public static char[] getPattern(Context context) {
		String pattern = p(context).getString("pattern", null);
		return pattern == null ? null : pattern.toCharArray();
	}

	public static void setPattern(Context context, char[] pattern) {
		p(context).edit().putString("pattern", pattern == null ? null : new String(pattern)).commit();
	}
}
