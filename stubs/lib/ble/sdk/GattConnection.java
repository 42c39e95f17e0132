/*
 * Part of the BLE SDK stand-in (see BleProfileManager): one GATT connection to the band. Connection changes go to the
 * ScanController's callbacks; the band's notifications become packets for the data listeners.
 */
package lib.ble.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.nio.charset.StandardCharsets;

import lib.ble.sdk.scan.ScanCallback;
import lib.ble.sdk.scan.ScanController;

public final class GattConnection {
    private final BleProfileManager manager;
    private final ScanController controller;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writable;

    public GattConnection(BleProfileManager manager, ScanController controller) {
        this.manager = manager;
        this.controller = controller;
    }

    public void connect(BluetoothDevice device) {
        for (ScanCallback callback : controller.callbacks) {
            callback.onDeviceConnecting(device);
            callback.onConnecting(device);
        }
        gatt = device.connectGatt(null, false, gattCallback);
    }

    public void disconnect() {
        BluetoothDevice device = manager.getConnectBluetoothDevice();
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        writable = null;
        if (device != null) {
            disconnected(device, BluetoothGatt.GATT_SUCCESS);
        }
    }

    /** Writes bytes to the band's writable characteristic; false while there is none. */
    public boolean write(byte[] bytes) {
        if (gatt == null || writable == null) {
            return false;
        }
        writable.setValue(bytes);
        return gatt.writeCharacteristic(writable);
    }

    private void disconnected(BluetoothDevice device, int status) {
        manager.setConnectBluetoothDevice(null);
        for (ScanCallback callback : controller.callbacks) {
            callback.onDeviceDisconnected(device);
            callback.onDeviceDisconnected(device, status);
            callback.onDisconnected(device);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt connected, int status, int newState) {
            BluetoothDevice device = connected.getDevice();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                manager.setConnectBluetoothDevice(device);
                for (ScanCallback callback : controller.callbacks) {
                    callback.onDeviceConnected(device);
                    callback.onConnected(device);
                    callback.onDeviceConnectionStateChanged(device, newState);
                }
                connected.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                disconnected(device, status);
            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                for (ScanCallback callback : controller.callbacks) {
                    callback.onConnectFailed(device);
                    callback.onDeviceConnectFailed(device);
                    callback.onDeviceError(device, status);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt discovered, int status) {
            for (BluetoothGattService service : discovered.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        discovered.setCharacteristicNotification(characteristic, true);
                    }
                    if (writable == null && (properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                        writable = characteristic;
                    }
                }
            }
            for (ScanCallback callback : controller.callbacks) {
                callback.onServicesDiscovered(discovered.getDevice());
                callback.onDeviceReady(discovered.getDevice());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt changed, BluetoothGattCharacteristic characteristic) {
            manager.getProfileService().deliver(new String(characteristic.getValue(), StandardCharsets.UTF_8));
        }
    };
}
