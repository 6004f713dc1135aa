/*
 * Loads categories from the categories table into a drag-sortable list. The user can reorder them
 * by long-press drag or sort them alphabetically, and can open AddEditCategory to add or edit one.
 * The categories list is shared by the adapter, the item click listener and the sort.
 * saveSortOrder writes each row's position into the sort column, and loadCategories reads rows
 * ordered by sort, so the order shown is kept. Adding and editing both use request code 110, and
 * on RESULT_OK the list is refilled from the database.
 */
package com.torrivio.monas.categories;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MyApplication;
import com.torrivio.monas.R;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * In this fragment, user can add, edit, remove and sort his categories
 * 
 * 
 */
public final class CategoriesFragment extends SherlockListFragment {

	/**
	 * Built around the categories list, so its remove and insert calls change that list as well.
	 */
	ArrayAdapter adapter;
	private DragSortListView listView;
	private DragSortController dragController;
	/**
	 * Null until onActivityCreated creates it. It is refilled in place afterwards, so the adapter
	 * keeps the same reference.
	 */
	ArrayList categories;

	/*
	 * Save the new sort order in the database
	 */
	final void saveSortOrder() {
		DatabaseManager dbm = new DatabaseManager(getActivity());
		dbm.open();
		// One update per row, matched by _id. Example: after dragging the third item to the top,
		// it gets sort 0 and the former first two get 1 and 2.
		for (int i = 0; i < adapter.getCount(); i++) {
			ContentValues values = new ContentValues();
			values.put("sort", i);
			dbm.update("categories", values,
					" _id=" + ((CategoryItem) adapter.getItem(i)).getId());
		}
		dbm.close();
	}

	/**
	 * Listener for sort
	 */
	private DragSortListView.DropListener dropListener = new CategoryReorderListener(this);

	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// The inflated layout root is the DragSortListView itself, and it is returned as the
		// fragment's view.
		listView = (DragSortListView) inflater.inflate(
				R.layout.categories_fragment, container, false);
		DragSortController controller = new DragSortController(listView);
		// Dragging begins only on a long press, so a short tap is still handled as an item click.
		controller.setDragInitMode(DragSortController.ON_LONG_PRESS);
		controller.setSortEnabled(true);
		// Dragging only reorders rows and never removes them.
		controller.setRemoveEnabled(false);
		dragController = controller;

		// The controller must be both the float view manager and the touch listener for drags to
		// start and render.
		listView.setFloatViewManager(dragController);
		listView.setOnTouchListener(dragController);
		listView.setDragEnabled(true);

		MyApplication.getTracker().set("&cd", "Categories Fragment");
		MyApplication.getTracker().send(MapBuilder.createAppView().build());

        return listView;
	}

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call onCreateOptionsMenu is never called for this fragment.
		setHasOptionsMenu(true);

	}

	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.category, menu);

		// hide the add expense and add income items

		menu.findItem(R.id.add_expense).setVisible(false);
		menu.findItem(R.id.add_income).setVisible(false);
		super.onCreateOptionsMenu(menu, inflater);
	}

	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Add category
		case R.id.add_category:
			Intent intent = new Intent(getActivity(), AddEditCategory.class);
			intent.putExtra("isEditMode", false);
			// Request code 110 must match the check in onActivityResult, or the list will not
			// reload after a save.
			startActivityForResult(intent, 110);

			break;
		// sort alphabetical
		case R.id.sort_by_alphabet:
			// Sorts the shared list in place. The adapter is then notified and the new order is
			// written to the sort column.
			Collections.sort(categories, new CategoryNameComparator(this));
			adapter.notifyDataSetChanged();
			saveSortOrder();
			break;

		}
		return false;
	}

	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The drop listener is attached here, after the list view exists.
		listView = (DragSortListView) getListView();
		listView.setDropListener(dropListener);
		// The adapter is created around this list, so later reloads must modify it rather than
		// replace it.
		categories = new ArrayList();
		categories.addAll(loadCategories());
		adapter = new CategoryListAdapter(this, getActivity(), categories);
		setListAdapter(adapter);

		getListView().setOnItemClickListener(
				new CategoryItemClickListener(this));

	}

	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
			// Clearing and refilling the same list keeps the adapter's reference valid. Both add
			// and edit results come through here.
			categories.clear();
			categories.addAll(loadCategories());
			adapter.notifyDataSetChanged();
		}
	}

	/*
	 * Load from the database
	 */
	private Collection loadCategories() {
		ArrayList ca = new ArrayList();
		DatabaseManager dbm = new DatabaseManager(getActivity());
		dbm.open();
		Cursor c;
		// ORDER BY sort restores the order written by saveSortOrder.
		c = dbm.query("SELECT * FROM categories ORDER BY sort");

		// moveToFirst is false on an empty table, which leaves the list empty.
		if (c.moveToFirst()) {
			do {
				String name = c.getString(c.getColumnIndex("name"));
				int color = c.getInt(c.getColumnIndex("color"));
				int id = c.getInt(c.getColumnIndex("_id"));
				CategoryItem tempCatItem = new CategoryItem();
				tempCatItem.setColor(color);
				tempCatItem.setId(id);
				tempCatItem.setName(name);

				ca.add(tempCatItem);
			} while (c.moveToNext());
		}
		c.close();
		dbm.close();
		return ca;
	}
}
