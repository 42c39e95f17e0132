/*
 * Handles the OK click on the failed-lookup alert built in SelectInfoCallback: it finishes the
 * callback's screen first and then dismisses the alert, so one click closes both.
 */
package com.fenvavel.corona.kotlin.activity;

import android.view.View;

import app.dialog.CallAlertDialog;

public final class FinishActivityClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        this.callback.activity.finish();
        this.dialog.dismiss();
    }

    public FinishActivityClickListener(SelectInfoCallback callback, CallAlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public final SelectInfoCallback callback;
    public final CallAlertDialog dialog;
}
