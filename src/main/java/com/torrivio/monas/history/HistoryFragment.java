/*
 * Shows one month of recorded items under a header that holds their total, filtered by a month
 * spinner and a category spinner. Both spinners are built from the database when the view is
 * created. reloadItems refills the shared items list from the current selections, and the caller
 * then notifies the adapter. The listeners and the selection-mode callback in this package work
 * through its package-private fields. Each database read opens and closes the connection around
 * its own query.
 */
package com.torrivio.monas.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.actionbarsherlock.view.ActionMode;
import com.google.analytics.tracking.android.MapBuilder;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MyApplication;
import com.torrivio.monas.R;
import com.torrivio.monas.categories.CategoryItem;
import com.torrivio.monas.categories.HistoryCategoryAdapter;
import com.torrivio.monas.utility.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class HistoryFragment extends SherlockFragment{
    private IcsSpinner monthSpinner, categorySpinner;
    /**
     * Holds "MMM-yy" labels, most recent first, or a single no-data label when no items exist.
     */
    private ArrayList monthList;
    private ArrayList categories;
    Context context;
    private TextView totalView;
    private DatabaseManager database;
    /**
     * The same list backs the adapter, so it is cleared and refilled in place and then the adapter
     * is notified.
     */
    ArrayList items;
    private SimpleDateFormat monthFormat;
    ArrayAdapter adapter;
    ListView listView;
    /**
     * Set by a spinner touch or by selectCurrentMonth; the selection listener reloads only while
     * it is true and then resets it.
     */
    protected boolean userTouched = false;
    /**
     * Non-null only while the selection bar is shown.
     */
    protected ActionMode actionMode;

    /**
     * Finishing here runs onDestroyActionMode, so checked rows do not outlive the pause.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (actionMode != null)
            actionMode.finish();
    }

    /**
     * Reloading on every resume picks up changes that were made elsewhere while the fragment was
     * hidden.
     */
    @Override
    public final void onResume() {
        super.onResume();
        reloadItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.history_fragment, container, false);
        context = getActivity();
        database = new DatabaseManager(context);
        // Must use the same "MMM-yy" pattern that reloadItems parses, or the month labels would
        // not round-trip.
        monthFormat = new SimpleDateFormat("MMM-yy");
        monthSpinner = (IcsSpinner) view.findViewById(R.id.his_spinner_month);
        categorySpinner = (IcsSpinner) view.findViewById(R.id.his_spinner_category);
        listView = (ListView) view.findViewById(R.id.list_data);
        final View headerView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.history_total_header, null);
        totalView = (TextView) headerView.findViewById(R.id.total_data);
        monthList = new ArrayList();
        monthList.addAll(loadMonths());
        ArrayAdapter monthAdapter = new ArrayAdapter(this.context, R.layout.sherlock_spinner_item, this.monthList);
        monthAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);
        // Runs after the adapter is set, because it reads the month list and changes the spinner's
        // selection.
        selectCurrentMonth();

        // Two headings come before the stored categories: position 0 means all categories, and
        // position 1 is matched by its income label in loadItemsForMonth.
        categories = new ArrayList();
        CategoryItem heading;
        heading = new CategoryItem();
        heading.setName(getString(R.string.all_categories));
        heading.setColor(Color.BLACK);
        categories.add(heading);
        heading = new CategoryItem();
        heading.setName(getActivity().getString(R.string.income_text));
        heading.setColor(getResources().getColor(R.color.incomeColor));
        categories.add(heading);
        categories.addAll(loadCategories(context));

        HistoryCategoryAdapter categoryAdapter = new HistoryCategoryAdapter(context, categories);
        categorySpinner.setAdapter(categoryAdapter);

        UserTouchListener userTouchListener = new UserTouchListener(this);
        SpinnerSelectionListener spinnerListener = new SpinnerSelectionListener(this);

        categorySpinner.setOnItemSelectedListener(spinnerListener);
        monthSpinner.setOnItemSelectedListener(spinnerListener);

        categorySpinner.setOnTouchListener(userTouchListener);
        monthSpinner.setOnTouchListener(userTouchListener);

        // Items must exist before reloadItems and before the adapter is built over them.
        items = new ArrayList();
        reloadItems();
        adapter = new HistoryAdapter(this.context, items);
        // The header is added before setAdapter, as older ListView versions require, and it is not
        // selectable; this is why listeners subtract 1 from positions.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));

        listView.setEmptyView(view.findViewById(R.id.empty_layout));

        MyApplication.getTracker().set("&cd", "HistoryFragment");
        MyApplication.getTracker().send(MapBuilder.createAppView().build());

        return view;

    }

    /**
     * The months run newest first, so position 0 is kept when it is the current month. Otherwise
     * the code searches from the oldest entry back toward index 1 and falls to 0 if nothing
     * matches. For example, the single no-data label fails to parse and leaves index 0.
     */
    private void selectCurrentMonth(){
        int i = 0;
        if (!isInCurrentMonth((String)monthList.get(i))) {
            i = monthList.size()-1;
            while (i > 0 && !isInCurrentMonth((String)monthList.get(i))){
                i--;
            }
            // Setting the flag lets the selection listener reload when this programmatic selection
            // is reported.
            userTouched=true;
            monthSpinner.setSelection(i);
        }
    }
    /**
     * Compares only month and year with today; a label that cannot be parsed counts as not
     * current.
     */
    private boolean isInCurrentMonth(String myMonth){
        Calendar mCal = Calendar.getInstance();
        Calendar cToday = Calendar.getInstance();
        try{
            mCal.setTime(monthFormat.parse(myMonth));
            if(!(mCal.get(Calendar.MONTH)==cToday.get(Calendar.MONTH)&&mCal.get(Calendar.YEAR)==cToday.get(Calendar.YEAR))){
                return false;
            }
        }catch(ParseException pe){
            pe.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                       Intent data) {
        // Request code 100 matches the one ItemClickListener uses to open the editor, so only a
        // saved edit triggers a reload.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            reloadItems();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * If the month label fails to parse, as with the no-data entry, the list stays empty. An empty
     * result also ends any open selection mode.
     */
    protected final void reloadItems() {
        items.clear();
        int iMonth = monthSpinner.getSelectedItemPosition();
        String smonth = this.monthList.get(iMonth).toString();
        int iCat = categorySpinner.getSelectedItemPosition();
        // The "null" text marks the all-categories choice for loadItemsForMonth.
        String category = (iCat==0) ? "null" : ((CategoryItem)categories.get(iCat)).getName();
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat("MMM-yy").parse(smonth));
            loadItemsForMonth(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR), category);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        if((this.actionMode != null) && (this.items.size() == 0))
            this.actionMode.finish();
    }

    /**
     * Opens its own connection so it can be called statically with any context; rows come back in
     * the categories' sort order.
     */
    public static ArrayList loadCategories(Context context) {
        ArrayList cats = new ArrayList();
        DatabaseManager db = new DatabaseManager(context);
        db.open();
        Cursor c = db.query("SELECT * FROM categories ORDER BY sort");
        CategoryItem categoryItem;
        if (c.moveToNext()) {
            do {
                categoryItem = new CategoryItem();
                categoryItem.setId(c.getInt(c.getColumnIndex("_id")));
                categoryItem.setName(c.getString(c.getColumnIndex("name")));
                categoryItem.setColor(c.getInt(c.getColumnIndex("color")));
                cats.add(categoryItem);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return cats;
    }

    /**
     * Three filters are used: all categories keeps any nonzero amount, the income choice keeps
     * negative stored amounts, and a named category keeps positive amounts for that name, passed
     * through AppUtils.escapeSql. The header total is written only when at least one row is read.
     */
    private void loadItemsForMonth(int month, int year, String category) {
        database.open();
        Cursor c;
        if (category == "null") {
            c = database
                    .query("SELECT * FROM items AS B JOIN categories AS R ON B.category_id=R._id" +

                    " WHERE recorded_month = " + month +
                    " AND recorded_year = " + year +
                    " AND amount <> 0" +
                    " ORDER BY recorded DESC");
        } else if (category.equals(getString(R.string.income_text))) {
            c = database.query("SELECT * FROM items AS B JOIN categories AS R ON B.category_id=R._id" +

                    " WHERE recorded_month=" + month +
                    " AND recorded_year = " + year +
                    " AND amount < 0" +
                    " ORDER BY recorded DESC");
        } else {
            c = database.query("SELECT * FROM items AS B JOIN categories AS R ON B.category_id=R._id" +

                    " WHERE name='" + AppUtils.escapeSql(category) + "'" +
                    " AND recorded_month=" + month +
                    " AND recorded_year = " + year +
                    " AND amount > 0" +
                    " ORDER BY recorded DESC");
        }
        if (c.moveToFirst()) {
            Category myDataCategory;
            float total = 0.0f;
            do {
                myDataCategory = new Category();
                // Column 0 of the SELECT * is the first column of items, which comes first in the
                // join, and it is read as the row id.
                int id = c.getInt(0);
                myDataCategory.setId(id);
                // Stored signs are flipped for display: a stored 25 becomes -25 under its
                // category, and a stored -40 becomes 40 labelled and coloured as income. The total
                // is the sum of the flipped values.
                float amt = c.getFloat(c.getColumnIndex("amount")) * -1;
                myDataCategory.amount= amt;
                total += amt;
                String name = (amt > 0.0f) ? getString(R.string.income_text) : c.getString(c.getColumnIndex("name"));
                myDataCategory.setName(name);
                int color = (amt > 0.0f) ? getResources().getColor(R.color.incomeColor) : c.getInt(c.getColumnIndex("color"));
                myDataCategory.setColor(color);
                myDataCategory.setNote(c.getString(c.getColumnIndex("note")));
                int recorded = c.getInt(c.getColumnIndex("recorded"));
                myDataCategory.setDate(recorded);
                myDataCategory.setMonth(c.getInt(c.getColumnIndex("recorded_month")));
                myDataCategory.setYear(c.getInt(c.getColumnIndex("recorded_year")));
                this.items.add(myDataCategory);
            } while (c.moveToNext());
            totalView.setText(AppUtils.formatCurrency(this.context, total));
        }
        c.close();
        database.close();
    }

    private ArrayList loadMonths() {
        ArrayList myDates = new ArrayList();
        database.open();
        Cursor c = database
                .query("SELECT DISTINCT recorded_month, recorded_year FROM items ORDER BY recorded DESC");
        if (c.moveToFirst()) {
            do {
                Calendar mycalendar = Calendar.getInstance();
                // The stored month goes straight into Calendar, which counts from 0, matching the
                // Calendar month that reloadItems passes to the queries; the day is fixed at 1.
                mycalendar.set(Integer.valueOf(c.getString(c
                                        .getColumnIndex("recorded_year")))
                        .intValue(), Integer.valueOf(c.getString(c
                                        .getColumnIndex("recorded_month")))
                        .intValue(), 1);
                myDates.add(monthFormat.format(mycalendar.getTime()));
            } while (c.moveToNext());
        } else {
            myDates.add(getString(R.string.no_data));
        }
        c.close();
        database.close();
        return myDates;
    }

}
