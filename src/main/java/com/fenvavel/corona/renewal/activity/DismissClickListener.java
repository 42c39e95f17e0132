/*
 * Closes the dialog whichever button is pressed. One shared stateless instance serves every dialog
 * that is given it.
 */
package com.fenvavel.corona.renewal.activity;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
