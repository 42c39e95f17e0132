/*
 * Positive-button handler for the network-error dialog from SelectInfoCallback: it runs
 * loadSelectInfo again on the same screen with the same passport number, then dismisses the
 * dialog.
 */
package com.fenvavel.corona.kotlin.activity;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.callback.activity.loadSelectInfo(this.callback.passportNumber);
        dialog.dismiss();
    }

    public RetryClickListener(SelectInfoCallback callback) {
        this.callback = callback;
    }

    public final SelectInfoCallback callback;
}
