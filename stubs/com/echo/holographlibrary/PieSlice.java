// Stand-in for the HoloGraphLibrary PieSlice (not served by Maven): one slice's title, colour and value.
package com.echo.holographlibrary;

public class PieSlice {
	String title;
	int color;
	float value;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
