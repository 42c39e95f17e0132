/*
 * Lists nearby BLE devices found by the shared scanner and connects to the one the user taps.
 * onCreate registers deviceScanListener with the scan manager and connectionListener with the
 * connection controller, then starts a scan; onDestroy stops the scan and unregisters both. Found
 * devices are added to deviceAdapter's list once per address and name pair, and the end of a scan
 * hides the list and shows a retry button. A new connection, or one already open when the screen
 * starts, shows a dialog whose button closes the screen. A false validation result from the
 * presenter also closes it.
 */
package com.fenvavel.corona.band;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvavel.corona.R;
import com.wang.avi.AVLoadingIndicatorView;

import modules.app.core.adapter.DeviceAdapter;
import modules.app.core.adapter.DeviceItem;
import com.fenvavel.corona.renewal.base.BaseActivity;
import lib.app.main.listener.ValidationResultListener;
import lib.app.main.presenter.SelfCheckPresenter;
import lib.ble.sdk.BleProfileManager;
import lib.ble.sdk.GattConnection;
import lib.ble.sdk.scan.ScanController;
import lib.ble.sdk.scan.ScanCallback;
import lib.ble.sdk.scan.DeviceScanListener;
import lib.ble.sdk.scan.LeScanner;

import java.util.HashMap;
import java.util.List;

public final class ScanActivity extends BaseActivity implements ValidationResultListener {
    /**
     * Built with this activity as it is constructed; onCreate also assigns its view and starts it.
     */
    public SelfCheckPresenter presenter = new SelfCheckPresenter(this);
    /**
     * Default adapter, which is null on hardware without Bluetooth; enableBluetooth checks for
     * that null.
     */
    public BluetoothAdapter bluetoothAdapter;
    public DeviceAdapter<DeviceItem> deviceAdapter;

    @Override
    public void onValidationResult(Boolean result) {
        if (!result) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        presenter.view = this;
        presenter.start();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        deviceAdapter = new DeviceAdapter<>(this);
        RecyclerView recyclerView;
        recyclerView = (RecyclerView) findView(R.id.scan_recyclerView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        // The second lookup is served from viewCache, so it returns the same RecyclerView whose
        // layout manager was set above.
        recyclerView = (RecyclerView) findView(R.id.scan_recyclerView);
        if (recyclerView != null) {
            recyclerView.setAdapter(deviceAdapter);
        }

        LeScanner scanner = BleProfileManager.getInstance().getScanManager();
        // The contains check keeps deviceScanListener from appearing twice in the shared listener
        // list; onDestroy removes it again.
        if (!scanner.scanListeners.contains(deviceScanListener)) {
            scanner.scanListeners.add(deviceScanListener);
        }
        // The matching removal in onDestroy goes through the controller's callbacks list.
        BleProfileManager.getInstance().getScanner().addCallback(connectionListener);

        // Started after both listeners are in place, so results from this scan reach them.
        BleProfileManager.getInstance().getScanManager().startScan();

        // A tapped row shows progress and, if its device has a non-empty address and name, asks
        // the controller's GattConnection to connect to it.
        deviceAdapter.onItemClickListener = new DeviceAdapter.OnItemClickListener<DeviceItem>() {
            @Override
            public final void onItemClick(List<DeviceItem> data, int position) {
                showProgress();

                ScanController connectController = BleProfileManager.getInstance().getScanner();

                DeviceItem item;
                BluetoothDevice bluetoothDevice;
                // A null list or null item leaves bluetoothDevice null, which skips the connect
                // below; position must lie within data, or get throws.
                if (data != null && (item = data.get(position)) != null) {
                    bluetoothDevice = item.device;
                } else {
                    bluetoothDevice = null;
                }

                // Only logged; the connect attempt below still goes ahead while the adapter is
                // off.
                if (!connectController.bluetoothAdapter.isEnabled()) {
                    Log.d("IConnectController", "the bluetooth adapter is not enable");
                }
                // only devices with both an address and a name are connected
                if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getAddress())
                        && !TextUtils.isEmpty(bluetoothDevice.getName())) {
                    GattConnection gattConnection = connectController.gattConnection;
                    // Without a GattConnection on the controller, the tap does nothing beyond
                    // showing progress.
                    if (gattConnection != null) {
                        gattConnection.connect(bluetoothDevice);
                    }
                }
            }
        };

        ((ImageView) findView(R.id.btn_back)).setOnClickListener(new ClickListener(0, this));

        // Runs after the scan was already started, so scanning and the enable request can overlap.
        enableBluetooth();

        // An existing connection to a device with a name shows the same dialog as
        // onDeviceConnected, whose button dismisses it and finishes the activity.
        if (BleProfileManager.getInstance().isConnected()
                && !TextUtils.isEmpty(BleProfileManager.getInstance().getConnectBluetoothDevice().getName())) {
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            };

