package com.torrivio.monas.comparison;

/**
 * One plan entry: timestamp is the sort key used by EntryComparator; value is the amount.
 */
final class PlanEntry {
	final StatsFragment plan;

	private int timestamp;
	private float value;

	PlanEntry(final StatsFragment plan) {
		this.plan = plan;
	}

	public final int getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(final int timestamp) {
		this.timestamp = timestamp;
	}

	public final float getValue() {
		return value;
	}

	public final void setValue(final float value) {
		this.value = value;
	}

}
