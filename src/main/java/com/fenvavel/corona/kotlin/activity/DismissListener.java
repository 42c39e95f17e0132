/*
 * Shared singleton dialog listener that only dismisses the dialog. CompanionControlActivity passes
 * it to its permission-denied notice.
 */
package com.fenvavel.corona.kotlin.activity;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
   public static final DismissListener INSTANCE;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }

   static {
      DismissListener listener = new DismissListener();
      INSTANCE = listener;
   }
}
