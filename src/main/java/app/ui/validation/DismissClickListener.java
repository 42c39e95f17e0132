/*
 * Click handler for NetworkChecker's alert dialog that closes the dialog it was built with.
 */
package app.ui.validation;

import android.view.View;

import app.dialog.CallAlertDialog;

public class DismissClickListener implements View.OnClickListener {
    public final CallAlertDialog dialog;

    /**
     * Constructs an instance of the DismissClickListener class.
     */
    public DismissClickListener(NetworkChecker owner, CallAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // NetworkChecker makes the dialog non-cancelable, so the back key and outside taps do not
        // close it, but this click does.
        dialog.dismiss();
    }
}
