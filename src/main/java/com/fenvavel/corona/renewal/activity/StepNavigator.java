/*
 * A static Runnable slot: reset runs whichever action was set into resetAction last, and does
 * nothing while resetAction is null.
 */
package com.fenvavel.corona.renewal.activity;

/**
 * Takes the additional-information screen's fragment back to its first step (the fragment on screen sets
 * resetAction).
 */
public final class StepNavigator {
    public static Runnable resetAction;

    private StepNavigator() {
    }

    public static void reset() {
        if (resetAction != null) {
            resetAction.run();
        }
    }
}
