/*
 * Stand-in for StateProgressBar (com.kofigyan.stateprogressbar, not served here): a plain view that keeps the
 * current state and the state descriptions it is given, with only the members the app calls.
 */
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps the state, descriptions and spacing but draws nothing, unlike the library view, which
 * paints them.
 */
public class StateProgressBar extends View {

    public enum StateNumber {
        ONE, TWO, THREE
    }

    private StateNumber currentStateNumber = StateNumber.ONE;
    private String[] stateDescriptionData = new String[0];
    private float descriptionLinesSpacing;

    public StateProgressBar(Context context) {
        super(context);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentStateNumber(StateNumber stateNumber) {
        currentStateNumber = stateNumber;
        invalidate();
    }

    public void setStateDescriptionData(String[] data) {
        stateDescriptionData = data;
        invalidate();
    }

    public void setDescriptionLinesSpacing(float spacing) {
        descriptionLinesSpacing = spacing;
        invalidate();
    }
}
