/*
 * Opens AddEditCategory in edit mode for the tapped row, passing its name, color and id as extras.
 * The request code 110 makes CategoriesFragment reload the list on RESULT_OK.
 */
package com.torrivio.monas.categories;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for edit category
 */

final class CategoryItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final CategoriesFragment owner;

	CategoryItemClickListener(CategoriesFragment owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView av, View v, int position, long id) {
		Intent intent = new Intent(owner.getActivity(), AddEditCategory.class);
		intent.putExtra("isEditMode", true);
		// position indexes owner.categories, the list backing the adapter, so it matches the row
		// that was tapped.
		intent.putExtra("category_name", ((CategoryItem) owner.categories
				.get(position)).getName());
		intent.putExtra("color", ((CategoryItem) owner.categories.get(position))
				.getColor());
		intent.putExtra("id", ((CategoryItem) owner.categories.get(position))
				.getId());
		owner.startActivityForResult(intent, 110);
	}

}
