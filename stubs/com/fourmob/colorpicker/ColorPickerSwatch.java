// Stand-in for the fourmob colorpicker ColorPickerSwatch (not served by Maven): one colour square, ticked when selected;
// a tap reports its colour.
package com.fourmob.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ColorPickerSwatch extends TextView implements View.OnClickListener {

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	final int color;
	final OnColorSelectedListener listener;

	ColorPickerSwatch(Context context, int color, boolean checked, OnColorSelectedListener listener) {
		super(context);
		this.color = color;
		this.listener = listener;
		setBackgroundColor(color);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		if (checked) {
			setText("\u2713");
		}
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		listener.onColorSelected(color);
	}
}
