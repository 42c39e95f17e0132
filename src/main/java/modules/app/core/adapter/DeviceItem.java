/*
 * Pairs a found Bluetooth device with an int state for one list row.
 */
package modules.app.core.adapter;

import android.bluetooth.BluetoothDevice;

/** One row of the scan list: a device found and its state. */
public class DeviceItem {
    public BluetoothDevice device;
    public int state;
}
