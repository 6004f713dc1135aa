/*
 * Acts on plan spinner selections only after a touch set needsRefresh, so selections made in code
 * do nothing. Position 3 opens the custom plan, any other position refreshes, and the flag is then
 * cleared.
 */
package com.torrivio.monas.comparison;

import android.view.View;

import com.actionbarsherlock.internal.widget.IcsAdapterView;

final class PlanItemSelectedListener implements IcsAdapterView.OnItemSelectedListener {
	final StatsFragment plan;

	PlanItemSelectedListener(final StatsFragment plan) {
		this.plan = plan;
	}

	@Override
	public final void onItemSelected(IcsAdapterView<?> parent, View view,
			int position, long id) {
		if (plan.needsRefresh) {
			if (position == 3) {
				plan.selectCustomPlan();
			} else {
				plan.refresh();
			}
			plan.needsRefresh = false;
		}
	}

	@Override
	public final void onNothingSelected(IcsAdapterView<?> arg0) {
	}
}
