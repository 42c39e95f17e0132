/*
 * Part of the BLE SDK stand-in (see BleProfileManager): one GATT connection to the band. Connection changes go to the
 * ScanController's callbacks, the band counting as connected once its services are discovered. Its notifications are
 * switched on (the client characteristic configuration descriptor) and become packets for the data listeners. GATT
 * takes one write at a time, so descriptor and command writes wait in a queue for the one in flight.
 */
package lib.ble.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import lib.ble.sdk.scan.ScanCallback;
import lib.ble.sdk.scan.ScanController;

public final class GattConnection {
    /** The client characteristic configuration descriptor (0x2902) that switches a characteristic's notifications. */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** One GATT write: starts it and says whether it is in flight (its callback then starts the next). */
    private interface Step {
        boolean start();
    }

    private final BleProfileManager manager;
    private final ScanController controller;
    private final Queue<Step> steps = new ArrayDeque<>();
    private boolean busy;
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
        gatt = device.connectGatt(application(), false, gattCallback);
    }

    /** The app's context for connectGatt: the app hands the SDK none, so it is the running process's Application. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void disconnect() {
        BluetoothDevice device = manager.getConnectBluetoothDevice();
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        writable = null;
        synchronized (this) {
            steps.clear();
            busy = false;
        }
        if (device != null) {
            disconnected(device, BluetoothGatt.GATT_SUCCESS);
        }
    }

    /** Writes bytes to the band's writable characteristic (after the writes before it); false while there is none. */
    public boolean write(byte[] bytes) {
        BluetoothGatt target = gatt;
        BluetoothGattCharacteristic characteristic = writable;
        if (target == null || characteristic == null) {
            return false;
        }
        queue(() -> characteristic.setValue(bytes) && target.writeCharacteristic(characteristic));
        return true;
    }

    private synchronized void queue(Step step) {
        steps.add(step);
        next();
    }

    /** The write in flight has finished (GATT called back from its thread). */
    private synchronized void done() {
        busy = false;
        next();
    }

    /** Starts the waiting writes in turn until one is in flight (under the lock of queue and done). */
    private void next() {
        while (!busy && !steps.isEmpty()) {
            busy = true;
            if (!steps.poll().start()) {
                busy = false;
            }
        }
    }

    private void failed(BluetoothDevice device, int status) {
        for (ScanCallback callback : controller.callbacks) {
            callback.onConnectFailed(device);
            callback.onDeviceConnectFailed(device);
            callback.onDeviceError(device, status);
        }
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
                for (ScanCallback callback : controller.callbacks) {
                    callback.onDeviceConnectionStateChanged(device, newState);
                }
                connected.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                disconnected(device, status);
            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                failed(device, status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt discovered, int status) {
            BluetoothDevice device = discovered.getDevice();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                failed(device, status);
                return;
            }
            for (BluetoothGattService service : discovered.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    BluetoothGattDescriptor config = characteristic.getDescriptor(CLIENT_CONFIG);
                    if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                            && discovered.setCharacteristicNotification(characteristic, true) && config != null) {
                        queue(() -> config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                                && discovered.writeDescriptor(config));
                    }
                    if (writable == null && (properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                        writable = characteristic;
                    }
                }
            }
            // connected now: the commands the callbacks write wait behind the notification switches
            manager.setConnectBluetoothDevice(device);
            for (ScanCallback callback : controller.callbacks) {
                callback.onDeviceConnected(device);
                callback.onConnected(device);
                callback.onServicesDiscovered(device);
                callback.onDeviceReady(device);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt written, BluetoothGattDescriptor descriptor, int status) {
            done();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt written, BluetoothGattCharacteristic characteristic, int status) {
            done();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt changed, BluetoothGattCharacteristic characteristic) {
            manager.getProfileService().deliver(new String(characteristic.getValue(), StandardCharsets.UTF_8));
        }
    };
}
