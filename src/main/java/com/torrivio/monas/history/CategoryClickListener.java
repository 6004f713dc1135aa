/*
 * Makes the tapped category the selection by storing the button's label in selectedCategory and
 * re-highlighting the buttons.
 */
package com.torrivio.monas.history;

import android.view.View;
import android.widget.Button;

final class CategoryClickListener implements View.OnClickListener {
	final AddEditData activity;

	CategoryClickListener(AddEditData activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.selectedCategory = ((Button) v).getText().toString();
		activity.updateCategorySelection();
	}
}
