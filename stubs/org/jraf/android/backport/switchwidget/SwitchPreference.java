// Stand-in for android-switch-backport's SwitchPreference (not served by Maven): the platform SwitchPreference does the job.
package org.jraf.android.backport.switchwidget;

import android.content.Context;
import android.util.AttributeSet;

public class SwitchPreference extends android.preference.SwitchPreference {

	public SwitchPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
