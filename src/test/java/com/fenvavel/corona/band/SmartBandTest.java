package com.fenvavel.corona.band;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.activity.SmartBandMainActivity;
import com.fenvavel.corona.kotlin.activity.SmartBandSettingActivity;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.ResponseData;
import com.fenvavel.corona.renewal.activity.RenewalSmartBandSettingActivity;
import com.fenvavel.corona.service.SmartBandService;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lib.ble.sdk.BleProfileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SmartBandTest {
    /**
     * Serves both as the saved passport and as the key the server files users and band readings
     * under.
     */
    private static final String PASSPORT = "UEFTUzEyMzQ=";
    /**
     * A type 1 message with heart 72 and bodytemp 36.6; the screen and the server record are
     * checked against these two values.
     */
    private static final String READING = "{\"response\":true,\"type\":1,\"data\":{\"heart\":72,\"bodytemp\":36.6,\"batteryValue\":80}}";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // shared() returns one server for the whole run, so records left by earlier tests are
        // dropped on the next line.
        server = StandInServer.shared();
        server.store.clear();
        // The SDK stand-in is a process-wide singleton: each test starts with a fresh one.
        Field instance = BleProfileManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The first null is the target, which is ignored because the field is static; the second
        // clears the instance.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void serviceSendsOneReadingPerIntervalToTheServer() throws Exception {
        // Adds a user record under the passport and gives it psprnbr.
        server.store.record("user", PASSPORT).addProperty("psprnbr", PASSPORT);
        AppPreferences.put("passport", PASSPORT);
        AppPreferences.put("isSmartBand", true);
        AppPreferences.put("smartBandTime", 0);
        // create, then startCommand with flags 0 and startId 1, which is the call sequence the
        // system makes when starting a service.
        SmartBandService service = Robolectric.buildService(SmartBandService.class,
                new Intent().setAction("startSBService")).create().startCommand(0, 1).get();
        // Starting must put the service in the foreground with a notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // One reading, then five minutes on the main looper, then two more: the test expects
        // exactly one stored record for all three.
        BleProfileManager.getInstance().getProfileService().deliver(READING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        BleProfileManager.getInstance().getProfileService().deliver(READING);
        BleProfileManager.getInstance().getProfileService().deliver(READING);

        List<JsonObject> readings = server.store.list("band", PASSPORT);
        // readings is not fetched again, so the loop depends on list returning the store's live
        // list; it waits at most 50 rounds of 100 ms, about five seconds.
        for (int i = 0; i < 50 && readings.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // An extra 300 ms gives any second upload time to arrive, so the size check would catch a
        // duplicate.
        Thread.sleep(300);
        assertEquals(1, readings.size());
        // The temperature is sent with two decimals, so 36.6 becomes "36.60"; the pulse is sent as
        // given.
        assertEquals("36.60", readings.get(0).get("tp").getAsString());
        assertEquals("72", readings.get(0).get("pl").getAsString());
    }

    @Test
    public void settingSwitchStartsAndStopsTheServiceAndShowsTheBandVersion() {
        Application app = RuntimeEnvironment.getApplication();
        RenewalSmartBandSettingActivity activity = Robolectric.buildActivity(RenewalSmartBandSettingActivity.class).setup().get();
        CompoundButton toggle = activity.findViewById(R.id.switch_container1);

        // Switching on must start SmartBandService with the startSBService action and save
        // isSmartBand as true.
        toggle.setChecked(true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("startSBService", started.getAction());
        assertEquals(SmartBandService.class.getName(), started.getComponent().getClassName());
        assertTrue(AppPreferences.getBoolean("isSmartBand"));

        toggle.setChecked(false);
        // getNextStoppedService takes the next entry from the shadow's queue of stopped services.
        assertEquals(SmartBandService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // A type 8 message with version 12 must appear on the setting screen as "v12".
        BleProfileManager.getInstance().getProfileService().deliver("{\"response\":true,\"type\":8,\"data\":{\"version\":12}}");
        assertEquals("v12", ((TextView) activity.findViewById(R.id.tv_container3_1)).getText().toString());
    }

    @Test
    public void mainScreenShowsAndStoresADiagnosedReading() {
        SmartBandMainActivity activity = Robolectric.buildActivity(SmartBandMainActivity.class).setup().get();
        // Diagnosis is started first, so the screen is waiting when the reading arrives.
        activity.findViewById(R.id.btn_diagnosis).performClick();

        BleProfileManager.getInstance().getProfileService().deliver(READING);

        // The heart rate is shown with the new_text_91 suffix, and the temperature as received,
        // without the two-decimal form sent to the server.
        assertEquals("72" + activity.getString(R.string.new_text_91),
                ((TextView) activity.findViewById(R.id.tv_container2_2)).getText().toString());
        assertEquals("36.6", ((TextView) activity.findViewById(R.id.tv_container2_7)).getText().toString());
        // The reading is also saved locally under bandData, and the list view becomes visible.
        ArrayList<ResponseData.BandList> stored = AppPreferences.convertGetDataBand("bandData");
        assertEquals(1, stored.size());
        assertEquals("72", stored.get(0).getHeart());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerBandList).getVisibility());
    }

    @Test
    public void serviceStartedWithTheBandSwitchedOffStopsItself() {
        AppPreferences.put("passport", PASSPORT);
        AppPreferences.put("isSmartBand", false);
        SmartBandService service = Robolectric.buildService(SmartBandService.class,
                new Intent().setAction("startSBService")).create().startCommand(0, 1).get();

        // With isSmartBand false, the service has to stop itself when started.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void settingScreenWithTheBandSwitchedOffStartsNoService() {
        AppPreferences.put("isSmartBand", false);
        Robolectric.buildActivity(SmartBandSettingActivity.class).setup();

        // null means no start of any service was recorded.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void closedSettingScreenNoLongerHearsTheBand() {
        ActivityController<SmartBandSettingActivity> controller = Robolectric.buildActivity(SmartBandSettingActivity.class).setup();
        TextView version = controller.get().findViewById(R.id.tv_container3_1);
        // After destroy the screen must no longer be registered: the later version message leaves
        // the text empty, and the scanner holds no callbacks.
        controller.pause().stop().destroy();

        BleProfileManager.getInstance().getProfileService().deliver("{\"response\":true,\"type\":8,\"data\":{\"version\":12}}");
        assertEquals("", version.getText().toString());
        assertTrue(BleProfileManager.getInstance().getScanner().callbacks.isEmpty());
    }

    @Test
    public void mainScreenDiagnosisWithoutABandLeavesTheScreenFree() {
        SmartBandMainActivity activity = Robolectric.buildActivity(SmartBandMainActivity.class).setup().get();
        activity.findViewById(R.id.btn_diagnosis).performClick();

        // No band is connected, so any dialog the diagnosis opened must already be closed and the
        // screen stays usable; having no dialog at all also passes.
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
    }

    @Test
    public void mainScreenWithTheBandSwitchedOffStopsTheService() {
        AppPreferences.put("isSmartBand", false);
        Robolectric.buildActivity(SmartBandMainActivity.class).setup();

        // With the band switched off, opening the main screen has to stop the service.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(SmartBandService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void settingStopDialogStopsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        RenewalSmartBandSettingActivity activity = Robolectric.buildActivity(RenewalSmartBandSettingActivity.class).setup().get();
        ((CompoundButton) activity.findViewById(R.id.switch_container1)).setChecked(true);
        assertEquals("startSBService", shadowOf(app).getNextStartedService().getAction());

        // container4 opens a stop dialog; its OK button must stop the service and close the
        // screen.
        activity.findViewById(R.id.container4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(SmartBandService.class.getName(), stopped.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanScreenListsEachFoundDeviceOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted in advance, so the scan screen starts scanning without
        // a prompt and registers its LE callbacks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Two addresses that differ only in the last byte stand for two separate bands.
        BluetoothDevice first = adapter.getRemoteDevice("00:11:22:33:44:55");
        BluetoothDevice second = adapter.getRemoteDevice("00:11:22:33:44:66");
        ShadowBluetoothDevice.class.cast(shadowOf(first)).setName("Band A");
        ShadowBluetoothDevice.class.cast(shadowOf(second)).setName("Band B");
        // Each registered callback receives first, second, then first again with a different RSSI;
        // the list must keep two entries in arrival order.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(first, -40, new byte[0]);
            callback.onLeScan(second, -60, new byte[0]);
            callback.onLeScan(first, -41, new byte[0]);
        }

        assertEquals(2, activity.deviceAdapter.data.size());
        assertEquals("Band A", activity.deviceAdapter.data.get(0).device.getName());
        assertEquals("Band B", activity.deviceAdapter.data.get(1).device.getName());
    }
}
