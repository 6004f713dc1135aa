/*
 * Shows how the amounts recorded in a date range split between income and expense, as a pie chart
 * and as a three-row list of income, expense and total. onCreateView turns the "startDate" and
 * "endDate" arguments into whole-day epoch-second bounds. refreshChart then sums the matching
 * database rows, adds the pie slices and rebuilds the list rows through buildSummary. Taps on a
 * list row reach selectIndex through ComparisonItemClickListener, and taps on a slice go to
 * SliceClickListener. Both listeners write into the shared pieGraph and percentageText fields,
 * which is why those two fields are package-visible.
 */
package com.torrivio.monas.comparison;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.R;
import com.torrivio.monas.history.DiffItem;
import com.torrivio.monas.history.DiffListAdapter;
import com.torrivio.monas.utility.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class ComparisonFragment extends Fragment {
    PieGraph pieGraph;
    TextView percentageText;
    private Context context;
    /**
     * Inclusive lower bound of the query in epoch seconds, or 0 when the start argument is missing
     * or cannot be parsed.
     */
    private int startTime;
    /**
     * Inclusive upper bound, the last second of the end day, so rows from the whole end day are
     * counted.
     */
    private int endTime;
    /**
     * List rows in a fixed order of income, expense and total, so list positions 0 to 2 map to
     * these rows.
     */
    private ArrayList items;
    private ListView listView;
    private ArrayAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.stadiff_fragment, container, false);
        this.context = getActivity();
        Bundle bundle = getArguments();
        startTime = toEpochSeconds(bundle.getString("startDate"), 0);
        endTime = toEpochSeconds(bundle.getString("endDate"), 1);

        pieGraph = (PieGraph) rootView.findViewById(R.id.stadiff_graph);
        percentageText = (TextView) rootView.findViewById(R.id.stadiff_percentage);

        listView = (ListView) rootView.findViewById(R.id.lv_comparison);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        items = new ArrayList<DiffItem>();

        // Fills items with zero rows; refreshChart clears them and rebuilds them with real totals
        // before the adapter is attached to the list view.
        buildSummary(0f, 0f, "0%", "0%");

        adapter = new DiffListAdapter(context, items);
        // Must run after pieGraph and percentageText are looked up, because it adds slices and may
        // write the no-data text.
        refreshChart();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ComparisonItemClickListener(this));

        return rootView;
    }

    /**
     * Highlights the slice for a tapped list row and shows that row's percentage. Slice indexes
     * differ from row positions when the income share is 2% or less, because the Expense slice
     * then sits at index 0; the branches below correct for that.
     */
    protected final void selectIndex(int position) {
        pieGraph.setIndexSelected(position);

        // Only the placeholder slice exists, so nothing is highlighted.
        if (pieGraph.getSlice(0).getTitle().contentEquals("No Data")) {
            percentageText.setText(getString(R.string.no_data));
            pieGraph.setIndexSelected(-1);
        } else {
            percentageText.setText(((DiffItem) items.get(position)).getPercentage());
        }

        if (((DiffItem) items.get(position)).getTitle().equals("Income")) {
            percentageText.setTextColor(getResources().getColor(R.color.incomeColor));
            // A first slice titled Expense means no Income slice was drawn, so the selection is
            // cleared.
            if (pieGraph.getSlice(0).getTitle().contentEquals("Expense")) {
                pieGraph.setIndexSelected(-1);
            }
        } else if (((DiffItem) items.get(position)).getTitle().equals("Expense")) {
            percentageText.setTextColor(getResources().getColor(R.color.expenseColor));
            // Expense is the only slice, so it sits at index 0 instead of 1.
            if (pieGraph.getSlice(0).getTitle().contentEquals("Expense")) {
                pieGraph.setIndexSelected(0);
            }
        }
    }

    // end == 1 takes the last second of the day, anything else the first one
    private static int toEpochSeconds(String date, int end) {
        // The pattern expects a month name, a day and a year followed by the appended time;
        // parsing uses the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM d, yyyy H:m:s");
        if (date != null) {
            if (end == 1) {
                date = date + " 23:59:59";
            } else {
                date = date + " 00:00:00";
            }
            try {
                long mSeconds = formatter.parse(date).getTime();
                // Converts milliseconds to seconds by truncation, so 1500 ms becomes 1.
                return (int) (mSeconds / 1000L);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A null date or a parse failure gives 0.
        return 0;
    }

    private void refreshChart() {
        DatabaseManager db = new DatabaseManager(context);
        db.open();
        // Both bounds are inclusive and are compared against the recorded column as epoch seconds.
        String sql = "SELECT * FROM items WHERE recorded >= " + startTime + " AND recorded <=" + endTime;
        Cursor cursor = db.query(sql);

        float income = 0f;
        float expense = 0f;
        if (cursor.moveToFirst()) {
            do {
                float amount = cursor.getFloat(cursor.getColumnIndex("amount"));
                // Positive amounts count as expense. Zero and negative amounts go to income, so
                // income builds up as a negative sum.
                if (amount > 0) {
                    expense += amount;
                } else {
                    income += amount;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // Flips income back to positive. For example, amounts 30 and -70 give expense 30 and
        // income 70, so incomePer is 70 and expensePer is 30.
        income = -1 * income;
        float incomePer = (float) AppUtils.roundDouble(income / (income + expense) * 100.0F);
        float expensePer = 100 - incomePer;
        String incomePerStr = String.valueOf(AppUtils.roundDouble(incomePer)) + "%";
        String expensePerStr = String.valueOf(AppUtils.roundDouble(expensePer)) + "%";
        // A slice is drawn only for a share above 2%, and its value is the share truncated to an
        // int, so 70.6 becomes 70. Income is added first, so when both slices are drawn Income is
        // index 0 and Expense is index 1.
        if (incomePer > 2.0F) {
            PieSlice slice = new PieSlice();
            slice.setTitle("Income");
            slice.setColor(AppUtils.colorWithAlpha(180, getResources().getColor(R.color.incomeColor)));
            slice.setValue((float) (int) incomePer);
            pieGraph.addSlice(slice);
        }
        if (expensePer > 2.0F) {
            PieSlice slice = new PieSlice();
            slice.setTitle("Expense");
            slice.setColor(AppUtils.colorWithAlpha(180, getResources().getColor(R.color.expenseColor)));
            slice.setValue((float) (int) expensePer);
            pieGraph.addSlice(slice);
        }
        // Neither share passed 2%, for example when no rows matched, so a single placeholder slice
        // fills the ring.
        if (pieGraph.getSlices().size() == 0) {
            PieSlice slice = new PieSlice();
            slice.setTitle("No Data");
            slice.setColor(AppUtils.colorWithAlpha(180, getResources().getColor(R.color.incomeColor)));
            slice.setValue(1f);
            pieGraph.addSlice(slice);
            percentageText.setText(getString(R.string.no_data));
            percentageText.setTextColor(getResources().getColor(R.color.incomeColor));
        } else {
            // The click listener is set only for real slices and keeps the formatted percentages
            // to display later.
            pieGraph.setOnSliceClickedListener(new SliceClickListener(this, incomePerStr, expensePerStr));
        }
        pieGraph.setThickness(AppUtils.dpToPx(context, 20));

        buildSummary(income, expense, incomePerStr, expensePerStr);
    }

    /**
     * Rebuilds items in place as income, expense, and a total of income minus expense shown as
     * 100%. The order matters because selectIndex reads rows by list position.
     */
    private void buildSummary(final float income, final float expense, final String incomePerStr, final String expensePerStr) {
        items.clear();
        DiffItem diffItem = new DiffItem();
        diffItem.setTitle(getString(R.string.income_text));
        diffItem.setAmount(AppUtils.formatCurrency(context, income));
        diffItem.setPercentage(incomePerStr);
        items.add(diffItem);
        diffItem = new DiffItem();
        diffItem.setTitle(getString(R.string.expense_text));
        diffItem.setPercentage(expensePerStr);
        diffItem.setAmount(AppUtils.formatCurrency(context, expense));
        items.add(diffItem);
        diffItem = new DiffItem();
        diffItem.setTitle("Total");
        diffItem.setAmount(AppUtils.formatCurrency(context, income - expense));
        diffItem.setPercentage("100%");
        items.add(diffItem);
    }
}
