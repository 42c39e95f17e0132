/*
 * Closes the given CallAlertDialog whenever the view carrying this listener is clicked.
 */
package app.prefs;

import android.view.View;

import app.dialog.CallAlertDialog;

public final class DismissListener implements View.OnClickListener {

    public final CallAlertDialog dialog;

    public DismissListener(CallAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
