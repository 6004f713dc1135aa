/*
 * Shows a hue wheel with opacity, saturation, value and SV bars attached, and passes each color
 * the wheel reports to the host activity. onAttach runs before onCreateView and stores the
 * activity as the listener. AdvancedPickerColorListener later reads that listener from this
 * fragment when the wheel changes. The wheel can start at a color given in the "selectedColor"
 * argument.
 */
package com.torrivio.monas.categories;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrivio.monas.R;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

public final class AdvancedColorPickerFragment extends Fragment {
	/**
	 * Set in onAttach to the host activity. AdvancedPickerColorListener reads it directly.
	 */
	OnColorChangedListener listener;
	private ColorPicker colorPicker;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// The main view of the Fragment.
		View advancedColorPickerView = inflater.inflate(
				R.layout.advanced_color_picker_fragment, container, false);

		// Find ColorPicker View, and Bars.
		colorPicker = (ColorPicker) advancedColorPickerView
				.findViewById(R.id.color_picker);
		OpacityBar opacityBar = (OpacityBar) advancedColorPickerView
				.findViewById(R.id.opacitybar);
		SaturationBar saturationBar = (SaturationBar) advancedColorPickerView
				.findViewById(R.id.saturationbar);
		ValueBar valueBar = (ValueBar) advancedColorPickerView
				.findViewById(R.id.valuebar);
		SVBar svBar = (SVBar) advancedColorPickerView.findViewById(R.id.svbar);

		// Add Bars to ColorPicker.
		colorPicker.addOpacityBar(opacityBar);
		// Once attached, moving any bar updates the wheel's color, and the wheel reports that
		// color through its listener.
		colorPicker.addSaturationBar(saturationBar);
		colorPicker.addValueBar(valueBar);
		colorPicker.addSVBar(svBar);
		// The activity sets arguments when it rebuilds the picker to show the current color. The
		// instance added in onCreate has none, so the wheel keeps its own starting color.
		if (getArguments() != null) {
			int color = getArguments().getInt("selectedColor");
			colorPicker.setColor(color);
			// Giving the old and new color the same value makes the picker open with no difference
			// between the previous and current color.
			colorPicker.setOldCenterColor(color);
		}
		/**
		 * New color listener
		 */
		colorPicker.setOnColorChangedListener(new AdvancedPickerColorListener(
				this));

		return advancedColorPickerView;
	}

	/*
	 * The activity should implement OnColorChangedListener
	 */
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// Failing here at attach time avoids a null listener on the first color change.
		if (!(activity instanceof OnColorChangedListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnColorChangedListener");
		}
		listener = (OnColorChangedListener) activity;
	}
}
