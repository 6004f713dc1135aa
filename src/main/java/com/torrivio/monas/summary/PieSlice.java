/*
 * Mutable holder for one pie slice: the category id (0 means the combined small-category slice),
 * its colour, name and summed amount, and a percent label that PieFragment sets when drawing.
 * SliceClickListener reads all of these to fill the text views.
 */
package com.torrivio.monas.summary;

final class PieSlice {
	
	final PieFragment fragment;
	
	private int categoryId;
    private int color;
    private String name;
    private float value;
    /**
     * Stays null until drawPie draws this slice.
     */
    private String percentLabel;

    PieSlice(PieFragment fragment) {
		this.fragment = fragment;
    }

    public final int getCategoryId() {
		return categoryId;
	}

	public final void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	
    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final float getValue()
    {
    	return value;
    };

    public final void setValue(float value)
    {
    	this.value = value;
    }

	public final String getPercentLabel() {
		return percentLabel;
	}

	public final void setPercentLabel(String percentLabel) {
		this.percentLabel = percentLabel;
	}
}
