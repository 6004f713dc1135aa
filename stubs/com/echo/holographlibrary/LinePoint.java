// Stand-in for the HoloGraphLibrary LinePoint (not served by Maven): setY sets the point's value, setLabel the text
// drawn under it (lines split at "\n"). Points sit at their index along the line.
package com.echo.holographlibrary;

public class LinePoint {
	float y;
	String label;

	public void setY(float y) {
		this.y = y;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
