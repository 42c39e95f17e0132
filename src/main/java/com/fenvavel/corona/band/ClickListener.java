/*
 * Dispatches a click by index: 0 finishes the target activity, 1 restarts the BLE scan and then
 * asks for Bluetooth to be enabled, and any other index throws NullPointerException.
 */
package com.fenvavel.corona.band;

import android.view.View;

import lib.ble.sdk.BleProfileManager;

public final class ClickListener implements View.OnClickListener {
    public final int index;
    /**
     * For indexes 0 and 1 this must be a ScanActivity, or the click fails with a
     * ClassCastException.
     */
    public final Object target;

    public ClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // 0: back button, 1: scan again
        switch (index) {
            case 0:
                ((ScanActivity) target).finish();
                break;
            case 1:
                BleProfileManager.getInstance().getScanManager().startScan();
                ((ScanActivity) target).enableBluetooth();
                break;
            default:
                throw new NullPointerException();
        }
    }
}
