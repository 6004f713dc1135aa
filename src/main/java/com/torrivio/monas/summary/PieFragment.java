/*
 * Builds the spending-by-category pie for the period whose SQL filter arrives in the "whereCond"
 * argument. onCreateView queries matching positive amounts joined with their categories, and
 * loadSlices sums them into one PieSlice per category, sorted largest first. drawPie then folds
 * every category under 2% of the total into a combined slice with category id 0 and draws the
 * rest. The folded categories are drawn on a second, thinner graph that stays hidden until
 * SliceClickListener reveals it. That listener reads the graphs, the three text views and
 * setEnlarged through package fields, so all of them must be set before any slice is tapped.
 */
package com.torrivio.monas.summary;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.echo.holographlibrary.PieGraph;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.R;
import com.torrivio.monas.utility.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fragment containing {@link PieGraph}
 */
public final class PieFragment extends SherlockFragment {

    // Fragment-related variables
    Context context;
    /**
     * Per-category slices of the main graph; after grouping it also holds the combined id-0 slice,
     * so its values still add up to the full total.
     */
    private ArrayList slices;
    /**
     * Receives slices moved out of otherSlices when the detail graph is grouped in turn.
     */
    private ArrayList detailSlices;
    /**
     * Categories moved out of the main graph for being under 2%, which become the content of the
     * detail graph.
     */
    private ArrayList otherSlices;

    /**
     * Set by loadSlices when the query returns no rows; onCreateView then draws a single
     * placeholder slice instead of real data.
     */
    private boolean noData = false;

    // Fading in and out text deals with this boolean
    private boolean textEnlarged = false;

    // For most actions on the pie
    PieGraph mainGraph;

    // For hidden categories
    PieGraph detailGraph;

    // UI variables
    TextView categoryView;
    TextView totalView;
    TextView percentageView;

    public PieFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();

        // Get arguments passed to fragment.
        Bundle summaryArguments = getArguments();
        // Inserted as-is after WHERE and before "AND amount > 0", so it must be a complete SQL
        // condition on the joined items and categories columns.
        String whereClause = summaryArguments.getString("whereCond");

        // Inflate view
        View fragmentView = inflater.inflate(R.layout.sumpie_fragment, container, false);

        mainGraph = (PieGraph) fragmentView.findViewById(R.id.piegraph);
        detailGraph = (PieGraph) fragmentView.findViewById(R.id.piegraph2);

        categoryView = (TextView) fragmentView.findViewById(R.id.sumpie_cat);
        totalView = (TextView) fragmentView.findViewById(R.id.sumpie_total);
        percentageView = (TextView) fragmentView.findViewById(R.id.sumpie_percentage);

        // Initialize arrays of slices
        slices = new ArrayList();
        otherSlices = new ArrayList();
        detailSlices = new ArrayList();

        // Database operations
        DatabaseManager dbManager = new DatabaseManager(context);
        // The database is closed as soon as loadSlices has copied everything into PieSlice
        // objects, so the graphs never read from the cursor.
        dbManager.open();

        // The join supplies each row's category name and colour, and "amount > 0" keeps expenses
        // only, so every value reaching loadSlices is positive.
        Cursor itemsCursor = dbManager.query("SELECT amount,recorded_month,category_id, name, color " +
                "FROM items AS B JOIN categories AS R ON B.category_id=R._id WHERE "
                + whereClause + " AND amount > 0 ORDER BY name");

        loadSlices(itemsCursor);

        itemsCursor.close();
        dbManager.close();

        // Draw the main pie chart if it contains data
        if (!noData) {
            // The main graph must be drawn first, because this call moves the small categories
            // into otherSlices, which the detail graph then uses.
            drawPie(mainGraph, slices, otherSlices, 20);

            // Draw detailed graph
            if (otherSlices.size() > 0) {
                // The detail graph is drawn at full size here and then hidden, so the first tap on
                // the combined slice only has to make it visible.
                drawPie(detailGraph, otherSlices, detailSlices, 12);
                detailGraph.setVisibility(View.GONE);
            }
        } else {
            // With no rows, one slice of value 1 fills the whole ring so the graph is not empty.
            com.echo.holographlibrary.PieSlice grayslice = new com.echo.holographlibrary.PieSlice();
            grayslice.setColor(getResources().getColor(R.color.incomeColor));
            grayslice.setValue(1.0f);
            mainGraph.addSlice(grayslice);
        }

