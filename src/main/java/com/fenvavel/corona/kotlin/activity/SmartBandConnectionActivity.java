/*
 * Shows the smart band connection layout and adds no behaviour beyond setting that content view.
 */
package com.fenvavel.corona.kotlin.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvavel.corona.R;

public final class SmartBandConnectionActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_smart_band_connection);
    }
}
