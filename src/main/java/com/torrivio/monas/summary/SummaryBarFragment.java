/*
 * Shows income and expense totals for one period, with their difference and two bars scaled to
 * each other. onCreateView reads the filter, plan choice and custom plan from its arguments, sums
 * a single items query with sumIncomes and sumExpenses, and writes the three formatted totals. The
 * smaller total's bar is right-aligned to the larger one and animated from zero width to its share
 * of it. Negative amounts count as income and positive amounts as expenses.
 */
package com.torrivio.monas.summary;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.R;
import com.torrivio.monas.utility.AppUtils;

public final class SummaryBarFragment extends Fragment {

    private View incomeRect;
    private View expenseRect;
    private TextView monthView;
    private TextView incomeTotalView;
    private TextView expenseTotalView;
    private TextView summaryTextView;

    private Context context;

    public SummaryBarFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();

        // Get arguments passed to fragment.
        Bundle summaryArguments = getArguments();
        String whereClause = summaryArguments.getString("whereCond");
        // Both values are passed only to AppUtils.getDateLabel to build the period heading.
        final int choice = summaryArguments.getInt("choice");
        final int customPlan = summaryArguments.getInt("summaryPlanCustom");

        // Inflate view
        View fragmentView = inflater.inflate(R.layout.sumbar_fragment_new, container, false);
        this.incomeRect = fragmentView.findViewById(R.id.incomeRect);
        this.expenseRect = fragmentView.findViewById(R.id.expenseRect);
        monthView = (TextView) fragmentView.findViewById(R.id.month);

        incomeTotalView = (TextView) fragmentView.findViewById(R.id.incTotal);
        expenseTotalView = (TextView) fragmentView.findViewById(R.id.expTotal);
        summaryTextView = (TextView) fragmentView.findViewById(R.id.sumText);

        // Set label
        monthView.setText(AppUtils.getDateLabel(context, choice, customPlan));

        // Compute and set totals
        DatabaseManager dbManager = new DatabaseManager(context);
        dbManager.open();

        // The filter is used alone here, so this query returns rows of both signs, unlike the pie,
        // which adds "amount > 0".
        Cursor itemsCursor = dbManager.query("SELECT * FROM items WHERE " + whereClause);

        // Each sum starts with moveToFirst, so both walk the whole cursor even though the first
        // leaves it at the end. It must stay open until both have run.
        float incomeTotal = sumIncomes(itemsCursor);
        float expenseTotal = sumExpenses(itemsCursor);
        itemsCursor.close();
        dbManager.close();


        incomeTotalView.setText(AppUtils.formatCurrency(context, incomeTotal));
        expenseTotalView.setText(AppUtils.formatCurrency(context, expenseTotal));

        // Net result for the period; a negative value means expenses were larger.
        summaryTextView.setText(AppUtils.formatCurrency(context, incomeTotal - expenseTotal));

        // Ratio between incomes and expenses
        float rIncome = 1.0F;
        float rExpense = 1.0F;

        // Arrange rects and set ratio
        if (incomeTotal > expenseTotal) {
            RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams)this.expenseRect.getLayoutParams();
            rparams.addRule(RelativeLayout.ALIGN_RIGHT, incomeRect.getId());
            this.expenseRect.setLayoutParams(rparams);

            // Example: an income of 400 and expenses of 100 give rExpense 0.25, so the expense bar
            // ends at a quarter of the income bar's width.
            rExpense = expenseTotal/incomeTotal;
        } else if (expenseTotal > incomeTotal) {
            RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams)incomeRect.getLayoutParams();
            rparams.addRule(RelativeLayout.ALIGN_RIGHT, this.expenseRect.getId());
            incomeRect.setLayoutParams(rparams);

            rIncome = incomeTotal/expenseTotal;
        } else if (expenseTotal == incomeTotal) {
            // Two zero totals also reach this branch, so both bars show at full length.
            rIncome = rExpense = 1.0F;
        } else {
            rIncome = rExpense = 0;
        }

        // With the pivot at the left edge, the scale animation grows each bar rightward from its
        // left side.
        ViewHelper.setPivotX(incomeRect, 0f);
        ViewHelper.setPivotX(expenseRect, 0f);

        // Both bars animate from 0 to their ratio over one second; the larger total always ends at
        // 1.
        ObjectAnimator.ofFloat(incomeRect, "scaleX", 0, rIncome)
                .setDuration(1000L).start();
        ObjectAnimator.ofFloat(expenseRect, "scaleX", 0, rExpense)
                .setDuration(1000L).start();

        incomeRect.setBackgroundColor(AppUtils.colorWithAlpha(210, getResources().getColor(R.color.incomeColor)));
        expenseRect.setBackgroundColor(AppUtils.colorWithAlpha(210, getResources().getColor(R.color.expenseColor)));

        return fragmentView;
    }

    /**
     * Income is stored as a negative amount, so only negative rows count, taken as absolute
     * values. A cursor with no rows gives 0.
     */
    public static float sumIncomes(Cursor cursor) {
        float totalIncome = 0F;
        if (cursor.moveToFirst()) {
            do {
                float amount = cursor.getFloat(cursor.getColumnIndex("amount"));
                if (amount < 0) {
                    totalIncome += Math.abs(amount);
                }
            } while (cursor.moveToNext());
        }
        return totalIncome;
    }

    /**
     * Only strictly positive rows are counted, so zero amounts add to neither total.
     */
    public static float sumExpenses(Cursor cursor) {
        float totalExpense = 0F;
        if (cursor.moveToFirst()) {
            do {
                float amount = cursor.getFloat(cursor.getColumnIndex("amount"));
                if (amount > 0) {
                    totalExpense += amount;
                }
            } while (cursor.moveToNext());
        }
        return totalExpense;
    }
}
