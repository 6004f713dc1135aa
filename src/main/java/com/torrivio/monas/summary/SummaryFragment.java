/*
 * Top summary screen. It reads the chosen period from shared preferences and checks whether any
 * item falls in it. When an item does, it inflates the summary layout and adds the bar and pie
 * child fragments, each given the same filter arguments. Otherwise it shows an empty layout whose
 * tap opens the add-expense screen. Either way it sends a screen-view hit to the analytics
 * tracker.
 */
package com.torrivio.monas.summary;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.MapBuilder;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MyApplication;
import com.torrivio.monas.R;
import com.torrivio.monas.utility.AppUtils;

public final class SummaryFragment extends SherlockFragment {

    private SummaryBarFragment barFragment;
    private PieFragment pieFragment;
    private String summaryPlan;
    private int customPlan;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Read in preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The plan is stored as a string and parsed with Integer.valueOf here and in
        // createArguments, so it must hold an integer or a NumberFormatException is thrown.
        summaryPlan = prefs.getString("pref_summary_plan",
                String.valueOf(0));
        customPlan = prefs.getInt("pref_summary_plan_custom", 0);


        // Check if data exists for this particular plan selected.
        boolean hasData = false;

        final DatabaseManager dbManager = new DatabaseManager(getActivity());
        dbManager.open();

        // The same filter later goes to the children through createArguments. Only the presence of
        // a first row matters here.
        Cursor checkCursor = dbManager.query("SELECT * FROM items WHERE "
                + AppUtils.buildDateFilter(Integer.valueOf(summaryPlan), customPlan));

        if (checkCursor.moveToFirst()) {
            hasData = true;
        }
        checkCursor.close();
        dbManager.close();

        View fragmentView;
        if (hasData) {
            fragmentView = inflater.inflate(R.layout.summary_fragment, container, false);

            // After the fragment is recreated, the child manager already holds the restored
            // children, so adding new ones only when the frame is empty avoids duplicates.
            if (getChildFragmentManager().findFragmentById(R.id.sumbar_frame) == null) {

                barFragment = new SummaryBarFragment();
                pieFragment = new PieFragment();

                barFragment.setArguments(createArguments());
                pieFragment.setArguments(createArguments());

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.sumbar_frame, barFragment);
                ft.add(R.id.sumpie_frame, pieFragment);

                ft.commit();
            }
        } else {
        // If it doesn't, then inflate the alternative layout.
            fragmentView = inflater.inflate(R.layout.summary_empty_layout, container, false);
            RelativeLayout emptyLayout = (RelativeLayout) fragmentView.findViewById(R.id.empty_layout);
            emptyLayout.setOnClickListener(new EmptyLayoutClickListener(this));
        }

        // GOOGLE ANALYTICS
        MyApplication.getTracker().set("&cd", "Summary Fragment");
        MyApplication.getTracker().send(MapBuilder.createAppView().build());

        return fragmentView;
    }

    /**
     * Returns a new Bundle on each call, so the two children never share one. The keys must match
     * what SummaryBarFragment and PieFragment read: whereCond, choice and summaryPlanCustom.
     */
    private Bundle createArguments() {
        String whereClause = AppUtils.buildDateFilter(Integer.valueOf(summaryPlan), customPlan);

        // Pass params
        Bundle arguments = new Bundle();
        arguments.putString("whereCond", whereClause);
        arguments.putInt("choice", Integer.valueOf(summaryPlan));
        arguments.putInt("summaryPlanCustom", customPlan);
        return arguments;
    }
}
