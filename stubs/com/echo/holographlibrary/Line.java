// Stand-in for the HoloGraphLibrary Line (not served by Maven): its colour and its points.
package com.echo.holographlibrary;

import android.graphics.Color;

import java.util.ArrayList;

public class Line {
	final ArrayList<LinePoint> points = new ArrayList<LinePoint>();
	int color = Color.BLACK;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void addPoint(LinePoint point) {
		points.add(point);
	}
}
