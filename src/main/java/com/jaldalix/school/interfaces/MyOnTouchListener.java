package com.jaldalix.school.interfaces;

import android.view.MotionEvent;

/**
 * Gets every touch an activity dispatches, without consuming it.
 */
public interface MyOnTouchListener {
    /**
     * Runs for every dispatched event, including each move, so work here should be cheap.
     */
    void onTouch(MotionEvent event);
}
