/*
 * Forwards the position of a tapped list row to ComparisonFragment.selectIndex, which updates the
 * chart selection and the percentage text.
 */
package com.torrivio.monas.comparison;

import android.view.View;
import android.widget.AdapterView;

final class ComparisonItemClickListener implements AdapterView.OnItemClickListener {
    final ComparisonFragment fragment;

    ComparisonItemClickListener(ComparisonFragment comparisonFragment) {
        this.fragment = comparisonFragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.selectIndex(position);
    }
}
