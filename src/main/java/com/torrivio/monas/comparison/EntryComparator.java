package com.torrivio.monas.comparison;

import java.util.Comparator;

/**
 * Orders plan entries by ascending timestamp; values are not compared.
 */
final class EntryComparator implements Comparator {
	final StatsFragment plan;

	EntryComparator(final StatsFragment plan) {
		this.plan = plan;
	}

	@Override
	public final int compare(Object arg0, Object arg1) {
		PlanEntry p1 = (PlanEntry) arg0;
		PlanEntry p2 = (PlanEntry) arg1;
		return p1.getTimestamp() < p2.getTimestamp() ? -1 : 1;
	}
}
