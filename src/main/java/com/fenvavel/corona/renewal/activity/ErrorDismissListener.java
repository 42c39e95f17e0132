package com.fenvavel.corona.renewal.activity;

import android.content.DialogInterface;

/**
 * A stateless singleton whose button only dismisses the failure alert.
 */
public final class ErrorDismissListener implements DialogInterface.OnClickListener {
    public static final ErrorDismissListener INSTANCE;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    static {
        INSTANCE = new ErrorDismissListener();
    }
}
