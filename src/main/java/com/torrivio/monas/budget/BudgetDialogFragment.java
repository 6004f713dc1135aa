/*
 * Shows a dialog for entering or editing the budget amount of one category, or of all categories.
 * newInstance stores the budget id, category id and amount as arguments, onCreate reads them back,
 * and build fills the layout, category spinner and buttons from them. The save, cancel and delete
 * buttons are handled by listener classes that call back into validateAndSave, dismiss and the
 * static deleteBudget; the save and delete listeners also notify the optional callback. saveBudget
 * updates the category's budgets row when one exists and inserts one otherwise, so this path never
 * adds a second row for a category.
 */
package com.torrivio.monas.budget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.dialog.fragment.alert.listener.DialogButtonListener;
import eu.inmite.android.lib.dialogs.BaseDialogFragment;

import com.andreabaccega.widget.FormEditText;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.R;
import com.torrivio.monas.categories.CategoryItem;
import com.torrivio.monas.categories.HistoryCategoryAdapter;
import com.torrivio.monas.history.HistoryFragment;
import com.torrivio.monas.recurring.PriceValidator;
import com.torrivio.monas.utility.AppUtils;

import java.util.ArrayList;

public final class BudgetDialogFragment extends BaseDialogFragment {
	private BudgetIcsSpinner categorySpinner;
	private FormEditText priceField;
	Context context;
	private HistoryCategoryAdapter categoryAdapter;
	private int budgetId;
	/**
	 * Package-private so DeleteBudgetListener can read which category to delete.
	 */
	int categoryId;
	private float amount;
	/**
	 * May stay null; both listeners check it before calling.
	 */
	DialogButtonListener callback;
	private ArrayList categories;

	/**
	 * The argument keys here must match the ones onCreate reads back.
	 */
	public static final BudgetDialogFragment newInstance(int budgetId,
			int catId, float amount) {
		BudgetDialogFragment f = new BudgetDialogFragment();
		Bundle args = new Bundle();
		args.putInt("budgetId", budgetId);
		args.putInt("catId", catId);
		args.putFloat("amount", amount);
		f.setArguments(args);
		return f;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments is only non-null when the fragment was created through newInstance.
		budgetId = getArguments().getInt("budgetId");
		categoryId = getArguments().getInt("catId");
		amount = getArguments().getFloat("amount");
	}

	@Override
	protected final Builder build(final Builder builder) {
		// Set here and read later by validateAndSave and DeleteBudgetListener, so build must run
		// before any button is clicked.
		context = getActivity();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.add_edit_budget, null);

		priceField = (FormEditText) view.findViewById(R.id.price);
		priceField.addValidator(new PriceValidator(context));

		// Position 0 is an "all categories" entry with id 0, followed by the loaded categories, so
		// selecting position 0 saves the budget under category id 0.
		categories = new ArrayList();
		ArrayList allCategories = new ArrayList();
		CategoryItem categoryItem = new CategoryItem();
		categoryItem.setId(0);
		categoryItem.setName(getString(R.string.all_categories));
		categoryItem.setColor(getResources().getColor(
				R.color.flat_asbestos));
		allCategories.add(categoryItem);
		categories.addAll(allCategories);
		categories.addAll(new HistoryFragment().loadCategories(context));

		categorySpinner = (BudgetIcsSpinner) view
				.findViewById(R.id.categories);
		categoryAdapter = new HistoryCategoryAdapter(context, categories);
		categorySpinner.setAdapter(categoryAdapter);

		// A positive id means an existing category's budget, so its entry is selected and locked;
		// 0 or below leaves the "all categories" entry selected and lets the user choose.
		if (categoryId > 0) {
			categorySpinner.setSelection(AppUtils.indexOfCategory(categoryId,
					categories));
			categorySpinner.setEnabled(false);
		} else {
			categorySpinner.setSelection(0);
		}

		// An amount of 0 is treated as a new budget: the field stays empty, and the delete button
		// below is not added.
		if (amount > 0) {
			priceField.setText(String.valueOf(amount));
		}

		builder.setTitle(getString(R.string.budget_add_budget));
		builder.setView(view);

		builder.setPositiveButton(R.string.general_save, new BudgetSaveListener(this));

		// cancel button
		builder.setNegativeButton(getString(R.string.general_cancel),
				new BudgetCancelListener(this));

		if (amount > 0) {
			// delete button
			builder.setNeutralButton(R.string.category_menu_delete, new DeleteBudgetListener(this));
		}

		return builder;
	}

	// This method is used to delete a budget by category id
	public static boolean deleteBudget(Context context, int categoryId) {
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.openDatabase();
		databaseManager.delete("budgets", "category_id=" + categoryId);
		databaseManager.closeDatabase();
		return true;
	}

	/**
	 * Returns true after saving and dismissing; on false the dialog stays open with the field's
	 * validation error shown.
	 */
	protected final boolean validateAndSave() {
		FormEditText[] allFields = { priceField };

		boolean allValid = true;
		for (FormEditText field : allFields) {
			// testValidity is evaluated before the && so each field is tested even after an
			// earlier one fails.
			allValid = field.testValidity() && allValid;
		}

		if (allValid) {
			// This local shadows the field and comes from the spinner, so a new budget is saved
			// under the category the user picked.
			int categoryId = ((CategoryItem) categoryAdapter
					.getItem(categorySpinner.getSelectedItemPosition()))
					.getId();
			String amoutStr = priceField.getText().toString();

			saveBudget(context, categoryId, Float.valueOf(amoutStr));

			dismiss();
			return true;
		}
		return false;
	}

	// Inserts the budget of a category, or updates it if one exists
	public static void saveBudget(Context context, int catId, float amount) {
		DatabaseManager databaseManager;
		databaseManager = new DatabaseManager(context);
		databaseManager.openDatabase();

		ContentValues values = new ContentValues();
		values.put("amount", amount);
		values.put("category_id", catId);
		// Every budget saved through this method is stored with type 0.
		values.put("type", 0);

		// The lookup only decides between update and insert; the cursor is closed before the
		// database.
		Cursor balance = databaseManager
				.rawQuery("SELECT * FROM budgets WHERE category_id =" + catId);
		if (balance.moveToFirst()) {
			databaseManager.update("budgets", values, "category_id =" + catId);
		} else {
			databaseManager.insert("budgets", values);
		}
		balance.close();

		databaseManager.closeDatabase();
	}

	public final void setCallback(DialogButtonListener callback) {
		this.callback = callback;
	}
}
