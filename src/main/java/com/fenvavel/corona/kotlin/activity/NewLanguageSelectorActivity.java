/*
 * Sets its layout, then at once starts NewInputInfoActivity and finishes itself.
 * overridePendingTransition(0, 0) removes the transition animation, so this screen passes without
 * being seen.
 */
package com.fenvavel.corona.kotlin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvavel.corona.R;

import androidx.appcompat.app.AppCompatActivity;

public final class NewLanguageSelectorActivity extends AppCompatActivity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_language_selector_new);
      this.startActivity(new Intent(this, NewInputInfoActivity.class));
      this.finish();
      this.overridePendingTransition(0, 0);
   }
}
