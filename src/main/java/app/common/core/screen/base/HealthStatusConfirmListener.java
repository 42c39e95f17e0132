/*
 * Dialog-button listener for the health-status form: a click closes the dialog, then passes the
 * activity to RenewalHealthStatusActivity.submitHealthStatus, which sends the collected answers.
 */
package app.common.core.screen.base;

import android.content.DialogInterface;

import com.fenvavel.corona.renewal.activity.RenewalHealthStatusActivity;

/**
 * The health-status form's confirm button: sends the form.
 */
public final class HealthStatusConfirmListener implements DialogInterface.OnClickListener {
    private final RenewalHealthStatusActivity activity;

    public HealthStatusConfirmListener(RenewalHealthStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the form is submitted, so it does not stay over the
        // screen while the form is sent.
        dialog.dismiss();
        RenewalHealthStatusActivity.submitHealthStatus(activity);
    }
}
