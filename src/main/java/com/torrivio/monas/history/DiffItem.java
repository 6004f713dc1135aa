package com.torrivio.monas.history;

/**
 * Value holder for DiffListAdapter rows. The percentage (subtitle) is not shown in the rows;
 * ComparisonFragment shows it for the selected row.
 */
public final class DiffItem {
	private String title;
    private String description;
    private String subtitle;
    public final String getTitle() {
        return title;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final String getDescription() {
        return description;
    }
    public final void setAmount(String description) {
        this.description = description;
    }
    public final String getPercentage() {
		return subtitle;
	}
	public final void setPercentage(String subtitle) {
		this.subtitle = subtitle;
	}
}
