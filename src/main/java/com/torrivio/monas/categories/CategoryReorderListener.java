/*
 * Applies a drag-and-drop move to the adapter and then saves the new order to the database.
 */
package com.torrivio.monas.categories;

import com.mobeta.android.dslv.DragSortListView;

/**
 * Listener for reordering a category while sorting the categories.
 */
final class CategoryReorderListener implements DragSortListView.DropListener {

	CategoryReorderListener(CategoriesFragment owner) {
		this.owner = owner;
	}

	final CategoriesFragment owner;

	public final void drop(int from, int to) {

		// Dropping an item back in its own place changes nothing, so the database is not written.
		if (from != to) {
			CategoryItem item = (CategoryItem) owner.adapter.getItem(from);
			// The item is removed and then inserted at the drop index. Example: moving index 0 to
			// 2 in [A,B,C] gives [B,C,A].
			owner.adapter.remove(item);
			owner.adapter.insert(item, to);
			owner.saveSortOrder();
		}
	}

}
