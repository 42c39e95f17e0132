/*
 * Shows the licenses layout and then runs TamperCheck.validateAppSignature on this activity. Any
 * throwable from creation or from that check is not caught; rethrow passes it out of onCreate
 * unchanged.
 */
package com.fenvavel.corona.kotlin.activity;

import android.os.Bundle;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.TamperCheck;

import androidx.appcompat.app.AppCompatActivity;

public final class LicensesActivity extends AppCompatActivity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      try {
         super.onCreate(savedInstanceState);
         this.setContentView(R.layout.activity_licenses);
         (new TamperCheck()).validateAppSignature(this);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
