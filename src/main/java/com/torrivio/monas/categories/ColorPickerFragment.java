/*
 * Shows a grid of preset color swatches parsed from the preset_colors string array, marks the
 * selected one and reports taps to the host activity. onAttach stores the activity as the
 * listener. onCreate loads the colors and the starting selection from the arguments, and
 * onCreateView builds and draws the palette. onColorSelected notifies the activity, then any
 * target fragment, then redraws with the new selection.
 */
package com.torrivio.monas.categories;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fourmob.colorpicker.ColorPickerPalette;
import com.fourmob.colorpicker.ColorPickerSwatch;
import com.torrivio.monas.R;

public final class ColorPickerFragment extends Fragment implements
		ColorPickerSwatch.OnColorSelectedListener {

	protected int columns;

	protected int titleResId;

	protected int presetColors[];

	protected int selectedColor;

	protected int swatchSize;

	private ColorPickerPalette palette;

	private ProgressBar progressBar;

	private OnColorSelectedListener colorListener;

	/**
	 * presetColors stays null until onCreate, and refreshPalette draws nothing until both the
	 * colors and the palette exist.
	 */
	public ColorPickerFragment() {
		presetColors = null;
		titleResId = R.string.color_picker_default_title;
	}

	/**
	 * after change it refresh palette
	 */
	private void refreshPalette() {
		// In onCreate the palette is still null, so the first real draw happens in onCreateView.
		if (palette != null && presetColors != null) {
			palette.drawPalette(presetColors, selectedColor);
		}
	}

	/**
	 * After color selection it change color
	 */
	public final void onColorSelected(int color) {

		// The host activity is told first, so the sample text updates before the palette redraws.
		colorListener.onColorSelected(color);

		if (getTargetFragment() instanceof ColorPickerSwatch.OnColorSelectedListener) {
			((ColorPickerSwatch.OnColorSelectedListener) getTargetFragment())
					.onColorSelected(color);
		}
		// The palette is redrawn only when the selection actually changes.
		if (color != selectedColor) {
			selectedColor = color;
			palette.drawPalette(presetColors, selectedColor);
		}
	}

	/*
	 * The activity should implement OnColorSelectedListener
	 */
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		if (!(activity instanceof OnColorSelectedListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnColorSelectedListener");
		}
		colorListener = (OnColorSelectedListener) activity;
	}

	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		int color = 0;
		if (getArguments() != null) {
			color = getArguments().getInt("selectedColor");
		}
		int colors[] = parseColors(getResources().getStringArray(R.array.preset_colors));

		// Default Parameters
		titleResId = R.string.sta_compare_to_previous;
		columns = 5;
		swatchSize = 5;
		if (presetColors != colors || selectedColor != color) {
			presetColors = colors;
			selectedColor = color;
			refreshPalette();
		}

	}

	/**
	 * Each entry is first read as a decimal integer. If that fails, Color.parseColor handles forms
	 * such as "#FF0000", which gives 0xFFFF0000. An entry neither can read makes Color.parseColor
	 * throw IllegalArgumentException.
	 */
	public static int[] parseColors(String[] values) {

		int colors[] = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			try {
				colors[i] =
					Integer.valueOf(values[i]).intValue();
			} catch (NumberFormatException numberformatexception) {
				colors[i] = Color.parseColor(values[i]);
			}
		}

		return colors;
	}

	public final View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.color_picker_fragment, null);
		progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
		palette = (ColorPickerPalette) view.findViewById(R.id.color_picker);
		// Init must run before drawPalette, because it hands over the sizes and this fragment as
		// the tap listener.
		palette.init(swatchSize, columns, this);
		// After onCreate has loaded the colors, the spinner is hidden and the drawn palette is
		// shown in its place.
		if (presetColors != null && progressBar != null && palette != null) {
			progressBar.setVisibility(View.GONE);
			refreshPalette();
			palette.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
