// Stand-in for android-switch-backport's Switch (not served by Maven): the platform Switch does the job.
package org.jraf.android.backport.switchwidget;

import android.content.Context;
import android.util.AttributeSet;

public class Switch extends android.widget.Switch {

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
