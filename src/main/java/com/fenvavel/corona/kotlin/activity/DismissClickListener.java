package com.fenvavel.corona.kotlin.activity;

import android.content.DialogInterface;

/**
 * The listener holds no state, so one shared INSTANCE serves every dialog.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static final DismissClickListener INSTANCE;

    static {
        INSTANCE = new DismissClickListener();
    }
}
