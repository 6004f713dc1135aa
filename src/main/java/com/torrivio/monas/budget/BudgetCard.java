/*
 * Holds one budget's figures and draws them into the budget_view layout: a bar scaled to the share
 * of the budget spent, and a "today" marker moved to the fraction of the month that has passed.
 * BudgetFragment.addBudgetCard fills the fields through the setters before adding the card to the
 * list, and setupInnerViewElements reads them each time the list binds the card's view. The card's
 * own animationStarted flag stops the marker animation from replaying on later binds. The
 * fragment-wide animationPlayed flag lets only the first card bound on that fragment show the
 * today label.
 */
package com.torrivio.monas.budget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.torrivio.monas.R;
import com.torrivio.monas.utility.AppUtils;

import java.util.Calendar;

public final class BudgetCard extends it.gmariotti.cardslib.library.internal.Card {

    final BudgetFragment fragment;
    int categoryId;
    int budgetId;
    float budgetAmount;
    /**
     * True after the first bind; later binds skip the marker animation and run the bar animation
     * with zero duration, so the bar appears at its final scale at once.
     */
    private boolean animationStarted = false;
    Context context;
    /**
     * Amount spent this month, taken from the sumAmount column in loadBudgets.
     */
    private float currentPrice;
    private String categoryName;
    private int color;
    private int sortOrder;
    /**
     * Pro-rated budget for the days so far minus the amount spent, computed in addBudgetCard;
     * positive means spending is under that pace.
     */
    private float untilToday;

    /**
     * The fragment supplies the resources for the untilToday colours and the shared
     * animationPlayed flag.
     */
    public BudgetCard(BudgetFragment fragment, Context context) {
        super(context, R.layout.budget_view);
        this.fragment = fragment;
        this.context = context;
    }

    public final int getCategoryId() {
        return categoryId;
    }

    public final void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public final float getBudgetAmount() {
        return budgetAmount;
    }

    public final void setBudgetAmount(float budgetAmount) {
        this.budgetAmount = budgetAmount;
    }

    public final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public final void setBudgetId(int budgetId) {
        this.budgetId = budgetId;
    }

    @Override
    public final void setupInnerViewElements(ViewGroup viewGroup, View view) {

        if (view != null) {

            TextView currentPriceText = (TextView) view.findViewById(R.id.current_price);
            TextView categoryNameText = (TextView) view.findViewById(R.id.category_name);
            TextView budgetPriceText = (TextView) view.findViewById(R.id.budget_price);
            TextView untilTodayText = (TextView) view.findViewById(R.id.until_today);
            TextView todayText = (TextView) view.findViewById(R.id.today_text);
            View ontop = view.findViewById(R.id.ontop);
            View based = view.findViewById(R.id.based);
            View todayLine = view.findViewById(R.id.today_line);


            currentPriceText.setText(AppUtils.formatCurrency(context, currentPrice));
            budgetPriceText.setText(AppUtils.formatCurrency(context, budgetAmount));
            categoryNameText.setText(categoryName);
            untilTodayText.setText(AppUtils.formatCurrency(context, untilToday));

            // Zero counts as not under pace and gets the expense colour.
            if (untilToday > 0) {
                untilTodayText.setTextColor(fragment.getResources().getColor(R.color.incomeColor));
            } else {
                untilTodayText.setTextColor(fragment.getResources().getColor(R.color.expenseColor));
            }

            categoryNameText.setTextColor(AppUtils.colorWithAlpha(180, color));
            ontop.setBackgroundColor(AppUtils.colorWithAlpha(190, color));

            // Share of the budget spent, later used as the bar's scaleX: 150 spent of 200 gives
            // 0.75, and spending over budget gives more than 1. A budget of 0 gives Infinity, or
            // NaN when nothing is spent either.
            float percentGauge = currentPrice / budgetAmount;

            based.measure(0, 0);
            // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth below returns the text's
            // natural width for the translationX offsets.
            untilTodayText.measure(0, 0);

            int day;
            int maxDay;

            Calendar calendar = Calendar.getInstance();
            day = calendar.get(Calendar.DATE);
            // Number of days in the current month, so the marker position adapts to months of 28
            // to 31 days.
            maxDay = calendar.getActualMaximum(Calendar.DATE);

            float todayGauge = (float) day / maxDay;

            // Capped so that the last day of the month gives 0.997 rather than 1.0. Day 15 of 31
            // gives about 0.484.
            if (todayGauge > 0.997) {
                todayGauge = 0.997f;
            }

            // Zero on later binds so the bar jumps straight to percentGauge.
            int duration = animationStarted ? 0 : 1200;

            if (!animationStarted) {
                // Moves from the start to todayGauge times the parent's width, so day 15 of 31
                // ends about 48% across; fillAfter keeps the views there after the 1000 ms run.
                TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, todayGauge, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                anim.setDuration(1000);
                anim.setFillAfter(true);

                todayLine.startAnimation(anim);
                untilTodayText.startAnimation(anim);

                // Only the first card bound while the fragment flag is false animates the today
                // label; every later card hides it.
                if (!fragment.animationPlayed) {
                    todayText.measure(0, 0);
                    todayText.startAnimation(anim);
                    fragment.animationPlayed = true;
                } else {
                    todayText.setVisibility(View.GONE);
                }

                // On Ice Cream Sandwich and later, the label also slides left by half its measured
                // width.
                if (!AppUtils.isBelowIceCreamSandwich()) {
                    ObjectAnimator.ofFloat(todayText, "translationX", 0, -todayText.getMeasuredWidth() / 2).setDuration(1000).start();
                }
                animationStarted = true;
            }

            // Pivot at the left edge so scaleX grows the bar from the left: a percentGauge of 0.75
            // fills three quarters of its width.
            ViewHelper.setPivotX(ontop, 0f);
            ObjectAnimator.ofFloat(ontop, "scaleX", 0f, percentGauge).setDuration(duration).start();
            // Past mid-month (todayGauge above 0.5), the until-today text, which moves with the
            // marker, slides left by its own measured width.
            if (todayGauge > 0.5 && !AppUtils.isBelowIceCreamSandwich()) {
                ObjectAnimator.ofFloat(untilTodayText, "translationX", 0, -untilTodayText.getMeasuredWidth()).setDuration(duration).start();
            }
        }
    }

    public final float getCurrentPrice() {
        return currentPrice;
    }

    public final void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final float getUntilToday() {
        return untilToday;
    }

    public final void setUntilToday(float untilToday) {
        this.untilToday = untilToday;
    }

}
