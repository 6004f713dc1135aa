/*
 * Opens AddEditCategory to create a category; request code 120 makes AddEditData.onActivityResult
 * reload the buttons when it returns RESULT_OK.
 */
package com.torrivio.monas.history;

import android.content.Intent;
import android.view.View;

import com.torrivio.monas.categories.AddEditCategory;

final class NewCategoryClickListener implements View.OnClickListener {
	final AddEditData activity;

	NewCategoryClickListener(AddEditData activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent iNewCategory = new Intent(activity, AddEditCategory.class);
		iNewCategory.putExtra("isEditMode", false);
		activity.startActivityForResult(iNewCategory, 120);
	}
}
