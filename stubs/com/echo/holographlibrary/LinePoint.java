// Stand-in for the HoloGraphLibrary LinePoint (not served by Maven), under the names the callers use: a(float) sets
// the point's value, a(String) its label (lines split at "\n"). Points sit at their index along the line.
package com.echo.holographlibrary;

public class LinePoint {
	float y;
	String label;

	public void a(float y) {
		this.y = y;
	}

	public void a(String label) {
		this.label = label;
	}
}
