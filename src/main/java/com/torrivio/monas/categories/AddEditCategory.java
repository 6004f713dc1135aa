package com.torrivio.monas.categories;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MyApplication;
import com.torrivio.monas.R;
import com.torrivio.monas.utility.AppUtils;

/**
 * Activity is used to add category
 * 
 */
public class AddEditCategory extends SherlockFragmentActivity implements
		OnColorChangedListener, OnColorSelectedListener {
	/**
	 * Is this activity in edit mode ?
	 */
	private boolean editMode = false;
	/**
	 * Field for entering category name
	 */
	private EditText nameInput;
	/**
	 * The mode which color picker used. In preset mode (1) or in advanced mode
	 * (-1)
	 */
	protected int pickerMode = 1;
	/**
	 * The sample text which is displayed with selected color.
	 */
	TextView sampleText;
	/**
	 * The button to switch between preset color picker and advanced picker
	 */
	private Button switchButton;
	/**
	 * Is advanced picker shows on one screen?
	 */
	private boolean advancedPicker = false;

	/**
	 * Edit mode comes only from the "isEditMode" extra, and everything below branches on it. So it
	 * must be read before the action bar and fields are set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no extras at all, editMode stays false and the screen opens as an add form.
		if (getIntent().getExtras() != null) {
			editMode = getIntent().getExtras().getBoolean("isEditMode");
		}
		/**
		 * Done and Discard buttons will appears only if activity is in Add mode
		 * if not, Done and Discard buttons will not be shown
		 */
		if (!editMode) {
			// The inflater comes from the action bar's themed context, so the done/discard view is
			// styled like the action bar rather than the activity.
			LayoutInflater inflater = (LayoutInflater) getSupportActionBar()
					.getThemedContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);

			View customNav = inflater.inflate(
					R.layout.actionbar_custom_view_done_discard, null);

			customNav.findViewById(R.id.actionbar_done).setOnClickListener(
					new DoneClickListener(this));

			customNav.findViewById(R.id.actionbar_discard)
					.setOnClickListener(new DiscardClickListener(this));
			ActionBar actionBar = getSupportActionBar();
			// The mask covers custom, home and title, and only custom is kept on. This hides the
			// home icon and title so the done/discard view fills the bar.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
					ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
							| ActionBar.DISPLAY_SHOW_TITLE);

			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(customNav, lp);
		} else {
			// In edit mode the home icon acts as up (finished in onOptionsItemSelected), and
			// save/delete come from the options menu instead.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// The content view must be set before the findViewById calls below, which return null
		// until it exists.
		setContentView(R.layout.add_edit_category);

		/**
		 * The name of the category
		 */
		nameInput = (EditText) findViewById(R.id.category_name);
		sampleText = (TextView) findViewById(R.id.text_sample);
		/**
		 * The button to switch color picker
		 */
		switchButton = (Button) findViewById(R.id.switch_button);

		/**
		 * color picker configuration
		 */
		ColorPickerFragment preset = new ColorPickerFragment();
		// The preset picker is added only when no fragment tagged "fragment" is present. A
		// recreated activity therefore does not get a second one.
		if (getSupportFragmentManager().findFragmentByTag("fragment") == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.color_picker, preset,
					"fragment").commit();
		}
		/**
		 * Advanced picker, shown only when the layout has a visible place for it
		 */
		View advancePicker = (View) findViewById(R.id.advance_color_picker);
		// Both pickers are shown at once only when the layout has a visible advance_color_picker
		// view. Otherwise they share one slot and the switch button toggles between them.
		advancedPicker = advancePicker != null
				&& advancePicker.getVisibility() == View.VISIBLE;
		// In the side-by-side layout the advanced wheel lives in its own container next to the
		// preset palette.
		if (advancedPicker) {
			AdvancedColorPickerFragment advanced = new AdvancedColorPickerFragment();
			if (getSupportFragmentManager().findFragmentById(R.id.advance_color_picker) == null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.advance_color_picker, advanced).commit();
			}
		}
		/*
		 * If in edit mode, populate fields with category data
		 */
		if (editMode) {
			// Edit mode expects the "category_name", "color" and "id" extras. A missing int extra
			// reads as 0.
			String category = getIntent().getExtras().getString("category_name");
			int color = getIntent().getExtras().getInt("color");
			nameInput.setText(category);
			sampleText.setTextColor(color);
			// This rebuilds the picker fragments so they open with the stored color selected.
			updateColorPicker(color);
		}
		/*
		 * Switch button, which is used to switch color modes
		 */
		switchButton.setOnClickListener(new SwitchPickerClickListener(this));
		// Records this screen view for analytics under the name AddEditCategory.
		MyApplication.getTracker().set("&cd", "AddEditCategory");
		MyApplication.getTracker().send(MapBuilder.createAppView().build());

	}

	/**
	 * Updates the fragments, as you switch between color modes it change
	 * fragment
	 */
	final void updateColorPicker(int color) {
		// New fragments are built on every call, so the color reaches them only through the
		// "selectedColor" argument. Both fragments get the same Bundle.
		ColorPickerFragment preset = new ColorPickerFragment();
		AdvancedColorPickerFragment advanced = new AdvancedColorPickerFragment();
		// Pass color to the fragments
		Bundle bundle = new Bundle();
		bundle.putInt("selectedColor", color);
		preset.setArguments(bundle);
		advanced.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		// Side by side, both containers are refreshed so the palette and the wheel show the same
		// color. pickerMode is ignored in this branch.
		if (advancedPicker) {
			transaction.replace(R.id.color_picker, preset, "fragment");
			transaction.replace(R.id.advance_color_picker, advanced, "fragment")
					.commit();
		} else {
			// pickerMode 1 shows the preset palette and -1 the advanced wheel. The button label
			// names the mode the next click switches to.
			if (pickerMode == 1) {
				// The preset picker slides in from the left and the advanced picker from the
				// right, matching the switch direction.
				transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
				transaction.replace(R.id.color_picker, preset, "fragment").commit();
				switchButton.setText(getString(R.string.switch_to_advanced));
			} else {
				transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
				transaction.replace(R.id.color_picker, advanced, "fragment").commit();
				switchButton.setText(getString(R.string.switch_to_preset));
			}

		}
	}

	/**
	 * Saves the category to the database. It will create and if in editMode it
	 * will update
	 * 
	 * @return true if save is successful, false if something went wrong
	 */
	protected final boolean saveCategory() {
		// flag becomes false on an empty name, or on a name that another category already has.
		// Nothing is written to the database then.
		boolean flag = true;

		/*
		 * Checks if category name is not empty
		 */

		if (nameInput.length() <= 0) {
			Toast.makeText(this, R.string.category_field_name_empty,
					Toast.LENGTH_SHORT).show();
			flag = false;
			/*
			 * Checks if category name is unique
			 */
		} else {
			DatabaseManager dbm = new DatabaseManager(this);
			dbm.open();

			// The name goes through AppUtils.escapeSql because it is placed inside a quoted SQL
			// literal.
			Cursor c = dbm
					.query("SELECT * FROM categories WHERE name ='"
							+ AppUtils.escapeSql(nameInput.getText().toString())
							+ "'");
			// A match is rejected unless it is the category being edited, so saving an edit with
			// its unchanged name is accepted.
			if ((c.moveToFirst()) && (!editMode || c.getInt(c.getColumnIndex("_id")) != getIntent().getExtras().getInt("id"))) {
				Toast.makeText(this, R.string.category_field_name_exist,
						Toast.LENGTH_SHORT).show();

				flag = false;
			}
			c.close();
			dbm.close();

		}

		/*
		 * If everything okay, save to database (create or update)
		 */
		if (flag) {
			DatabaseManager dbm = new DatabaseManager(this);
			dbm.open();

			ContentValues values = new ContentValues();
			values.put("name", nameInput.getText().toString());
			// The stored color is the sample text's current color, which both pickers keep up to
			// date through the listener callbacks.
			values.put("color", sampleText.getCurrentTextColor());
			if (editMode) {
				int id = getIntent().getExtras().getInt("id");

				// Only the row whose _id came in the "id" extra is updated.
				dbm.update("categories", values, "_id=" + id);

			} else {
				dbm.insert("categories", values);
			}
			dbm.close();
		}
		return flag;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item ids 0 and 1 are the save and delete entries added in onCreateOptionsMenu.
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		// Save
		else if (id == 0) {
			if (saveCategory()) {
				setResult(RESULT_OK);
				finish();
			}
			// delete
		} else if (id == 1) {
			// The category with id 1 cannot be removed. A toast is shown instead of the confirm
			// dialog.
			if (getIntent().getExtras().getInt("id") == 1) {
				Toast.makeText(this, R.string.addeditcategory_removeinvalid,
						Toast.LENGTH_SHORT).show();

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.category_remove_dialog_title);
				builder.setIcon(R.drawable.ic_action_alerts_and_states_warning);
				builder.setMessage(R.string.category_remove_dialog_message)
						.setCancelable(true)
						.setPositiveButton(R.string.general_yes,
								new RemoveConfirmListener(this))
						.setNegativeButton(R.string.general_no,
								new RemoveCancelListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}

		// Returns true for every item, so the event always counts as handled.
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (editMode) {
			// Save and delete exist only in edit mode; add mode uses the custom done/discard bar.
			// The orders 1 and 0 put delete before save.
			menu.add(Menu.NONE, 0, 1, R.string.general_save)
					.setIcon(R.drawable.ic_action_navigation_accept)
					.setShowAsAction(
							MenuItem.SHOW_AS_ACTION_ALWAYS
									| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			menu.add(Menu.NONE, 1, 0, R.string.category_menu_delete)
					.setIcon(R.drawable.ic_action_content_discard)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		}
		return true;
	}

	@Override
	public final void onColorSelected(int color) {
		sampleText.setTextColor(color);
		// With both pickers on screen, a preset pick is also pushed into the wheel. In single-slot
		// mode the other picker is only rebuilt on switch.
		if (advancedPicker) {
			updateColorPicker(color);
		}
	}

	@Override
	public final void onColorChanged(int color) {
		// Wheel changes only tint the sample. The preset palette is not redrawn on every drag
		// step.
		sampleText.setTextColor(color);
	}
}
