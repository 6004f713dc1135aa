/*
 * Refreshes the plan fragment's graphScroll view when the runnable is run.
 */
package com.torrivio.monas.comparison;

final class RefreshRunnable implements Runnable {
	final StatsFragment plan;

	RefreshRunnable(final StatsFragment plan) {
		this.plan = plan;
	}

	@Override
	public final void run() {
		plan.graphScroll.refresh();
	}
}
