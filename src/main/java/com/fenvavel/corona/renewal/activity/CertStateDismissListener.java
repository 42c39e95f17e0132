package com.fenvavel.corona.renewal.activity;

import android.content.DialogInterface;

public final class CertStateDismissListener implements DialogInterface.OnClickListener {
   public static final CertStateDismissListener INSTANCE = new CertStateDismissListener();

   @Override
   public final void onClick(DialogInterface dialog, int id) {
      dialog.dismiss();
   }
}
