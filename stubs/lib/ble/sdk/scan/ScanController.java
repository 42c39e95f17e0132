/*
 * Part of the BLE SDK stand-in (see lib.ble.sdk.BleProfileManager): the connection side. Its callbacks hear scan
 * results and connection changes; gattConnection connects a device.
 */
package lib.ble.sdk.scan;

import android.bluetooth.BluetoothAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.ble.sdk.BleProfileManager;
import lib.ble.sdk.GattConnection;

public final class ScanController {
    public final List<ScanCallback> callbacks = new CopyOnWriteArrayList<>();
    public final BluetoothAdapter bluetoothAdapter;
    public final GattConnection gattConnection;
    private final BleProfileManager manager;

    public ScanController(BleProfileManager manager, BluetoothAdapter bluetoothAdapter) {
        this.manager = manager;
        this.bluetoothAdapter = bluetoothAdapter;
        this.gattConnection = new GattConnection(manager, this);
    }

    public void registerCallback(ScanCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void addScanCallback(ScanCallback callback) {
        registerCallback(callback);
    }

    public void addCallback(ScanCallback callback) {
        registerCallback(callback);
    }

    public void setCallback(ScanCallback callback) {
        registerCallback(callback);
    }

    public void startScan() {
        manager.getScanManager().startScan();
    }

    public void disconnect() {
        gattConnection.disconnect();
    }
}
