/*
 * A static helper with a private constructor; finishAll only delegates to Activity.finishAffinity.
 */
package app.system.process.control.activity.stack;

import android.app.Activity;

/**
 * Closes the activity and every activity below it in the same task.
 */
public final class ActivityController {
    private ActivityController() {
    }

    /** resultCode is kept for callers; finishAffinity sets no result. */
    public static void finishAll(Activity activity, int resultCode) {
        activity.finishAffinity();
    }
}
