/*
 * Activity for entering a new expense or income record, or editing an existing one, chosen by
 * intent extras. onCreate builds the screen. In expense mode it loads category rows into a flow of
 * buttons, and the listener classes in this package open the amount and date pickers, which write
 * back through onDialogNumberSet, onDateSet and the shared fields selectedCategory and calendar.
 * Saving goes through saveData, reached from the Done button or the Save menu item. It validates
 * the input, joins the shown date with a time of day, and inserts or updates a row in the items
 * table. After each write it broadcasts a widget refresh and updates the sticky notification.
 */
package com.torrivio.monas.history;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.torrivio.monas.appwidget.MyAppWidgetProvider;
import com.torrivio.monas.categories.CategoryItem;
import com.torrivio.monas.preferences.StickyNotification;
import com.torrivio.monas.utility.AppUtils;
import com.torrivio.monas.view.CategoryFlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AddEditData extends SherlockFragmentActivity implements
		com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog.OnDateSetListener,
		com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment.NumberPickerDialogHandler {

	/**
	 * One button per category, index-aligned with categories; updateCategorySelection relies on
	 * index i meaning the same entry in both.
	 */
	Button[] categoryButtons;
	private boolean isIncome = false;
	private boolean isEditMode = false;
	private EditText notesEdit;
	private TextView priceView, dateView;
	private ArrayList<CategoryItem> categories;

	/**
	 * Holds the record's date; the date picker edits it, and saveData overwrites it with the
	 * parsed date and time before reading year, month and week.
	 */
	Calendar calendar;
	private FrameLayout categoryFrame;
	/**
	 * Name, not id, of the chosen category; CategoryClickListener sets it and findCategoryId maps
	 * it to an id only at save time.
	 */
	String selectedCategory;

	/**
	 * Read by DoneClickListener to choose between returning a result and asking MainActivity to
	 * exit.
	 */
	boolean isQuickMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras all three flags stay false, which opens the screen for a new expense.
		if (getIntent().getExtras() != null) {
			isIncome = getIntent().getExtras().getBoolean("isIncome");
			isEditMode = getIntent().getExtras().getBoolean("isEditMode");
			isQuickMode = getIntent().getExtras().getBoolean("isQuickMode");
		}

		// New records get Done and Discard buttons in a custom action bar; edit mode uses the Save
		// and Delete menu items from onCreateOptionsMenu instead.
		if (!isEditMode) {
			LayoutInflater li = (LayoutInflater) getSupportActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			View customActionBarView = li.inflate(R.layout.actionbar_custom_view_done_discard, null);
			customActionBarView.findViewById(R.id.actionbar_done).setOnClickListener(new DoneClickListener(this));
			customActionBarView.findViewById(R.id.actionbar_discard).setOnClickListener(new DiscardClickListener(this));
			final ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
					ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setCustomView(customActionBarView, new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		} else {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		setContentView(R.layout.add_edit_data);

		categoryFrame = (FrameLayout) findViewById(R.id.category_frame);
		TextView categoryTitle = (TextView) findViewById(R.id.category_title);

		// Income records have no category, so the category views are hidden and categories and
		// categoryButtons stay null; later code touches them only when isIncome is false.
		if (isIncome) {
			categoryFrame.setVisibility(View.GONE);
			categoryTitle.setVisibility(View.GONE);
		} else {
			categories = new ArrayList<CategoryItem>();
			loadCategories();
		}

		priceView = (TextView) findViewById(R.id.add_price);
		priceView.setOnClickListener(new PriceClickListener(this));
		// Opens the amount picker straight away for a new record.
		if (!isEditMode)
			priceView.performClick();

		notesEdit = (EditText) findViewById(R.id.notes);

		dateView = (TextView) findViewById(R.id.add_date);
		calendar = Calendar.getInstance();
		dateView.setText(getDateFormat().format(calendar.getTime()));
		dateView.setOnClickListener(new DateClickListener(this));

		// Edit mode requires the extras; this block runs after loadCategories so the buttons exist
		// when updateCategorySelection runs.
		if (isEditMode) {
			float amountl = getIntent().getExtras().getFloat("amount");
			int datel = getIntent().getExtras().getInt("date");
			String note = getIntent().getExtras().getString("note");
			if (!isIncome) {
				selectedCategory = getIntent().getExtras().getString("category");
				// The expense amount's sign is flipped for display, so an extra of -12.5 shows as
				// 12.5.
				amountl *= -1;
				updateCategorySelection();
			}

			priceView.setText(AppUtils.formatCurrency(this, amountl));
			// The 1000l literal makes the multiplication long, so epoch seconds become
			// milliseconds without int overflow.
			dateView.setText(getDateFormat().format(new Date(datel * 1000l)));
			notesEdit.setText(note);
		}

		MyApplication.getTracker().set("&cd", "AddEditData");
		MyApplication.getTracker().send(MapBuilder.createAppView().build());

	}

	/**
	 * Reads every categories row in sort order, rebuilds the button flow inside categoryFrame, and
	 * resets the selection to the first category; this needs at least one row.
	 */
	private void loadCategories() {
		categories.clear();
		DatabaseManager db = new DatabaseManager(this);
		ArrayList<CategoryItem> tempList = new ArrayList<CategoryItem>();
		db.open();
		Cursor mCursor = db.rawQuery("SELECT * FROM categories ORDER BY sort");
		if (mCursor.moveToNext()) {
			do {
				CategoryItem item = new CategoryItem();
				item.setName(mCursor.getString(mCursor.getColumnIndex("name")));
				item.setColor(mCursor.getInt(mCursor.getColumnIndex("color")));
				item.setId(mCursor.getInt(mCursor.getColumnIndex("_id")));
				tempList.add(item);
			} while (mCursor.moveToNext());
		}

		mCursor.close();
		db.close();

		categories.addAll(tempList);

		selectedCategory = categories.get(0).getName();

		CategoryFlowLayout flowlayout = new CategoryFlowLayout(this);
		flowlayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		categoryButtons = new Button[categories.size()];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < categories.size(); i++) {
			categoryButtons[i] = new Button(this);
			categoryButtons[i].setBackgroundResource(R.drawable.button_style);
			String name = categories.get(i).getName();
			int color = categories.get(i).getColor();
			categoryButtons[i].setText(name);
			categoryButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
			categoryButtons[i].setTextColor(color);
			categoryButtons[i].setLayoutParams(lp);

			// Each button's view id is the category's _id.
			categoryButtons[i].setId(categories.get(i).getId());
			categoryButtons[i].setOnClickListener(new CategoryClickListener(this));
			flowlayout.addView(categoryButtons[i]);
		}

		Button addCategory = new Button(this);
		addCategory.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
		addCategory.setBackgroundResource(R.drawable.button_style);
		addCategory.setTextColor(getResources().getColor(R.color.flat_asbestos));
		addCategory.setLayoutParams(lp);
		addCategory.setId(99);
		addCategory.setText(R.string.addedit_new_category);
		addCategory.setOnClickListener(new NewCategoryClickListener(this));
		flowlayout.addView(addCategory);

		// Clearing first lets a reload after a new category replace the old flow instead of
		// stacking a second one.
		categoryFrame.removeAllViews();
		categoryFrame.addView(flowlayout);
		updateCategorySelection();
	}

	// Highlights the button of the selected category
	final void updateCategorySelection() {
		for (int i = 0; i < categoryButtons.length; i++) {
			// Matching is by button label, so two categories with the same name would both be
			// highlighted.
			if (categoryButtons[i].getText().toString().contentEquals(selectedCategory)) {
				categoryButtons[i].setSelected(true);
				GradientDrawable gd = (GradientDrawable) categoryButtons[i].getBackground().getCurrent();
				int color = categories.get(i).getColor();
				// The selected button is filled with its category color at alpha 150 of 255 and
				// given white text; every other button gets its category color back as text color.
				gd.setColor(Color.argb(150, Color.red(color), Color.green(color), Color.blue(color)));
				categoryButtons[i].setTextColor(Color.WHITE);
			} else {
				categoryButtons[i].setSelected(false);
				categoryButtons[i].setTextColor(categories.get(i).getColor());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 120 is the request code NewCategoryClickListener uses; on success the categories are
		// reloaded, which also moves the selection back to the first one.
		if (requestCode == 120) {
			if (resultCode == RESULT_OK) {
				loadCategories();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 and 1 are matched in onOptionsItemSelected as Save and Delete.
		if (isEditMode) {
			menu.add(Menu.NONE, 0, 1, R.string.general_save).setIcon(R.drawable.ic_action_navigation_accept).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			menu.add(Menu.NONE, 1, Menu.NONE, R.string.category_menu_delete).setIcon(R.drawable.ic_action_content_discard)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	/**
	 * Returns false without writing when validateInput fails; callers finish the activity only on
	 * true.
	 */
	protected final boolean saveData() {

		if (validateInput()) {
			String amount = String.valueOf(AppUtils.parseCurrency(getApplication(), priceView.getText().toString()));
			String note = notesEdit.getText().toString();
			String timeStr;
			// An edited record keeps its stored time of day and a new one takes the current time,
			// so only the day comes from dateView.
			if (isEditMode) {
				int datel = getIntent().getExtras().getInt("date");
				SimpleDateFormat sdfTime = new SimpleDateFormat(" H:m:s");
				timeStr = sdfTime.format(new Date(datel * 1000l));
			} else {
				Calendar instance = Calendar.getInstance();
				SimpleDateFormat sdfTime = new SimpleDateFormat(" H:m:s");
				timeStr = sdfTime.format(instance.getTime());
			}
			// The getDateFormat text plus a time such as " 9:5:7" must match the parse pattern
			// below; if parsing fails, calendar keeps the value onCreate or onDateSet gave it.
			String dateStrPlusTime = dateView.getText().toString() + timeStr;
			SimpleDateFormat parseDate = new SimpleDateFormat("EEE, MMM d, yyyy H:m:s");
			try {
				Date parsedDate = parseDate.parse(dateStrPlusTime);
				calendar.setTime(parsedDate);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			// Income rows always get category_id 1, and findCategoryId is skipped because
			// categories is null for income.
			int category_id = isIncome ? 1 : findCategoryId(selectedCategory);
			// Stored as epoch seconds; recorded_month is Calendar's zero-based month and
			// recorded_week follows the default locale's week rules.
			int seconds = (int) (calendar.getTimeInMillis() / 1000);
			int recordyear = calendar.get(Calendar.YEAR);
			int recordmonth = calendar.get(Calendar.MONTH);
			int recordweek = calendar.get(Calendar.WEEK_OF_YEAR);

			ContentValues item = new ContentValues();
			// Income is stored with its sign flipped, so an entered 20 becomes "-20.0"; expenses
			// keep the entered value.
			item.put("amount", isIncome ? String.valueOf(Float.valueOf(amount) * -1) : amount);
			item.put("note", note);
			item.put("recorded_year", recordyear);
			item.put("recorded_month", recordmonth);
			item.put("recorded_week", recordweek);
			item.put("recorded", seconds);
			item.put("category_id", category_id);
			item.put("type", isIncome ? 4 : 0);
			item.put("type_id", 0);

			DatabaseManager db = new DatabaseManager(getApplication());

			db.open();
			if (isEditMode) {
				int id = getIntent().getExtras().getInt("id");
				db.update("items", item, "_id=" + id);
			} else {
				db.insert("items", item);
			}
			db.close();
			// Widgets and the sticky notification are refreshed only after the row is written and
			// the database closed.
			sendWidgetUpdate();
			updatePreferences();
			return true;
		} else
			return false;
	}

	private void updatePreferences() {
		StickyNotification stn = new StickyNotification(this);
		stn.update();
	}

	/**
	 * Returns the id of the first category whose name equals the given one, or 1 when none
	 * matches.
	 */
	private int findCategoryId(String selectedCategory) {
		for (int i = 0; i < categories.size(); i++) {
			if (selectedCategory.contentEquals(categories.get(i).getName()))
				return categories.get(i).getId();
		}
		return 1;
	}

	/**
	 * A parse failure leaves priceL at 0, so it also falls into the zero check and returns false;
	 * an amount of exactly 0 is rejected too.
	 */
	private boolean validateInput() {
		float priceL = 0;
		try {
			priceL = AppUtils.parseCurrency(this, priceView.getText().toString());
		} catch (Exception e) {
			Toast.makeText(this, R.string.addedit_err_priceinvalid, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

		if (priceL == 0) {
			Toast.makeText(getApplication(), getString(R.string.addedit_err_priceinvalid), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Expense records are also rejected while the selection equals the select-category prompt
		// text.
		if (!isIncome && selectedCategory.equalsIgnoreCase(getString(R.string.addedit_select_category))) {
			Toast.makeText(getApplication(), getString(R.string.addedit_err_categoryinvalid), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public final void onDialogNumberSet(double newNumber) {
		// The double goes through its string form into a float before formatting, so 12.5 becomes
		// 12.5f.
		priceView.setText(AppUtils.formatCurrency(this, Float.parseFloat(String.valueOf(newNumber))));
	}

	@Override
	public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		// Only year, month and day change; monthOfYear is zero-based, and the time fields keep
		// their values.
		calendar.set(year, monthOfYear, dayOfMonth);
		dateView.setText(getDateFormat().format(calendar.getTime()));
	}

	/**
	 * Returns a new formatter on each call because SimpleDateFormat instances hold mutable state;
	 * its pattern must stay a prefix of the one saveData parses.
	 */
	public static SimpleDateFormat getDateFormat() {
		return new SimpleDateFormat("EEE, MMM d, yyyy");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case 0:
				if (saveData()) {
					setResult(RESULT_OK);
					finish();
				}
				break;
			// Delete runs only in edit mode; after the update it refreshes widgets and the
			// notification and returns RESULT_OK.
			case 1:
				if (isEditMode) {
					int id = getIntent().getExtras().getInt("id");

					DatabaseManager db = new DatabaseManager(this);

					db.open();
					// Deleting an item sets its amount to zero
					ContentValues values = new ContentValues();
					values.put("amount", 0);
					db.update("items", values, "_id = " + id);
					db.close();

					sendWidgetUpdate();
					updatePreferences();
					success = true;
				}
				if (success) {
					setResult(RESULT_OK);
					finish();
				}
				break;
		}
		return true;
	}

	/**
	 * Broadcasts an update carrying the ids of every MyAppWidgetProvider instance, so all of them
	 * redraw after a change.
	 */
	private void sendWidgetUpdate() {
		Intent intent = new Intent(this, MyAppWidgetProvider.class);
		intent.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), MyAppWidgetProvider.class));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		sendBroadcast(intent);
	}
}
