/*
 * Tests RenewalSelfCheckActivity with location permission granted in setUp and fixes pushed
 * through ShadowLocationManager. It uses await and b64 from RenewalInsertActivityTest. fix
 * simulates a location and idles so the screen's listener receives it. answerAllNo fills the four
 * radio questions. btn_completed then either sends to the store's selfcheck list and finishes with
 * RESULT_OK, or shows a one-button dialog that latestDialogText reads. The tests also cover
 * reaching the screen from home and back, asking for permission through TedPermissionActivity, a
 * device without GPS, and listener removal on close.
 */
package com.fenvavel.corona.renewal;

import static com.fenvavel.corona.renewal.RenewalInsertActivityTest.await;
import static com.fenvavel.corona.renewal.RenewalInsertActivityTest.b64;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.renewal.activity.RenewalMainActivity;
import com.fenvavel.corona.renewal.activity.RenewalSelfCheckActivity;
import com.fenvavel.corona.renewal.activity.RenewalSmartBandListActivity;
import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import server.StandInServer;
import ui.permission.TedPermissionActivity;

/** The daily self-check from home: sent with a real location fix, refused when unanswered or mocked; then its history. */
@RunWith(RobolectricTestRunner.class)
public class RenewalSelfCheckActivityTest {
    /**
     * The passport differs from RenewalMenuFixtures.PASSPORT and is encoded the same way, so the
     * selfcheck list keyed by it starts empty after clear.
     */
    private static final String PASSPORT = b64("M1234567");
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        server.store.clear();
        // A user record for the passport lets the home screen in the first test load.
        server.store.record("user", PASSPORT).addProperty("psprnbr", PASSPORT);
        Application app = RuntimeEnvironment.getApplication();
        // With both permissions granted up front, the screen registers for location updates during
        // setup instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppPreferences.put("passport", PASSPORT);
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
        Glide.tearDown();
    }

    private RenewalSelfCheckActivity open(boolean mockLocation) {
        return fix(Robolectric.buildActivity(RenewalSelfCheckActivity.class,
                new Intent().putExtra("psprnbr", PASSPORT)).setup().get(), mockLocation);
    }

    private static RenewalSelfCheckActivity fix(RenewalSelfCheckActivity activity, boolean mockLocation) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5);
        fix.setLongitude(127.0);
        // A fix marked as mock is refused by the screen with renewal_text_431, as
        // mockedLocationIsRefused checks.
        fix.setMock(mockLocation);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation hands the fix to the listeners already registered. The idle then runs
        // whatever the screen posted in response.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void answerAllNo(RenewalSelfCheckActivity activity) {
        // Clicking rg_btn2, 4, 6 and 8 leaves the form complete with no follow-up question, and
        // the sent record then carries feverYn "N".
        for (int id : new int[]{R.id.rg_btn2, R.id.rg_btn4, R.id.rg_btn6, R.id.rg_btn8}) {
            activity.findViewById(id).performClick();
        }
    }

    private static String latestDialogText() {
        // An empty string is returned when the latest dialog is not showing, so a contains check
        // on a real message then fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the one-button dialog's message and button label
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.dialog_message)).getText() + "|"
                + ((TextView) dialog.findViewById(R.id.dialog_ok)).getText() : "";
    }

    @Test
    public void selfCheckFromHomeIsSentThenLastAndListed() throws Exception {
        RenewalMainActivity home = Robolectric.buildActivity(RenewalMainActivity.class).setup().get();
        // btn_self_check sits in the child fragment, which is attached only after the server
        // answers.
        await(() -> home.findViewById(R.id.btn_self_check) != null);
        home.findViewById(R.id.btn_self_check).performClick();
        // The test builds the self-check screen from this same intent, as the system would. The
        // passport and isMaster extras therefore reach it unchanged.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PASSPORT, request.getStringExtra("psprnbr"));
        assertTrue(request.getBooleanExtra("isMaster", false));
        RenewalSelfCheckActivity activity = fix(Robolectric.buildActivity(RenewalSelfCheckActivity.class, request)
                .setup().get(), false);
        answerAllNo(activity);
        activity.findViewById(R.id.tv_temperature).performClick();
        // tv_temperature opens an input dialog, and its OK button copies the typed value back into
        // tv_temperature.
        Dialog temperature = ShadowDialog.getLatestDialog();
        ((EditText) temperature.findViewById(R.id.et_temperature)).setText("36.5");
        temperature.findViewById(R.id.btn_temperature_ok).performClick();
        assertEquals("36.5", ((TextView) activity.findViewById(R.id.tv_temperature)).getText().toString());
        activity.findViewById(R.id.btn_completed).performClick();
        // The screen finishes only after the server has accepted the send, so the wait also covers
        // the network round trip.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("N", server.store.list("selfcheck", PASSPORT).get(0).get("feverYn").getAsString());
        assertEquals("36.5", server.store.list("selfcheck", PASSPORT).get(0).get("tp").getAsString());

        // back home, the last self-check line shows the one just sent
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        // The check time is read back from the stored entry rather than predicted, because the
        // test never sets dgnssDt.
        String sent = server.store.list("selfcheck", PASSPORT).get(0).get("dgnssDt").getAsString();
        await(() -> ((TextView) home.findViewById(R.id.tv_last_self_check)).getText().toString().contains(sent));

        // and opens the history
        home.findViewById(R.id.tv_last_self_check).performClick();
        // The history screen is built from the intent that home started when its last self-check
        // line was clicked.
        RenewalSmartBandListActivity history = Robolectric.buildActivity(RenewalSmartBandListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerBandList);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        String count = history.getString(R.string.renewal_text150, 1);
        // Both sides of tv_2 are renewal_text150 formatted with 1, matching the single entry in
        // the list.
        assertEquals(count + "/" + count, ((TextView) history.findViewById(R.id.tv_2)).getText().toString());
    }

    @Test
    public void locationGrantedOnTheScreenLetsTheNextSubmitSend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // With the permissions denied, the screen starts TedPermissionActivity instead of
        // registering for updates.
        shadowOf(app).denyPermissions(location);
        RenewalSelfCheckActivity activity = Robolectric.buildActivity(RenewalSelfCheckActivity.class,
                new Intent().putExtra("psprnbr", PASSPORT)).setup().get();
        // the screen asks; the user grants there
        TedPermissionActivity asking = Robolectric.buildActivity(TedPermissionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The grant must be in place before the result is delivered, or the screen would still see
        // the permissions as denied when it registers.
        shadowOf(app).grantPermissions(location);
        asking.onRequestPermissionsResult(TedPermissionActivity.REQ_CODE_PERMISSION_REQUEST, location,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The fix is sent only after the grant, because before it the screen had no listener to
        // receive it.
        fix(activity, false);
        answerAllNo(activity);
        activity.findViewById(R.id.btn_completed).performClick();
        await(activity::isFinishing);
        assertEquals(1, server.store.list("selfcheck", PASSPORT).size());
    }

    @Test
    public void unansweredSelfCheckShowsAlertAndSendsNothing() {
        RenewalSelfCheckActivity activity = open(false);
        activity.findViewById(R.id.rg_btn1).performClick();
        activity.findViewById(R.id.btn_completed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(latestDialogText().contains(activity.getString(R.string.renewal_text181)));
        ShadowDialog.getLatestDialog().dismiss();
        // with a yes among answers 1-4, answer 5 is required too
        for (int id : new int[]{R.id.rg_btn4, R.id.rg_btn6, R.id.rg_btn8}) {
            activity.findViewById(id).performClick();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_layout_5).getVisibility());
        activity.findViewById(R.id.btn_completed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(latestDialogText().contains(activity.getString(R.string.renewal_text181)));
        // Both refusals happen before any request, so the store's list stays empty.
        assertTrue(server.store.list("selfcheck", PASSPORT).isEmpty());
    }

    @Test
    public void mockedLocationIsRefused() {
        // Four complete answers with a mock fix still fail, so the refusal comes from the location
        // alone.
        RenewalSelfCheckActivity activity = open(true);
        answerAllNo(activity);
        activity.findViewById(R.id.btn_completed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(latestDialogText().contains(activity.getString(R.string.renewal_text_431)));
        assertTrue(server.store.list("selfcheck", PASSPORT).isEmpty());
    }

    /** A device without a GPS provider: asking it for GPS updates throws, as Android does. */
    @Implements(LocationManager.class)
    public static class ShadowNoGpsLocationManager extends ShadowLocationManager {
        @Implementation
        @Override
        protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
            // Only the GPS request throws. Other providers go to ShadowLocationManager, so network
            // updates still register and receive fixes.
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                throw new IllegalArgumentException("provider \"gps\" does not exist");
            }
            super.requestLocationUpdates(provider, minTime, minDistance, listener);
        }
    }

    @Test
    @Config(shadows = ShadowNoGpsLocationManager.class)
    public void withoutGpsTheNetworkFixLetsTheSelfCheckSend() throws Exception {
        RenewalSelfCheckActivity activity = Robolectric.buildActivity(RenewalSelfCheckActivity.class,
                new Intent().putExtra("psprnbr", PASSPORT)).setup().get();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(37.5);
        fix.setLongitude(127.0);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The send succeeding shows that the screen survived the GPS request throwing and accepted
        // a network-provider fix.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        answerAllNo(activity);
        activity.findViewById(R.id.btn_completed).performClick();
        await(activity::isFinishing);
        assertEquals(1, server.store.list("selfcheck", PASSPORT).size());
    }

    @Test
    public void closingTheScreenStopsTheLocationUpdates() {
        ActivityController<RenewalSelfCheckActivity> controller = Robolectric.buildActivity(
                RenewalSelfCheckActivity.class, new Intent().putExtra("psprnbr", PASSPORT)).setup();
        LocationManager manager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        // Setup leaves exactly one registered listener, so the screen does not register twice.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        // The controller runs pause, stop and destroy in lifecycle order, and no listener may
        // remain afterwards.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }
}
