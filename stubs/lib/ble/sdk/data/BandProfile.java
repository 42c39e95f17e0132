/*
 * Part of the BLE SDK stand-in (see lib.ble.sdk.BleProfileManager): the band's profile. Commands are written over the
 * GATT connection; what the band sends back reaches every registered data listener through deliver(). The command
 * codes other than the app's own diagnose command (0x40 0x02) are this stand-in's, as the vendor's protocol is not
 * known here.
 */
package lib.ble.sdk.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.ble.sdk.BleProfileManager;

public final class BandProfile {
    private static final byte[] REQUEST_STATUS = {0x40, 0x01};
    private static final byte[] START_SYNC = {0x40, 0x03};
    private static final byte[] REQUEST_DEVICE_INFO = {0x40, 0x08};

    private final List<BleDataListener> listeners = new CopyOnWriteArrayList<>();
    private final Connection connection;

    public BandProfile(BleProfileManager manager) {
        connection = new Connection(manager);
    }

    public void registerDataListener(BleDataListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addDataListener(BleDataListener listener) {
        registerDataListener(listener);
    }

    public void setDataListener(BleDataListener listener) {
        registerDataListener(listener);
    }

    public void removeDataListener(BleDataListener listener) {
        listeners.remove(listener);
    }

    public Connection getConnection() {
        return connection;
    }

    public void requestDeviceInfo() {
        connection.writer.write(REQUEST_DEVICE_INFO);
    }

    public void requestStatus() {
        connection.writer.write(REQUEST_STATUS);
    }

    public void startSync() {
        connection.writer.write(START_SYNC);
    }

    /** One packet from the band to every data listener. */
    public void deliver(String packet) {
        for (BleDataListener listener : listeners) {
            listener.onDataReceived(packet);
        }
    }

    public static final class Connection {
        private final BleProfileManager manager;
        private final Writer writer;

        Connection(BleProfileManager manager) {
            this.manager = manager;
            this.writer = new Writer(manager);
        }

        public boolean isConnected() {
            return manager.isConnected();
        }

        public Writer getWriter() {
            return writer;
        }
    }

    public static final class Writer {
        private final BleProfileManager manager;

        Writer(BleProfileManager manager) {
            this.manager = manager;
        }

        public boolean write(byte[] bytes) {
            return manager.getScanner().gattConnection.write(bytes);
        }
    }
}
