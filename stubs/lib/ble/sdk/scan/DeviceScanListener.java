/* Part of the BLE SDK stand-in (see lib.ble.sdk.BleProfileManager): devices found by LeScanner, and the scan's end. */
package lib.ble.sdk.scan;

import android.bluetooth.BluetoothDevice;

public interface DeviceScanListener {
    void onDeviceFound(BluetoothDevice device);

    void onScanFinished();
}
