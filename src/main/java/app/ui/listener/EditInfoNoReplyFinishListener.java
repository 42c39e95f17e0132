/*
 * On a tap, finishes the edit activity held by the given EditInfoSubmitListener and then dismisses
 * that activity's alertDialog.
 */
package app.ui.listener;

import android.view.View;

/**
 * Closes the edit screen after the failure dialog shown when the result is null.
 */
public class EditInfoNoReplyFinishListener implements View.OnClickListener {
    public final EditInfoSubmitListener activity;

    public EditInfoNoReplyFinishListener(EditInfoSubmitListener activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // finish() only schedules teardown, so the dismiss below still runs.
        activity.activity.finish();
        activity.activity.alertDialog.dismiss();
    }
}
