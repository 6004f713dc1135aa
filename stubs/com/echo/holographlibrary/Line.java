// Stand-in for the HoloGraphLibrary Line (not served by Maven), under the names the callers use: a(int) setColor,
// a() getColor, addPoint.
package com.echo.holographlibrary;

import android.graphics.Color;

import java.util.ArrayList;

public class Line {
	final ArrayList<LinePoint> points = new ArrayList<LinePoint>();
	int color = Color.BLACK;

	public void a(int color) {
		this.color = color;
	}

	public int a() {
		return color;
	}

	public void addPoint(LinePoint point) {
		points.add(point);
	}
}