        // Scale pie into view with an animation
        mainGraph.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.sumpie_scale));

        return fragmentView;
    }

    /**
     * @param pie the view in which to draw the PieGraph
     * @param list list of slices in specific order
     * @param remaining remaining slices
     * @param thick thickness of the slice
     */
    private void drawPie(PieGraph pie, ArrayList list, ArrayList remaining, int thick) {

        // Process catList
        groupSmallSlices(list, remaining);

        // The total is always taken from the main list, so percentage is a share of all spending
        // even when drawing the detail graph, while percentage2 is a share of the list being drawn
        // and sets the slice size. Example: a total of 200 and a detail list summing to 6 with a
        // member of 2 give a label of 1% and a slice of 33.
        float sum = sumSlices(slices);

        for (int i=0; i< list.size(); i++){

            // Create Slice
            float percentage = (((PieSlice) list.get(i)).getValue()/sum)*100;
            float percentage2 = (((PieSlice) list.get(i)).getValue()/sumSlices(list))*100;

            // A combined slice that is still under 2% of the total is left off the graph and never
            // gets a percent label.
            if ((((PieSlice) list.get(i)).getCategoryId() == 0) && (percentage < 2)) {
                // We skip
            } else {
            com.echo.holographlibrary.PieSlice slice = new com.echo.holographlibrary.PieSlice();
            slice.setColor(AppUtils.colorWithAlpha(180, ((PieSlice) list.get(i)).getColor()));
            // The cast to int drops the fraction, so 33.3 becomes 33, and an entry under 1% of its
            // list gets size 0.
            slice.setValue((float) (int) percentage2);
            pie.addSlice(slice);

            ((PieSlice) list.get(i)).setPercentLabel(String.valueOf(AppUtils.roundDouble(percentage)));
            }
        }

        pie.setThickness(AppUtils.dpToPx(context, thick));
        // The listener gets the same list the slices came from, so the tapped index is looked up
        // in it.
        pie.setOnSliceClickedListener(new SliceClickListener(this, list));
    }

    /**
     * Sets text sizes according to whether detail graph is visible or not
     */
    protected final void setEnlarged(boolean enlarged) {
        // The textEnlarged flag makes repeated calls with the same value do nothing. Without it
        // each call would multiply sizes again, for example 20px to 30px to 45px, instead of
        // switching between 20px and 30px.
        if (!textEnlarged && enlarged) {
            categoryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, categoryView.getTextSize() * 1.5f);
            categoryView.setPadding(categoryView.getPaddingLeft(), categoryView.getPaddingTop(), categoryView.getPaddingRight(), (int) (categoryView.getPaddingBottom() * 1.5f));
            totalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, totalView.getTextSize() * 1.5f);
            totalView.setPadding(totalView.getPaddingLeft(), (int) (totalView.getPaddingTop() * 1.5f), totalView.getPaddingRight(), totalView.getPaddingBottom());
            percentageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, percentageView.getTextSize() * 1.5f);
            categoryView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.sumpie_text_scale));
            totalView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.sumpie_text_scale));
            percentageView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.sumpie_text_scale));
            textEnlarged = true;
        } else if (textEnlarged && !enlarged) {
            categoryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, categoryView.getTextSize() / 1.5f);
            // Only the category view's bottom padding and the total view's top padding change,
            // which alters the gap between the two lines of text. Because the results are cast to
            // int, a round trip can lose a pixel.
            categoryView.setPadding(categoryView.getPaddingLeft(), categoryView.getPaddingTop(), categoryView.getPaddingRight(), (int) (categoryView.getPaddingBottom() / 1.5));
            totalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, totalView.getTextSize() / 1.5f);
            totalView.setPadding(totalView.getPaddingLeft(), (int) (totalView.getPaddingTop() / 1.5f), totalView.getPaddingRight(), totalView.getPaddingBottom());
            percentageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, percentageView.getTextSize() / 1.5f);
            categoryView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.sumpie_text_scale_down));
            totalView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.sumpie_text_scale_down));
            percentageView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.sumpie_text_scale_down));
            textEnlarged = false;
        }
    }

    /**
     * @param list the list of slices
     * @param others the list to which to transfer slices of less than 2%
     */
    private void groupSmallSlices(ArrayList list, ArrayList others) {

        // The sum is taken once before any slice moves. Moving a value into the combined slice
        // does not change the total, so every percentage in the pass uses the same base.
        float sum = sumSlices(list);

        for (int i=0; i<list.size(); i++){

            float percentage = (((PieSlice) list.get(i)).getValue()/sum)*100;

            // The combined slice is appended to this same list and reached later in the loop, so
            // it is excluded here; otherwise it could absorb itself.
            boolean isOthers = (((PieSlice) list.get(i)).getCategoryId() == 0);

            if (!isOthers && percentage < 2) {

                // The combined slice is created by the first small category and then grows with
                // each later one. Example: with a total of 100, slices of 1.5 and 0.5 leave one
                // id-0 slice of 2.0.
                int pos = indexOfCategory(0, list);
                if (pos < 0) {
                    // Create and add
                    PieSlice combined = new PieSlice(this);
                    combined.setCategoryId(0);
                    combined.setName(getSherlockActivity().getString(R.string.summary_pie_others));
                    combined.setColor(getResources().getColor(R.color.flat_asbestos));
                    combined.setValue(((PieSlice) list.get(i)).getValue());
                    list.add(combined);
                } else {
                    PieSlice combinedSlice = (PieSlice) list.get(indexOfCategory(0, list));
                    float combinedValue = ((PieSlice) list.get(indexOfCategory(0, list))).getValue();
                    combinedSlice.setValue(combinedValue + ((PieSlice) list.get(i)).getValue());
                }
                others.add(list.get(i));
                list.remove(i);
                // Removing shifts the next element into position i, so the index is stepped back
                // to check that element too.
                --i;
            }
        }
    }

    /**
     * Returns 0 for an empty list, which makes later percentage divisions non-finite; drawPie is
     * only reached when there is at least one row.
     */
    private static float sumSlices(ArrayList list) {
        float sum = 0;
        for (int i=0; i<list.size(); i++) {
            sum += ((PieSlice) list.get(i)).getValue();
        }
        return sum;
    }

    private void loadSlices(Cursor cursor) {

        // moveToFirst returning false is the only way noData becomes true.
        if (cursor.moveToFirst()) {
            do {

                // Grab category_id
                int category_id = cursor.getInt(cursor.getColumnIndex("category_id"));

                // Find category_id in slices
                int pos = indexOfCategory(category_id, slices);

                // Grab value
                Float value = cursor.getFloat(cursor.getColumnIndex("amount"));

                // The first row of a category creates its slice and takes the colour and name from
                // that row; later rows of the same category only add their amounts.
                if (pos < 0) {

                    // Create and add
                    PieSlice slice = new PieSlice(this);
                    slice.setColor(cursor.getInt(cursor.getColumnIndex("color")));
                    slice.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
                    slice.setName(cursor.getString(cursor.getColumnIndex("name")));
                    slice.setValue(value);
                    slices.add(slice);

                } else {
                    // Update value
                    if (value > 0) {
                        ((PieSlice) slices.get(pos)).setValue(((PieSlice) slices.get(pos)).getValue() + value);
                    }
                }
            } while (cursor.moveToNext());

            // Sort array
            Collections.sort(slices, new SliceComparator(this));
        } else {
            // The slice lists stay empty in this case and drawPie is never called.
            noData = true;
        }
    }

    /**
     * @return position of category within the specified {@link ArrayList} of pie slices
     */
    private static int indexOfCategory(int id, ArrayList list) {
        // A linear scan that returns the first match, or -1 when absent. Callers test pos < 0 to
        // decide whether to create a slice.
        for (int i=0; i<list.size(); i++) {
            if (((PieSlice) list.get(i)).getCategoryId() == id) {
                return i;
            }
        }
        return -1;
    }
}
