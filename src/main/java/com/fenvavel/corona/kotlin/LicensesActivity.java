/*
 * Shows a single screen built from the activity_licenses layout, with no other behavior.
 */
package com.fenvavel.corona.kotlin;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;

import com.fenvavel.corona.R;

public final class LicensesActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_licenses);
    }
}
