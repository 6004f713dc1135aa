package com.torrivio.monas.history;

/**
 * Value holder for DiffListAdapter rows. The percentage is not shown in the rows;
 * ComparisonFragment shows it for the selected row.
 */
public final class DiffItem {
	private String title;
    private String amount;
    private String percentage;
    public final String getTitle() {
        return title;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final String getAmount() {
        return amount;
    }
    public final void setAmount(String amount) {
        this.amount = amount;
    }
    public final String getPercentage() {
		return percentage;
	}
	public final void setPercentage(String percentage) {
		this.percentage = percentage;
	}
}
