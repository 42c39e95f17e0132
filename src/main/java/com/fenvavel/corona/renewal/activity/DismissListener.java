package com.fenvavel.corona.renewal.activity;

import android.content.DialogInterface;

/**
 * A single shared instance that closes the dialog on any button.
 */
public final class DismissListener implements DialogInterface.OnClickListener {
   public static final DismissListener instance = new DismissListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
