/*
 * On a tap, finishes SelfCheckActivity and then dismisses its alertDialog, in the same order as
 * the Failed and Saved finish listeners.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.SelfCheckActivity;

/**
 * Closes the self-check screen and its open alert dialog.
 */
public class SelfCheckNoReplyFinishListener implements View.OnClickListener {
    public final SelfCheckActivity activity;

    public SelfCheckNoReplyFinishListener(SelfCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // finish() only schedules teardown, so the dismiss below still runs.
        activity.finish();
        activity.alertDialog.dismiss();
    }
}
