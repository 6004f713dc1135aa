/*
 * Lets the user create or edit one row of the recurrings table, as a full recurrence rule or, when
 * canAddRecurring is false, as a plain day of the month. onCreate reads intent extras, builds the
 * form and shares package-visible fields with the sibling listener classes, which call back into
 * this activity. recurrenceModel and the repeat label are the shared state: the full picker
 * replaces the model through onRecurrenceSet and recurrenceToReadable rewrites the label, while
 * the simple path keeps the day only in the label text, which saveRecurring and the number picker
 * parse back.
 */
package com.torrivio.monas.recurring;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.andreabaccega.widget.FormEditText;
import com.google.analytics.tracking.android.MapBuilder;
import com.torrivio.monas.CustomViewDialog;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MainActivity;
import com.torrivio.monas.MyApplication;
import com.torrivio.monas.R;
import com.torrivio.monas.categories.CategoryItem;
import com.torrivio.monas.categories.HistoryCategoryAdapter;
import com.torrivio.monas.history.AddEditData;
import com.torrivio.monas.history.HistoryFragment;
import com.torrivio.monas.recurrencepicker.EventRecurrence;
import com.torrivio.monas.recurrencepicker.RecurrenceDialog;
import com.torrivio.monas.recurrencepicker.RecurrenceModel;
import com.torrivio.monas.recurrencepicker.RecurrenceSetListener;
import com.torrivio.monas.utility.AppUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

import org.jraf.android.backport.switchwidget.Switch;

import app.dialog.fragment.alert.listener.DialogButtonListener;

