/*
 * Part of the BLE SDK stand-in (see lib.ble.sdk.BleProfileManager): scan and connection events. The app's screens
 * implement the events under the names their code uses, so each is a default method that does nothing.
 */
package lib.ble.sdk.scan;

import android.bluetooth.BluetoothDevice;

public interface ScanCallback {
    default void onScanResult(BluetoothDevice device, int rssi) {}

    default void onConnecting(BluetoothDevice device) {}

    default void onDeviceConnecting(BluetoothDevice device) {}

    default void onConnected(BluetoothDevice device) {}

    default void onDeviceConnected(BluetoothDevice device) {}

    default void onDeviceConnectionStateChanged(BluetoothDevice device, int state) {}

    default void onServicesDiscovered(BluetoothDevice device) {}

    default void onDeviceReady(BluetoothDevice device) {}

    default void onConnectFailed(BluetoothDevice device) {}

    default void onDeviceConnectFailed(BluetoothDevice device) {}

    default void onDeviceError(BluetoothDevice device, int errorCode) {}

    default void onDeviceBondingFailed(BluetoothDevice device) {}

    default void onDeviceDisconnecting(BluetoothDevice device) {}

    default void onDisconnected(BluetoothDevice device) {}

    default void onDeviceDisconnected(BluetoothDevice device) {}

    default void onDeviceDisconnected(BluetoothDevice device, int errorCode) {}
}
