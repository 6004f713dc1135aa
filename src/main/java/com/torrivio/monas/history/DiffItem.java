package com.torrivio.monas.history;

/**
 * Value holder for DiffListAdapter rows. subtitle is carried here, but it is never displayed
 * there.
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
    public final void setDescription(String description) {
        this.description = description;
    }
    public final String getSubtitle() {
		return subtitle;
	}
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