public class AddEditRecurring extends SherlockFragmentActivity implements
		DialogButtonListener, com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog.OnDateSetListener,
		RecurrenceSetListener {

	Switch typeSwitch;
	private FormEditText nameEditText;
	private FormEditText priceEditText;
	IcsSpinner categorySpinner;
	private TextView repeatText;
	private TextView startsFromText;

	/**
	 * Also edited by TypeCheckedListener, which inserts an income category at index 0 while the
	 * switch is on, so spinner positions shift by one.
	 */
	ArrayList categories;
	HistoryCategoryAdapter categoryAdapter;
	/**
	 * onRecurrenceSet swaps in a new instance, so code must read this field afresh instead of
	 * keeping an earlier reference; RepeatClickListener hands the current one to the dialog.
	 */
	RecurrenceModel recurrenceModel;

	/**
	 * Set only by showRepeatNumberPicker and read in onPositiveButtonClicked for request 310, so
	 * that dialog must have been built first.
	 */
	private NumberPicker numberPicker;

	private boolean isEditMode = false;
	private boolean isIncome = false;

	/**
	 * Start of the schedule, changed through StartsFromClickListener and onDateSet and saved
	 * truncated to the day as epoch seconds.
	 */
	Calendar startDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			Bundle b = getIntent().getExtras();
			isEditMode = b.getBoolean("isEditMode");
			if (b.getBoolean("isIncome")) {
				isIncome = b.getBoolean("isIncome");
			}
		}
		// Add mode swaps the action bar for Done and Discard buttons; edit mode keeps an Up arrow
		// and gets Save and Delete from onCreateOptionsMenu.
		if (!isEditMode) {
			LayoutInflater inflater = (LayoutInflater) getSupportActionBar()
					.getThemedContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			View actionbarView = inflater.inflate(
					R.layout.actionbar_custom_view_done_discard, null);

			actionbarView.findViewById(R.id.actionbar_done).setOnClickListener(
					new DoneClickListener(this));

			actionbarView.findViewById(R.id.actionbar_discard)
					.setOnClickListener(new DiscardClickListener(this));

			final ActionBar actionBar = getSupportActionBar();
			// The mask covers home, title and custom, and only custom is set, so the home icon and
			// title are hidden.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
					ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE
							| ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(actionbarView,
					new ActionBar.LayoutParams(
							ActionBar.LayoutParams.MATCH_PARENT,
							ActionBar.LayoutParams.MATCH_PARENT));
		} else {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// setup content view
		setContentView(R.layout.add_edit_recurring);

		typeSwitch = (Switch) findViewById(R.id.type);
		nameEditText = (FormEditText) findViewById(R.id.name);
		priceEditText = (FormEditText) findViewById(R.id.price);
		categorySpinner = (IcsSpinner) findViewById(R.id.category);
		repeatText = (TextView) findViewById(R.id.repeat);
		startDate = Calendar.getInstance();
		startsFromText = (TextView) findViewById(R.id.starts_from_sp);
		startsFromText.setOnClickListener(new StartsFromClickListener(this));

		priceEditText.addValidator(new PriceValidator(this));

		// Populating categories
		categories = new ArrayList();
		categories.addAll(new HistoryFragment().loadCategories(this));

		// Setting up categories
		categoryAdapter = new HistoryCategoryAdapter(this, categories);
		categorySpinner.setAdapter(categoryAdapter);
		// Hide Starts From layout when the full recurrence picker isn't available
		if (!RecurringTabsFragment.canAddRecurring()) {
			((LinearLayout) findViewById(R.id.starts_from_layout))
					.setVisibility(View.GONE);
		}

		if (recurrenceModel == null) {
			recurrenceModel = new RecurrenceModel();
		}
		// Sets an unset monthly day and month to today's, so both pickers open on a sensible date.
		initRecurrenceDefaults();
		// The simple-path label is the prefix string followed by today's day number, e.g. the
		// prefix then 15 on the 15th; the number picker and saveRecurring strip the prefix to read
		// the number back.
		repeatText.setText(getString(R.string.recurring_number_picker)
				+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

		typeSwitch
				.setOnCheckedChangeListener(new TypeCheckedListener(this));
		repeatText.setOnClickListener(new RepeatClickListener(this));

		// The checked listener is attached first, so checking the switch for an income row runs
		// TypeCheckedListener and inserts the income category.
		typeSwitch.setChecked(isIncome);

		if (isEditMode) {
			boolean type = getIntent().getExtras().getBoolean("type");
			String name = getIntent().getExtras().getString("name");
			String price = getIntent().getExtras().getString("price");
			int catId = getIntent().getExtras().getInt("catId");
			int repeat = getIntent().getExtras().getInt("repeat");
			int freq = getIntent().getExtras().getInt("freq");

			// freq -1 marks a simple day-of-month row; any other value means a RecurrenceModel was
			// parceled under "model" and replaces the default one.
			if (freq >= 0) {
				recurrenceModel = getIntent().getExtras().getParcelable("model");
			}
			typeSwitch.setChecked(type);
			// Editing an existing row hands taps on the switch to TypeTouchListener, which toggles
			// it itself and shows a notice that the type changed.
			typeSwitch
					.setOnTouchListener(new TypeTouchListener(this));

			nameEditText.setText(name);
			priceEditText.setText(price);
			// Income rows keep the spinner locked on the inserted income item, so only expense
			// rows restore their stored category.
			if (!type) {
				categorySpinner.setSelection(AppUtils.indexOfCategory(catId,
						categories));
			}
			// A simple row is mirrored into the model as monthly (freq 2) on the stored day, so
			// opening the full picker later starts from it.
			if (freq == -1) {

				repeatText.setText(getString(R.string.recurring_number_picker)
						+ repeat);
				recurrenceModel.setFreq(2);
				recurrenceModel.setMonthlyByMonthDay(repeat);
			} else {
				repeatText.setText(recurrenceToReadable(recurrenceModel, this));
				// The start date is kept in the model's yearlyNth field as epoch seconds, e.g.
				// 86400 becomes 86 400 000 ms.
				startDate.setTimeInMillis(recurrenceModel.getYearlyNth() * 1000L);
			}
		}
		startsFromText.setText(AddEditData.getDateFormat().format(
				startDate.getTime()));
		// After recreation the fragment manager restores an open recurrence dialog under the same
		// tag RepeatClickListener uses; it gets this activity back as its listener.
		if (savedInstanceState != null) {
			RecurrenceDialog rp = (RecurrenceDialog) getSupportFragmentManager()
					.findFragmentByTag("recurrencePicker");
			if (rp != null) {
				rp.setOnRecurrenceSetListener(this);
			}
		}

		// Analytics Tracker
		MyApplication.getTracker().set("&cd", "AddEditRecurring");
		MyApplication.getTracker().send(MapBuilder.createAppView().build());
	}

	/**
	 * Day and month are only filled when unset (day at most 0, month below 0); Calendar.MONTH is
	 * zero-based, so March stores 2.
	 */
	final void initRecurrenceDefaults() {
		if (recurrenceModel.getMonthlyByMonthDay() <= 0) {
			recurrenceModel.setMonthlyByMonthDay(Calendar.getInstance().get(
					Calendar.DAY_OF_MONTH));
		}
		if (recurrenceModel.getYearByMonth() < 0) {
			recurrenceModel.setYearByMonth(Calendar.getInstance().get(
					Calendar.MONTH));
		}
	}

	/**
	 * Builds a 1 to 31 picker seeded from the current label; the OK result reaches
	 * onPositiveButtonClicked.
	 */
	protected final void showRepeatNumberPicker() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = mInflater.inflate(R.layout.recurring_number_picker, null);

		numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);

		int dateNum = 1;
		// Stripping the prefix only yields a number for labels made on the simple path; a readable
		// rule label fails to parse, shows a toast and the picker starts at 1.
		try {
			dateNum = Integer.parseInt(repeatText.getText().toString()
					.replace(getString(R.string.recurring_number_picker), ""));
		} catch (Exception e) {
			Toast.makeText(this, R.string.recurring_advance_not_supported,
					Toast.LENGTH_SHORT).show();
		}
		numberPicker.setMinValue(1);
		numberPicker.setMaxValue(31);
		numberPicker.setValue(dateNum);
		numberPicker.setFocusable(true);
		numberPicker.setFocusableInTouchMode(true);

		// Request code 310 is passed back to onPositiveButtonClicked(int), which copies the picked
		// value into the label.
		CustomViewDialog dialog = new CustomViewDialog(
				getString(R.string.recurring_starts_on), view,
				getString(R.string.general_ok),
				getString(R.string.general_cancel), 310);

		dialog.show(getSupportFragmentManager(), null);
	}

	protected final boolean saveRecurring() {

		// allValid ends true only if et.testValidity() returned true for every field; once false it
		// stays false, and testValidity() still runs on each field.
		boolean allValid = true;
		int repeatOn = 0;

		for (FormEditText et : new FormEditText[] { nameEditText, priceEditText }) {
			if (!et.testValidity() || !allValid)
				allValid = false;
			else
				allValid = true;
		}
		if (allValid) {

			String name;
			float price;
			int categoryId;
			String repeatOnString;

			name = nameEditText.getText().toString();
			price = Float.valueOf(priceEditText.getText().toString());

			// Looked up by spinner position, so for income, position 0 is the inserted item with
			// id 1.
			categoryId = ((CategoryItem) categoryAdapter
					.getItem(categorySpinner.getSelectedItemPosition()))
					.getId();

			repeatOnString = repeatText.getText().toString();

			ContentValues args = new ContentValues();
			// The full path stores the frequency, the interval and only the fields that frequency
			// uses; freq 0 adds nothing more.
			if (RecurringTabsFragment.canAddRecurring()) {
				args.put("type", recurrenceModel.getFreq());
				args.put("interval", recurrenceModel.getInterval());
				switch (recurrenceModel.getFreq()) {
				case 2:
					args.put("monthday", recurrenceModel.getMonthlyByMonthDay());
					break;
				case 1:
					// Selected weekday indexes are joined with a trailing comma, e.g. indexes 1
					// and 3 give "1,3,".
					StringBuilder weeklyByDay = new StringBuilder();
					for (int i = 0; i < recurrenceModel.weeklyByDayOfWeek.length; i++) {
						if (recurrenceModel.weeklyByDayOfWeek[i]) {
							weeklyByDay.append(i + ",");
						}
					}
					args.put("weeklybyday", weeklyByDay.toString());
					break;
				case 3:
					args.put("monthday", recurrenceModel.getMonthlyByMonthDay());
					args.put("yearmonth", recurrenceModel.getYearByMonth());
					break;
				}

				// end 1 adds the end date in epoch seconds, end 2 the count; any other end value
				// stores only the end code.
				args.put("end", recurrenceModel.getEnd());
				switch (recurrenceModel.getEnd()) {
				case 1:
					args.put("end_date", (recurrenceModel.getEndDate()
							.toMillis(true)) / 1000);
					break;
				case 2:
					args.put("end_count", recurrenceModel.getEndCount());
					break;
				}
				// Truncated in place, so startDate itself loses its time of day before being
				// stored in seconds.
				AppUtils.truncateToDay(startDate);
				args.put("start_date", startDate.getTimeInMillis() / 1000);
			} else {
				// The simple path stores type -1 and the day from the label, e.g. the prefix then
				// "15" gives start 15; the full path leaves start at 0.
				args.put("type", -1);
				repeatOn = Integer.parseInt(repeatOnString
						.replace(getString(R.string.recurring_number_picker),
								"").trim());
			}

			DatabaseManager manager = new DatabaseManager(this);
			manager.open();

			if (typeSwitch.isChecked()) {
				// income is stored as a negative amount
				price *= -1;
			}
			args.put("category_id", categoryId);
			args.put("amount", price);
			args.put("name", name);
			args.put("start", repeatOn);

			// Edit mode updates the row whose _id came in as itemID; otherwise a new row is
			// inserted.
			if (isEditMode) {
				String id = String.valueOf(getIntent().getExtras()
						.getInt("itemID"));
				manager.update("recurrings", args, "_id=" + id);
			} else {
				manager.insert("recurrings", args);
			}
			manager.close();
			MainActivity.generateMonthlyItems(this);
			MainActivity.generateRecurringItems(this);
		}

		return (allValid);
	}

	/**
	 * Save (id 1) and Delete (id 2) exist only in edit mode; add mode uses the custom action bar
	 * instead.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (isEditMode) {
			menu.add(Menu.NONE, 1, 1,
					R.string.general_save).setIcon(
					R.drawable.ic_action_navigation_accept).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS
							| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			menu.add(Menu.NONE, 2, 0,
					R.string.category_menu_delete)
					.setIcon(R.drawable.ic_action_content_discard)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 1:
			// SAVE
			if (saveRecurring()) {
				// RecurringTabsFragment reloads its tabs only for request 130 with RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}
			break;
		// Delete and Up also return RESULT_OK, so the tabs reload even without a save.
		case 2:
			deleteRecurring(this, getIntent().getExtras().getInt("itemID"));
			setResult(RESULT_OK);
			Toast.makeText(this, R.string.recurring_toast_removed,
					Toast.LENGTH_SHORT).show();
			finish();
			break;
		case android.R.id.home:
			setResult(RESULT_OK);
			finish();
			break;
		}
		return true;
	}

	/**
	 * Removes the row by _id and always reports true.
	 */
	public static boolean deleteRecurring(Context context, int itemID) {
		DatabaseManager manager = new DatabaseManager(context);
		manager.open();
		manager.delete("recurrings", "_id=" + itemID);
		manager.close();
		return true;
	}


	@Override
	public final void onPositiveButtonClicked(int requestCode) {
		// Other request codes are ignored; the label is rebuilt as prefix plus number so later
		// parsing finds the number again.
		if (requestCode == 310) {
			repeatText.setText(getString(R.string.recurring_number_picker)
					+ numberPicker.getValue());
		}
	}

	@Override
	public final void onNegativeButtonClicked() {
	}

	/**
	 * Parses the rule into a fresh model, discarding whatever the previous model held, then
	 * rewrites the label.
	 */
	@Override
	public final void onRecurrenceSet(String rrule) {
		EventRecurrence eventRecurrence = new EventRecurrence();
		eventRecurrence.parse(rrule);
		recurrenceModel = new RecurrenceModel();
		RecurrenceDialog.copyEventRecurrenceToModel(eventRecurrence, recurrenceModel);

		repeatText.setText(AddEditRecurring.recurrenceToReadable(
				recurrenceModel, this));
	}

	/**
	 * Builds the label in three parts: how often, on which days, and until when. Interval above 1
	 * gives the every string, N and a unit; otherwise the plan_array entry for freq 0 to 2 or the
	 * yearly string. Weekly day names, the monthly day, or the yearly month and day follow, then
	 * an end date or count.
	 */
	public static String recurrenceToReadable(RecurrenceModel model,
			Context context) {

		StringBuilder time = new StringBuilder();

		if (model.getInterval() > 1) {
			time.append(context.getString(R.string.recurrence_repeat_every)
					+ model.getInterval());
			switch (model.getFreq()) {
			case 0:
				time.append(context
						.getString(R.string.recurrence_repeat_days));
				break;
			case 2:
				time.append(context
						.getString(R.string.recurrence_repeat_months));
				break;
			case 1:
				time.append(context
						.getString(R.string.recurrence_repeat_weeks));
				break;
			case 3:
				time.append(context
						.getString(R.string.recurrence_repeat_years));
				break;
			}
		} else {
			String[] freqArray = context.getResources().getStringArray(
					R.array.plan_array);
			switch (model.getFreq()) {
			case 0:
				time.append(freqArray[0]);
				break;
			case 2:
				time.append(freqArray[2]);
				break;
			case 1:
				time.append(freqArray[1]);
				break;
			case 3:
				time.append(context
						.getString(R.string.recurrence_repeat_yearly));
				break;
			}
		}
		if (model.getFreq() == 1) {
			time.append(context.getString(R.string.recurrence_repeat_on));
			for (int i = 0; i < model.weeklyByDayOfWeek.length; i++) {
				if (model.weeklyByDayOfWeek[i]) {
					DateFormatSymbols symbols = new DateFormatSymbols();
					// getWeekdays is indexed by Calendar day constants with SUNDAY = 1 and slot 0
					// empty, so model index 0 maps to Sunday; each name is cut to three letters
					// and followed by ", ", the last one too.
					String day = symbols.getWeekdays()[i + 1].substring(0, 3);
					time.append(day + ", ");
				}
			}
		} else if (model.getFreq() == 2) {
			time.append(context.getString(R.string.recurrence_repeat_on_day)
					+ model.getMonthlyByMonthDay());
		} else if (model.getFreq() == 3) {
			time.append(context.getString(R.string.recurrence_repeat_on)
					+ AppUtils.getMonthName(model.getYearByMonth())
					+ ", " + model.getMonthlyByMonthDay());
		}
		switch (model.getEnd()) {
		case 1:
			time.append(context.getString(R.string.recurrence_repeat_until)
					+ model.getEndDate().format("%m/%d %Y"));
			break;
		case 2:
			time.append(context.getString(R.string.recurrence_repeat_for)
					+ model.getEndCount()
					+ (model.getEndCount() > 1 ? context
							.getString(R.string.recurrence_repeat_times)
							: context
									.getString(R.string.recurrence_repeat_time)));
			break;
		}
		return (time.toString());
	}

	@Override
	public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear goes to Calendar.set unchanged, so it is read as zero-based like
		// Calendar.MONTH.
		startDate.set(year, monthOfYear, dayOfMonth);
		startsFromText.setText(AddEditData.getDateFormat().format(
				startDate.getTime()));
	}

}
