package com.fenvavel.corona.renewal.activity;

import android.content.DialogInterface;

/**
 * A stateless singleton whose button only dismisses the unregistered-user alert.
 */
public final class UnregisteredDismissListener implements DialogInterface.OnClickListener {
    public static final UnregisteredDismissListener INSTANCE;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    static {
        INSTANCE = new UnregisteredDismissListener();
    }
}
