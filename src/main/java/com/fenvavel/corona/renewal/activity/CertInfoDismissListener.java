package com.fenvavel.corona.renewal.activity;

import android.content.DialogInterface;

public final class CertInfoDismissListener implements DialogInterface.OnClickListener {
   public static final CertInfoDismissListener INSTANCE = new CertInfoDismissListener();

   @Override
   public final void onClick(DialogInterface dialog, int id) {
      dialog.dismiss();
   }
}
