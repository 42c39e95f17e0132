/* Part of the BLE SDK stand-in (see lib.ble.sdk.BleProfileManager): receives each JSON packet the band sends. */
package lib.ble.sdk.data;

public interface BleDataListener {
    void onDataReceived(String data);
}
