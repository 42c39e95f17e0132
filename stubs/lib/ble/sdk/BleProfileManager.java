/*
 * Stand-in for the smart band vendor's BLE SDK (a device's SDK that can't be had here; the app's code uses it from
 * lib.ble.sdk and its data and scan packages). Built on Android's Bluetooth API: scanning with BluetoothAdapter, the band
 * over BluetoothGatt, and the band's JSON packets ({"response":..,"type":..,"data":{..}}) handed to the data listeners
 * as they arrive from the band's notifications (or from BandProfile.deliver, which a test calls in the band's place).
 */
package lib.ble.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import lib.ble.sdk.data.BandProfile;
import lib.ble.sdk.scan.LeScanner;
import lib.ble.sdk.scan.ScanController;

public final class BleProfileManager {
    private static BleProfileManager instance;

    private final BandProfile profileService = new BandProfile(this);
    private final ScanController scanner;
    private final LeScanner scanManager;
    private BluetoothDevice connectBluetoothDevice;

    private BleProfileManager() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanner = new ScanController(this, adapter);
        scanManager = new LeScanner(scanner, adapter);
    }

    public static synchronized BleProfileManager getInstance() {
        if (instance == null) {
            instance = new BleProfileManager();
        }
        return instance;
    }

    public BandProfile getProfileService() {
        return profileService;
    }

    /** The connection side: callbacks, connect through gattConnection, disconnect. */
    public ScanController getScanner() {
        return scanner;
    }

    /** The scanning side: startScan and its listeners. */
    public LeScanner getScanManager() {
        return scanManager;
    }

    public boolean isConnected() {
        return connectBluetoothDevice != null;
    }

    public BluetoothDevice getConnectBluetoothDevice() {
        return connectBluetoothDevice;
    }

    public void setConnectBluetoothDevice(BluetoothDevice device) {
        connectBluetoothDevice = device;
    }
}
