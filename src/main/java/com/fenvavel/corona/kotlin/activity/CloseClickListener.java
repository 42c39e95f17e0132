package com.fenvavel.corona.kotlin.activity;

import android.content.DialogInterface;

/**
 * A shared instance with no state that only dismisses the dialog it is attached to.
 */
public final class CloseClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int it) {
        dialog.dismiss();
    }

    public static final CloseClickListener INSTANCE;

    static {
        INSTANCE = new CloseClickListener();
    }
}
