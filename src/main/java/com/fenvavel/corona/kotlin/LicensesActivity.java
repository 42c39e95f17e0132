package com.fenvavel.corona.kotlin;

import a.b.a.m;

import android.os.Bundle;

import com.fenvavel.corona.R;

/**
 * Shows only the static licenses layout and holds no state of its own.
 */
public final class LicensesActivity extends m {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_licenses);
    }
}
