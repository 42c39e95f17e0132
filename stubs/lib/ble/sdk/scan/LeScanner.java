/*
 * Part of the BLE SDK stand-in (see lib.ble.sdk.BleProfileManager): the scanning side, on BluetoothAdapter's LE scan.
 * Each device found goes to the scan listeners and the controller's callbacks; the scan ends after SCAN_MILLIS.
 */
package lib.ble.sdk.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LeScanner {
    private static final long SCAN_MILLIS = 10_000;

    public final List<DeviceScanListener> scanListeners = new CopyOnWriteArrayList<>();
    public final BluetoothAdapter bluetoothAdapter;
    public BluetoothAdapter.LeScanCallback leScanCallback;
    private final ScanController controller;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LeScanner(ScanController controller, BluetoothAdapter bluetoothAdapter) {
        this.controller = controller;
        this.bluetoothAdapter = bluetoothAdapter;
    }

    public void startScan() {
        if (bluetoothAdapter == null) {
            return;
        }
        if (leScanCallback == null) {
            leScanCallback = this::onLeScan;
        }
        handler.removeCallbacksAndMessages(null);
        bluetoothAdapter.startLeScan(leScanCallback);
        handler.postDelayed(this::stopScan, SCAN_MILLIS);
    }

    private void stopScan() {
        if (leScanCallback != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        for (DeviceScanListener listener : scanListeners) {
            listener.onScanFinished();
        }
    }

    private void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        for (DeviceScanListener listener : scanListeners) {
            listener.onDeviceFound(device);
        }
        for (ScanCallback callback : controller.callbacks) {
            callback.onScanResult(device, rssi);
        }
    }
}
