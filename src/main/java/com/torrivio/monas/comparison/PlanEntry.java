package com.torrivio.monas.comparison;

/**
 * One plan entry: index is the sort key used by EntryComparator; value is the amount.
 */
final class PlanEntry {
	final StatsFragment plan;

	private int index;
	private float value;

	PlanEntry(final StatsFragment plan) {
		this.plan = plan;
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(final int index) {
		this.index = index;
	}

	public final float getValue() {
		return value;
	}

	public final void setValue(final float value) {
		this.value = value;
	}

}
