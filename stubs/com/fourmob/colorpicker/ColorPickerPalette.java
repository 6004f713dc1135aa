// Stand-in for the fourmob colorpicker ColorPickerPalette (not served by Maven): init(size, columns, listener) where
// size 1 means large swatches; drawPalette shows one swatch a colour in rows of the given columns, the selected one ticked.
package com.fourmob.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;
import android.widget.TableRow;

public class ColorPickerPalette extends TableLayout {
	int swatchLength;
	int columns;
	ColorPickerSwatch.OnColorSelectedListener listener;

	public ColorPickerPalette(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(int size, int columns, ColorPickerSwatch.OnColorSelectedListener listener) {
		swatchLength = (int) (getResources().getDisplayMetrics().density * (size == 1 ? 64 : 48));
		this.columns = columns;
		this.listener = listener;
	}

	public void drawPalette(int[] colors, int selected) {
		removeAllViews();
		TableRow row = null;
		for (int i = 0; i < colors.length; i++) {
			if (i % columns == 0) {
				row = new TableRow(getContext());
				addView(row);
			}
			TableRow.LayoutParams params = new TableRow.LayoutParams(swatchLength, swatchLength);
			params.setMargins(4, 4, 4, 4);
			row.addView(new ColorPickerSwatch(getContext(), colors[i], colors[i] == selected, listener), params);
		}
	}
}
