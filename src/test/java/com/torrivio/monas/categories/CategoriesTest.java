/*
 * Opens the categories screen, drawer position 2, and works through AddEditCategory, the activity
 * it starts for adding and editing. The editor is built from the intent MainActivity started, and
 * once the editor finishes, its result code is passed back so the list reloads. The tests cover
 * colour choice from the palette and the wheel, name checks, renaming, deletion together with a
 * category's items, drag reordering and alphabetical sorting. They assert on both the shown rows
 * and the sort column of the categories table.
 */
package com.torrivio.monas.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

	private MainActivity main;
	private CategoriesFragment screen;

	private void openCategories() {
		main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		drawer.performItemClick(drawer.getChildAt(2), 2, 2);
		ShadowLooper.idleMainLooper();
		screen = (CategoriesFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * Builds a fresh row view from the adapter rather than reading the on-screen child.
	 */
	private TextView row(int i) {
		ListView list = screen.getListView();
		return (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text);
	}

	/** Names of the rows as shown, comma separated. */
	private String shown() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < screen.getListView().getAdapter().getCount(); i++) {
			s.append(i == 0 ? "" : ",").append(row(i).getText());
		}
		return s.toString();
	}

	/**
	 * Joins the first column of every result row with commas; an empty string means no rows.
	 */
	private String db(String sql) {
		DatabaseManager dbm = new DatabaseManager(main).open();
		Cursor c = dbm.query(sql);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			s.append(c.isFirst() ? "" : ",").append(c.getString(0));
		}
		c.close();
		dbm.close();
		return s.toString();
	}

	private AddEditCategory startedEditor() {
		// Peeked, not taken, so that handBack can later take the same intent and return the result
		// for it.
		Intent intent = shadowOf(main).peekNextStartedActivity();
		return Robolectric.buildActivity(AddEditCategory.class, intent).setup().visible().get();
	}

	private void handBack(AddEditCategory editor) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Passes only the editor's result code back to MainActivity, with no data, then idles so
		// the list reloads.
		shadowOf(main).receiveResult(intent, shadowOf(editor).getResultCode(), null);
		ShadowLooper.idleMainLooper();
	}

	private AddEditCategory tapRow(String name) {
		ListView list = screen.getListView();
		// The row index is found from the shown names; a name with a comma in it would not match.
		int at = Arrays.asList(shown().split(",")).indexOf(name);
		list.performItemClick(list.getChildAt(at), at, list.getItemIdAtPosition(at));
		return startedEditor();
	}

	private void pickSwatch(AddEditCategory editor, int index) {
		View palette = editor.getSupportFragmentManager().findFragmentByTag("fragment").getView()
				.findViewById(R.id.color_picker);
		((ViewGroup) ((ViewGroup) palette).getChildAt(index / 5)).getChildAt(index % 5).performClick();
	}

	/** A finger on the view at its (x, y); raw coordinates are on the screen, as the device gives them. */
	private void touch(View view, int action, float x, float y) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		// The event is built with screen coordinates and then shifted back, so its raw position is
		// on screen while getX and getY are relative to the view.
		MotionEvent event = MotionEvent.obtain(now, now, action, x + at[0], y + at[1], 0);
		event.offsetLocation(-at[0], -at[1]);
		view.dispatchTouchEvent(event);
	}

	@Test
	public void addWithPaletteAndWheel() {
		openCategories();
		shadowOf(main).clickMenuItem(R.id.add_category);
		AddEditCategory editor = startedEditor();
		((EditText) editor.findViewById(R.id.category_name)).setText("Pets");
		TextView sample = (TextView) editor.findViewById(R.id.text_sample);
		pickSwatch(editor, 2);
		// Picking a palette entry sets the sample text colour right away.
		assertEquals(Color.parseColor("#3498DB"), sample.getCurrentTextColor());
		editor.findViewById(R.id.switch_button).performClick();
		ShadowLooper.idleMainLooper();
		ColorPicker wheel = (ColorPicker) editor.getSupportFragmentManager().findFragmentByTag("fragment")
				.getView().findViewById(R.id.color_picker);
		// A finger on the top of the ring turned to its right side.
		float c = wheel.getWidth() / 2f;
		// Moving from near the top of the wheel (y = 0.2 × radius) to its right side (x = 1.8 ×
		// radius, y = radius) changes the colour.
		touch(wheel, MotionEvent.ACTION_DOWN, c, c * 0.2f);
		touch(wheel, MotionEvent.ACTION_MOVE, c * 1.8f, c);
		touch(wheel, MotionEvent.ACTION_UP, c * 1.8f, c);
		assertTrue(wheel.getColor() != Color.parseColor("#3498DB"));
		assertEquals(wheel.getColor(), sample.getCurrentTextColor());
		editor.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done).performClick();
		assertTrue(editor.isFinishing());
		// The colour is stored as its int value, so the result compares as a string.
		assertEquals("" + wheel.getColor(), db("SELECT color FROM categories WHERE name = 'Pets'"));
		handBack(editor);
		// The new category appears at the top of the list, in its chosen colour.
		assertEquals("Pets", row(0).getText().toString());
		assertEquals(wheel.getColor(), row(0).getCurrentTextColor());
	}

	@Test
	public void refusesEmptyAndExistingNamesAndDeletingCategoryOne() {
		openCategories();
		ContentValues quoted = new ContentValues();
		// The name holds an apostrophe, so the duplicate check must match a name with a quote in
		// it.
		quoted.put("name", "Kid's");
		new DatabaseManager(main).open().insert("categories", quoted);
		String before = db("SELECT name FROM categories ORDER BY _id");
		shadowOf(main).clickMenuItem(R.id.add_category);
		AddEditCategory editor = startedEditor();
		View done = editor.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done);
		done.performClick();
		assertEquals(editor.getString(R.string.category_field_name_empty), ShadowToast.getTextOfLatestToast());
		((EditText) editor.findViewById(R.id.category_name)).setText("Kid's");
		done.performClick();
		assertEquals(editor.getString(R.string.category_field_name_exist), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		assertEquals(before, db("SELECT name FROM categories ORDER BY _id"));
		// Takes the add editor's intent so that the next peek returns the one for the tapped row.
		shadowOf(main).getNextStartedActivity();

		AddEditCategory first = tapRow(main.getString(R.string.category_other));
		// Menu item 1 deletes. For the category_other row it is refused with a toast, and no
		// confirmation dialog opens.
		shadowOf(first).clickMenuItem(1);
		assertEquals(first.getString(R.string.addeditcategory_removeinvalid), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(before, db("SELECT name FROM categories ORDER BY _id"));
		// Saving an edit under its own name is not refused as a duplicate.
		shadowOf(first).clickMenuItem(0);
		assertTrue(first.isFinishing());
	}

	@Test
	public void editRenamesAndRecolours() {
		openCategories();
		AddEditCategory editor = tapRow("Food");
		assertEquals("Food", ((EditText) editor.findViewById(R.id.category_name)).getText().toString());
		((EditText) editor.findViewById(R.id.category_name)).setText("Groceries");
		// Index 6 is row 1, column 1 of the palette.
		pickSwatch(editor, 6);
		shadowOf(editor).clickMenuItem(0);
		assertTrue(editor.isFinishing());
		// Food is the row with _id 2.
		assertEquals("Groceries," + Color.parseColor("#E74C3C"), db("SELECT name || ',' || color FROM categories WHERE _id = 2"));
		handBack(editor);
		// The renamed row keeps its position, just after category_other.
		assertTrue(shown().startsWith(main.getString(R.string.category_other) + ",Groceries,"));
	}

	@Test
	public void deleteRemovesCategoryAndItsEntries() {
		openCategories();
		DatabaseManager dbm = new DatabaseManager(main).open();
		// Two items in Food, category 2, and one in category 3.
		for (int category : new int[] {2, 2, 3}) {
			ContentValues item = new ContentValues();
			item.put("category_id", category);
			item.put("amount", 5);
			dbm.insert("items", item);
		}
		AddEditCategory editor = tapRow("Food");
		shadowOf(editor).clickMenuItem(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button cancels, so all three items remain.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals("3", db("SELECT COUNT(*) FROM items"));
		shadowOf(editor).clickMenuItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(editor.isFinishing());
		assertEquals("", db("SELECT name FROM categories WHERE _id = 2"));
		// Only the category 3 item is left; Food's two items went with it.
		assertEquals("3", db("SELECT category_id FROM items"));
		handBack(editor);
		assertFalse(shown().contains("Food"));
	}

	@Test
	public void dragMovesRowAndOrderStays() {
		openCategories();
		ListView list = screen.getListView();
		View food = list.getChildAt(1);
		float x = food.getWidth() / 2f;
		float y = food.getTop() + food.getHeight() / 2f;
		// Long press on Food, move it down two rows, let go; the drop animation runs out.
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		// Holding for a second lets the long press fire and start the drag.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		for (int step = 1; step <= 8; step++) {
			// Eight steps of a quarter row each move Food down two rows.
			touch(list, MotionEvent.ACTION_MOVE, x, y + step * food.getHeight() / 4f);
			ShadowLooper.idleMainLooper();
		}
		touch(list, MotionEvent.ACTION_UP, x, y + 2 * food.getHeight());
		// Advancing the clock lets the drop animation end before the order is read.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		ShadowLooper.idleMainLooper();
		String other = main.getString(R.string.category_other);
		String moved = other + ",Transport,Shopping,Food,Bills,";
		assertTrue(shown().startsWith(moved));
		// The sort column is rewritten as 0 to 8 for all nine categories in their new order.
		assertEquals(other + ":0,Transport:1,Shopping:2,Food:3,Bills:4,Entertainment:5,Health:6,Education:7,Travel:8",
				db("SELECT name || ':' || sort FROM categories ORDER BY sort"));
		openCategories();
		assertTrue(shown().startsWith(moved));
	}

	@Test
	public void sortByNameWritesOrder() {
		openCategories();
		shadowOf(main).clickMenuItem(R.id.sort_by_alphabet);
		String sorted = db("SELECT name FROM categories ORDER BY name");
		assertEquals(sorted, shown());
		assertEquals(sorted, db("SELECT name FROM categories ORDER BY sort"));
		// UNION ALL returns the minimum and then the maximum, so the numbering runs 0 to 8.
		assertEquals("0,8", db("SELECT MIN(sort) FROM categories UNION ALL SELECT MAX(sort) FROM categories"));
		openCategories();
		assertEquals(sorted, shown());
	}
}
