/*
 * Shows this month's budgets as cards to premium users, an add-budget prompt when there are none,
 * and otherwise a locked page with a purchase button. onCreateView picks the layout and loads the
 * cards through loadBudgets, which queries the database and builds each card in addBudgetCard.
 * onActivityCreated then attaches the adapter and applies the saved sort. On every call,
 * sortBudgets reloads the cards list from the database, sorts it and notifies the adapter, and the
 * dialog listeners call it after edits. On the locked page the static billingHelper is created,
 * its setup callback enables startPurchase, and onDestroyView disposes of it.
 */
package com.torrivio.monas.budget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MainActivity;
import com.torrivio.monas.MyApplication;
import com.torrivio.monas.R;
import com.torrivio.monas.billing.BillingHelper;
import com.torrivio.monas.billing.PurchaseCallback;
import com.torrivio.monas.preferences.Preferences;
import com.torrivio.monas.utility.AppUtils;
import com.torrivio.monas.utility.ServerConfig;

import app.dialog.fragment.alert.listener.DialogButtonListener;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;

public final class BudgetFragment extends SherlockFragment {
    /**
     * Static, so BillingSetupListener and PurchaseListener can reach it and treat null as
     * disposed; it is created in onCreateView only when null and cleared in onDestroyView.
     */
    public static BillingHelper billingHelper;
    /**
     * Read from the stored preference in onCreateView and rewritten by each sortBudgets call;
     * onCreateOptionsMenu checks the matching menu item.
     */
    int sortType;
    /**
     * Created in onCreateView only when budgets were found; the empty layout leaves it unset.
     */
    protected DialogButtonListener dialogListener;
    /**
     * Set only by BillingSetupListener after a successful setup; while it is false, startPurchase
     * shows a toast instead of buying.
     */
    protected boolean billingSupported;
    Context context;
    /**
     * Shared by all cards, so only the first card bound shows and animates the today label.
     */
    protected boolean animationPlayed = false;
    private PurchaseCallback purchaseListener = new PurchaseListener(this);
    /**
     * Holds BudgetCard objects; sortBudgets clears and refills this list in place and then
     * notifies cardAdapter, which was built from it.
     */
    private ArrayList cards;
    private it.gmariotti.cardslib.library.internal.CardArrayAdapter cardAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateView filled cards before this runs, so an empty list means the empty or locked
        // layout was inflated, and no adapter is built.
        if (hasBudgets()) {
            cardAdapter = new it.gmariotti.cardslib.library.internal.CardArrayAdapter(getActivity(), cards);

            // Below Ice Cream Sandwich the undo bar is hidden, matching addBudgetCard, which makes
            // cards swipeable only on Ice Cream Sandwich and later.
            if (AppUtils.isBelowIceCreamSandwich()) {
                LinearLayout undoBar = (LinearLayout) getActivity().findViewById(R.id.list_card_undobar);
                undoBar.setVisibility(View.GONE);
            } else {
                cardAdapter.setEnableUndo(true);
            }

            CardListView listView = (CardListView) getActivity().findViewById(R.id.list_view);
            listView.setAdapter(cardAdapter);

            // Reloads with the saved sort type and notifies the adapter that was just attached.
            sortBudgets(sortType);
        }

    }

    /**
     * Relies on onCreateView having created cards.
     */
    private boolean hasBudgets() {
        return cards.size() > 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        sortType = Preferences.getBudgetSort(context);

        View result = null;
        cards = new ArrayList();

        // Non-premium users get the locked page, and cards stays empty, so onActivityCreated
        // builds no adapter.
        if (MainActivity.isPremium) {
            cards.addAll(loadBudgets());
            if (hasBudgets()) {
                result = inflater.inflate(R.layout.budget_fragment, container, false);
                dialogListener = new BudgetDialogListener(this);
            } else {
                result = inflater.inflate(R.layout.budget_empty_layout, container, false);

                RelativeLayout emptyLayout = (RelativeLayout) result.findViewById(R.id.empty_layout);
                emptyLayout.setOnClickListener(new AddBudgetClickListener(this));
            }
        } else {
            result = inflater.inflate(R.layout.budget_locked_fragment, container, false);

            TextView description = (TextView) result.findViewById(R.id.description);

            String message = getString(R.string.budget_locked_desc1);
            String price = MainActivity.iabPrice;
            String donateMessageTop = "\n\n" + getString(R.string.donate_message_top);
            String donateMessageBottom = "\n\n" + getString(R.string.donate_message_budgets)
                    + "\n\n" + getString(R.string.donate_message_budgets_desc)
                    + "\n\n" + getString(R.string.donate_message_advance_recurrence)
                    + "\n\n" + getString(R.string.donate_message_advance_recurrence_desc);
            description.setText(message + price + donateMessageTop + donateMessageBottom);

            Button purchaseButton = (Button) result.findViewById(R.id.button_purchase);
            purchaseButton.setOnClickListener(new PurchaseClickListener(this));

            // A helper is only created when none exists; its setup result goes to
            // BillingSetupListener, which enables startPurchase.
            if (billingHelper == null) {
                billingHelper = new BillingHelper(getActivity(), ServerConfig.publicKey);
                billingHelper.startSetup(new BillingSetupListener(this));
            }
        }

        // Sets the screen name "&cd" on the shared analytics tracker and sends an app-view hit for
        // it.
        MyApplication.getTracker().set("&cd", "BudgetFragment");
        MyApplication.getTracker().send(MapBuilder.createAppView().build());

        return result;
    }

    /**
     * Called by PurchaseClickListener, with the outcome delivered to PurchaseListener. Until
     * billing setup succeeds it only shows a toast, and any exception from launching the flow is
     * caught and reported with a toast.
     */
    protected final void startPurchase() {
        if (!billingSupported) {
            Toast.makeText(context, R.string.billing_no_playstore, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            billingHelper.launchPurchaseFlow(getActivity(), "1", purchaseListener, "12345678");
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.billing_failed_to_connect, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper gets first chance to consume the result of its purchase flow; the superclass
        // handler runs only when a helper exists and does not handle it.
        if (billingHelper != null && !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Disposing of the helper and nulling the static field here makes billing callbacks that
        // arrive later return early, since they check for null.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    /**
     * Starts MainActivity with CLEAR_TOP and NEW_TASK and finishes the current activity;
     * PurchaseListener calls this after it sets isPremium.
     */
    protected final void restartActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Type 1 sorts by untilToday ascending and 2 by spent amount descending. Any other type keeps
     * query order: the all-categories card first, then categories by sort. Collections.sort is
     * stable, so ties keep that order. The choice is kept in sortType and the preference.
     */
    protected final void sortBudgets(int type) {
        // Reloading from the database rather than only reordering picks up budgets changed through
        // the dialog or by swipes.
        sortType = type;
        cards.clear();
        cards.addAll(loadBudgets());

        if (cards.size() > 0) {
            if (type == 1) {
                Collections.sort(cards, new SortByStatusComparator(this));
            } else if (type == 2) {
                Collections.sort(cards, new SortByAmountComparator(this));
            }
        }
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
        // The type is stored even when no budgets exist, so the next onCreateView reads it back.
        Preferences.setBudgetSort(context, type);
    }


    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Non-premium users get no budget menu items.
        if (MainActivity.isPremium) {
            inflater.inflate(R.menu.budgets, menu);
            // The budgets menu also holds add_expense and add_income items, which are hidden on
            // this screen.
            menu.findItem(R.id.add_expense).setVisible(false);
            menu.findItem(R.id.add_income).setVisible(false);

            if (sortType == 1) {
                menu.findItem(R.id.sort_by_status).setChecked(true);
            } else if (sortType == 2) {
                menu.findItem(R.id.sort_by_amount).setChecked(true);
            } else {
                menu.findItem(R.id.sort_by_categories).setChecked(true);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.add_budget:
                // Same empty arguments as AddBudgetClickListener, but the dialog reports to
                // dialogListener, which reloads the list instead of restarting the activity.
                BudgetDialogFragment dialog = BudgetDialogFragment.newInstance(0, 0, 0.0F);
                dialog.setCallback(dialogListener);
                dialog.show(getFragmentManager(), null);
                break;
            case R.id.sort_by_categories:
                sortBudgets(0);
                break;
            case R.id.sort_by_status:
                sortBudgets(1);
                break;
            case R.id.sort_by_amount:
                sortBudgets(2);
                break;
            default:
                break;

        }

        // Every selected item, including add_budget and unrecognised ids, is marked as checked.
        item.setChecked(true);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the cards in display order: the budget row with category_id 0 as the all-categories
     * card, then the budgets joined to their categories, ordered by sort. Each card's spent amount
     * sums only positive item amounts recorded in the current month and year.
     */
    private Collection loadBudgets() {

        ArrayList result = new ArrayList();

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based (January is 0), and the queries compare it directly with
        // recorded_month.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        DatabaseManager db = new DatabaseManager(getActivity());
        db.open();

        // This sum has no category filter, so it adds up every positive item of the month.
        Cursor budgetCursor = db.query("SELECT *, (SELECT sum(amount)"
                + " FROM items WHERE amount > 0 AND recorded_month = " + month
                + " AND recorded_year = " + year + ") as sumAmount"
                + " FROM budgets WHERE category_id = 0");

        // Only the first row is used; any further rows with category_id 0 are ignored.
        if (budgetCursor.moveToFirst()) {
            addBudgetCard(result, calendar, budgetCursor, true);
        }
        budgetCursor.close();

        // The correlated subquery sums items per budget category, and the join leaves out budgets
        // whose category_id matches no row in categories.
        budgetCursor = db.query("SELECT *, (SELECT sum(amount)"
                + " FROM items WHERE amount > 0 AND category_id = budgets.category_id AND recorded_month = " + month
                + " AND recorded_year = " + year + ") as sumAmount"
                + " FROM budgets, categories WHERE budgets.category_id = categories._id ORDER BY sort");


        if (budgetCursor.moveToFirst()) {
            do {
                addBudgetCard(result, calendar, budgetCursor, false);
            } while (budgetCursor.moveToNext());
        }
        budgetCursor.close();

        db.close();
        return result;
    }

    /**
     * allCategoryCursor selects the column set: the all-categories query has no categories
     * columns, so its colour and name come from resources and its sort order is 0.
     */
    private void addBudgetCard(ArrayList cardList, Calendar calendar, Cursor budgetCursor, boolean allCategoryCursor) {
        String categoryName;
        int categoryId, color, sortOrder, budgetId;
        float budgetAmount, sumAmount;

        if (allCategoryCursor) {
            budgetId = budgetCursor.getInt(budgetCursor.getColumnIndex("_id"));
            categoryId = budgetCursor.getInt(budgetCursor.getColumnIndex("category_id"));
            budgetAmount = budgetCursor.getFloat(budgetCursor.getColumnIndex("amount"));
            color = getResources().getColor(R.color.flat_asbestos);
            categoryName = getString(R.string.all_categories);
            sumAmount = budgetCursor.getFloat(budgetCursor.getColumnIndex("sumAmount"));
            sortOrder = 0;
        } else {
            budgetId = budgetCursor.getInt(budgetCursor.getColumnIndex("_id"));
            categoryId = budgetCursor.getInt(budgetCursor.getColumnIndex("category_id"));
            budgetAmount = budgetCursor.getFloat(budgetCursor.getColumnIndex("amount"));
            color = budgetCursor.getInt(budgetCursor.getColumnIndex("color"));
            categoryName = budgetCursor.getString(budgetCursor.getColumnIndex("name"));
            sumAmount = budgetCursor.getFloat(budgetCursor.getColumnIndex("sumAmount"));
            sortOrder = budgetCursor.getInt(budgetCursor.getColumnIndex("sort"));
        }

        // getActualMaximum(DATE) is the number of days in this month. Example: a budget of 310 on
        // day 10 of a 31-day month allows 310 / 31 * 10 = 100 so far, so with 120 spent,
        // untilToday is -20.
        float budgetPerToday = budgetAmount / calendar.getActualMaximum(Calendar.DATE) * calendar.get(Calendar.DATE);
        float untilToday = budgetPerToday - sumAmount;

        BudgetCard card = new BudgetCard(this, getActivity());
        card.setCategoryId(categoryId);
        card.setCategoryName(categoryName);
        card.setSortOrder(sortOrder);
        card.setCurrentPrice(sumAmount);
        card.setColor(color);
        card.setBudgetAmount(budgetAmount);
        card.setUntilToday(untilToday);
        card.setBudgetId(budgetId);
        card.setId("" + card.budgetId);

        // A tap opens the edit dialog. On Ice Cream Sandwich and later, a swipe passes the
        // category id to BudgetDialogFragment.deleteBudget, and undo passes it with the amount to
        // saveBudget.
        BudgetCardEditListener editListener = new BudgetCardEditListener(card);
        card.setOnClickListener(editListener);

        if (!AppUtils.isBelowIceCreamSandwich()) {
            card.setSwipeable(true);
            card.setOnSwipeListener(new CardClickAction(card));
            card.setOnUndoSwipeListListener(new CardLongClickAction(card));
        }

        cardList.add(card);
    }

}
