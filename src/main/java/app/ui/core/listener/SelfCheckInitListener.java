/*
 * Holds a final reference to a SelfCheckActivity and has no behavior of its own.
 */
package app.ui.core.listener;

import com.fenvavel.corona.Activity.SelfCheckActivity;

/**
 * Made by SelfCheckActivity's constructor with the activity; it keeps the activity and does nothing else.
 */
public class SelfCheckInitListener {
    public final SelfCheckActivity activity;

    public SelfCheckInitListener(SelfCheckActivity activity) {
        this.activity = activity;
    }
}
