package com.torrivio.monas.history;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listens to user interaction with a spinner.
 */
final class UserTouchListener implements View.OnTouchListener {
    private final HistoryFragment fragment;

    UserTouchListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Records that the user has touched a spinner.
     * @param v The view being touched.
     * @param event The event of this touch.
     * @return False so that the touch is not consumed.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Lets the next onItemSelected reload the list. The touch still reaches the spinner.
        fragment.userTouched = true;
        return false;
    }
}