            String title = getResources().getString(R.string.renewal_text124);
            // With title T and device name Band, the message reads T, a newline, then "connected
            // device : Band".
            String content = title + "\nconnected device : " + BleProfileManager.getInstance().getConnectBluetoothDevice().getName();

            showDialog(
                    getResources().getString(R.string.renewal_text33),
                    null,
                    content,
                    null,
                    positiveListener
            );
        }


        ((Button) findView(R.id.btn_research)).setOnClickListener(new ClickListener(1, this));
    }

    /**
     * Receives results from the shared scan manager; each found device puts the screen into its
     * listing state with the indicator shown and the retry button hidden.
     */
    public final DeviceScanListener deviceScanListener = new DeviceScanListener() {
        @Override
        public void onDeviceFound(final BluetoothDevice device) {

            ((TextView) findView(R.id.tv_1)).setText(getResources().getString(R.string.renewal_text114));
            ((AVLoadingIndicatorView) findView(R.id.indicator)).smoothToShow();
            ((Button) findView(R.id.btn_research)).setVisibility(View.GONE);
            ((RecyclerView) findView(R.id.scan_recyclerView)).setVisibility(View.VISIBLE);

            // Linear search over the listed items; a match needs both address and name equal, so a
            // device seen again under the same address but a different name is added as a new row.
            List<DeviceItem> data = deviceAdapter.data;
            boolean hasDevice = false;//데이타가 존재하는가 판단하는 변수
            for (int i = 0, size = data.size(); i <size ; i++) {
                if (TextUtils.equals(data.get(i).device.getAddress(), device.getAddress())
                        && TextUtils.equals(data.get(i).device.getName(), device.getName())) {
                    hasDevice = true;
                    break;
                }
            }
            if (!hasDevice) {

                DeviceItem wrapper = new DeviceItem();
                wrapper.state = 1;

                wrapper.device = device;
                deviceAdapter.data.add(wrapper);
                // The whole list is redrawn after each newly added device.
                deviceAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onScanFinished() {

            ((AVLoadingIndicatorView) findView(R.id.indicator)).smoothToHide();
            ((TextView) findView(R.id.tv_1)).setText(getResources().getString(R.string.renewal_text115));
            ((Button) findView(R.id.btn_research)).setVisibility(View.VISIBLE);
            ((RecyclerView) findView(R.id.scan_recyclerView)).setVisibility(View.GONE);

        }
    };



    @Override
    public void onDestroy() {
        super.onDestroy();

        // A NullPointerException at any step, such as a missing scanner or adapter, skips the
        // remaining unregistering.
        try {
            LeScanner scanner = BleProfileManager.getInstance().getScanManager();
            scanner.bluetoothAdapter.stopLeScan(scanner.leScanCallback);
            // Cleared after stopping so the scanner no longer holds the callback that was in use.
            scanner.leScanCallback = null;

            scanner = BleProfileManager.getInstance().getScanManager();
            if (scanner.scanListeners.contains(deviceScanListener)) {
                scanner.scanListeners.remove(deviceScanListener);
            }

            ScanController connectController = BleProfileManager.getInstance().getScanner();
            if (connectController.callbacks.contains(connectionListener)) {
                connectController.callbacks.remove(connectionListener);
            }
        } catch (NullPointerException e) {
            // the remaining cleanup is skipped, the state is still refreshed below
        }
        // Runs whether or not the cleanup above finished.
        refreshState();

    }

    /**
     * Connection events from the controller; connecting, connected, disconnected and failed events
     * all call refreshState.
     */
    public final ScanCallback connectionListener = new ScanCallback() {
        @Override
        public void onDeviceConnected(BluetoothDevice device) {

            // State is refreshed before the dialog, whose button dismisses it and closes this
            // screen.
            refreshState();

            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            };

            String title = getResources().getString(R.string.renewal_text124);
            String content = title + "\nconnected device : " + device.getName();

            showDialog(
                    getResources().getString(R.string.renewal_text33),
                    null,
                    content,
                    null,
                    positiveListener
            );

        }
        @Override
        public void onDeviceDisconnected(BluetoothDevice device, int errorCode) {
            refreshState();
        }
        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
            refreshState();
        }
        @Override
        public void onConnectFailed(BluetoothDevice device) {
            refreshState();
        }
        @Override
        public void onServicesDiscovered(BluetoothDevice device) {
        }
    };

    public final void enableBluetooth() {
        // The request is made only when an adapter exists and is switched off, using request code
        // 1.
        if (((bluetoothAdapter != null) && (!bluetoothAdapter.isEnabled()))) {
            Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBluetoothIntent, 1);
        }
    }

    /**
     * Maps a layout id to its view, created lazily on the first findView call.
     */
    public HashMap viewCache;

    /**
     * Looks each id up once and caches the view; a null from findViewById is stored too, but since
     * get then returns null, the lookup is repeated on the next call.
     */
    public View findView(int resId) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();
        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }
}
