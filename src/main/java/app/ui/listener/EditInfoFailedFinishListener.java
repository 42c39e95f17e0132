/*
 * Handles the confirm tap on a dialog by ending the edit activity held by the given submit
 * listener and then dismissing that activity's alertDialog.
 */
package app.ui.listener;

import android.view.View;

/**
 * Closes the edit screen after the server-failure dialog is confirmed.
 */
public class EditInfoFailedFinishListener implements View.OnClickListener {
    public final EditInfoSubmitListener activity;

    public EditInfoFailedFinishListener(EditInfoSubmitListener activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The activity is reached through the submit listener's field.
        activity.activity.finish();
        activity.activity.alertDialog.dismiss();
    }
}
