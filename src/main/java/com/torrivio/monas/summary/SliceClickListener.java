/*
 * Reacts to taps on either pie graph. Each graph gets its own instance bound to the list it was
 * drawn from, so index refers to that list. The tapped slice's name, formatted amount, percent
 * label and colour go into the fragment's three text views. Tapping the combined id-0 slice while
 * the detail graph is hidden shows it with a scale-in animation; other taps on the main graph hide
 * it again. The text is shown smaller while the detail graph is visible.
 */
package com.torrivio.monas.summary;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.torrivio.monas.R;
import com.torrivio.monas.utility.AppUtils;

import java.util.ArrayList;

final class SliceClickListener implements com.echo.holographlibrary.PieGraph.OnSliceClickedListener {

	private final ArrayList slices;
	final PieFragment fragment;

    SliceClickListener(PieFragment fragment, ArrayList slices) {
		this.fragment = fragment;
        this.slices = slices;
    }

    @Override
    public final void onClick(int index) {
    // An empty list means nothing was drawn from it, so the tap is ignored.
    if (slices.size() > 0) {
    	
    	// Clicking the others slice reveals the detail graph; other slices hide it again.
    	if (((PieSlice) slices.get(index)).getCategoryId() == 0 && fragment.detailGraph.getVisibility() == View.GONE) {
    		// Clears any selection left on the detail graph from before it was hidden.
    		fragment.detailGraph.setIndexSelected(-1);
    		fragment.detailGraph.setVisibility(View.VISIBLE);
    		fragment.detailGraph.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.sumpie_min_scale));
    	} else {
    		// The combined slice is appended to the end of the main list, so a main-graph
    		// selection at the last index keeps the detail graph open, as does a detail graph that
    		// is already hidden.
    		if (fragment.mainGraph.getIndexSelected() == (fragment.mainGraph.getSlices().size()-1) || fragment.detailGraph.getVisibility() != View.VISIBLE) {
    			// pass
    		} else {
    			fragment.detailGraph.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.sumpie_min_scale_down));
    			fragment.detailGraph.setVisibility(View.GONE);
    		}
    	}
    	
    	// The text grows only while the detail graph is hidden, leaving room for it when it is
    	// shown.
    	if (fragment.detailGraph.getVisibility() == View.VISIBLE) {
    		fragment.setEnlarged(false);
    	} else {
    		fragment.setEnlarged(true);
        }
    	
    	// Initialize variables
    	String clickedCategory = ((PieSlice) slices.get(index)).getName();
        String clickedPercentage = ((PieSlice) slices.get(index)).getPercentLabel() + "%";
        // The amount is the slice's summed value, formatted with the currency settings the Context
        // gives AppUtils.
        String total = AppUtils.formatCurrency(fragment.context, ((PieSlice) slices.get(index)).getValue());

        // Populate
    	fragment.categoryView.setText(clickedCategory);
    	fragment.totalView.setText(total);
    	fragment.percentageView.setText(clickedPercentage);
    	
    	// Change colors
        int color = ((PieSlice) slices.get(index)).getColor();
        fragment.categoryView.setTextColor(color);
        fragment.totalView.setTextColor(color);
        fragment.percentageView.setTextColor(color);
    	}
    }
}
