/*
 * Sets needsRefresh on any touch of the plan spinner so its next selection is acted on; the touch
 * is not consumed.
 */
package com.torrivio.monas.comparison;

import android.view.MotionEvent;
import android.view.View;

final class PlanTouchListener implements View.OnTouchListener {
	final StatsFragment plan;

	PlanTouchListener(final StatsFragment plan) {
		this.plan = plan;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		plan.needsRefresh = true;
		return false;
	}
}
