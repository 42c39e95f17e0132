/*
 * Dismisses the clicked dialog; its one shared instance is the button listener for the alert shown
 * when the self-check response is not successful.
 */
package com.fenvavel.corona.renewal.activity;

import android.content.DialogInterface;

public final class ResponseDialogDismissListener implements DialogInterface.OnClickListener {
    public static final ResponseDialogDismissListener INSTANCE;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static {
        INSTANCE = new ResponseDialogDismissListener();
    }
}
