/*
 * Exercises the companion self-check screen against the shared StandInServer. Each test stores
 * companion C1111111 with master passport M0000001, signs in as M0000001, and opens the screen for
 * C1111111. The main test answers the four symptoms, enters a temperature through its dialog and
 * adds a remark. It then passes the location consent dialog and checks the selfcheck and location
 * records and the result dialog that leads to the companion list. The other tests cover the
 * consent when location is already granted, a retry without network, and removal of the location
 * listener on destroy.
 */
package com.fenvavel.corona.kotlin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvavel.corona.Activity.PermissionRequestDialog;
import com.fenvavel.corona.Activity.SelfCheckCompanionActivity;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.PreferenceManager;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import java.util.List;

import app.dialog.CallAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** The companion self-check against the stand-in server: answers, temperature, consent, submit, location, result. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckCompanionActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        server.store.clear();
        // This record links companion C1111111 to master M0000001; the stored selfcheck must carry
        // that master number back as mstrPsprnbr.
        server.store.record("user", "C1111111").addProperty("mstrPsprnbr", "M0000001");
        // The signed-in passport is set through PreferenceManager, the store this screen reads,
        // rather than through AppPreferences.
        PreferenceManager.setString(RuntimeEnvironment.getApplication(), "psprnbr", "M0000001");
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void answeredSelfCheckIsStoredWithTheLocationAndLeadsToTheCompanions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfCheckCompanionActivity.class)
                .putExtra("certPassportNum", "C1111111");
        SelfCheckCompanionActivity activity = Robolectric.buildActivity(SelfCheckCompanionActivity.class, intent).setup().get();

        // unanswered: the alert shows and nothing is sent
        activity.findViewById(R.id.btn_submit).performClick();
        // With nothing answered, submit only reveals alert_check_input and sends nothing. The
        // later check for exactly one selfcheck record relies on this.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alert_check_input).getVisibility());

        // Answers "no" to each of the four questions; the feverYn "N" checked below comes from
        // btn_fever_no.
        for (int id : new int[]{R.id.btn_fever_no, R.id.btn_cough_no, R.id.btn_breathing_no, R.id.btn_coldFIt_no}) {
            activity.findViewById(id).performClick();
        }
        // Tapping the temperature opens a dialog, taken as the latest one shown. Its OK button
        // copies "36.5" back into tv_temperature.
        activity.findViewById(R.id.tv_temperature).performClick();
        Dialog temperature = ShadowDialog.getLatestDialog();
        ((EditText) temperature.findViewById(R.id.et_temperature)).setText("36.5");
        temperature.findViewById(R.id.btn_temperature_ok).performClick();
        assertEquals("36.5", ((TextView) activity.findViewById(R.id.tv_temperature)).getText().toString());
        ((EditText) activity.findViewById(R.id.editRemark)).setText("headache");

        // With every question answered, submit opens the PermissionRequestDialog first. Location
        // is not granted in this test, so the dialog shows "OFF", and that same "OFF" is stored as
        // lcSts in the location record.
        activity.findViewById(R.id.btn_submit).performClick();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PermissionRequestDialog);
        assertEquals("OFF", ((TextView) consent.findViewById(R.id.tv_permission_location)).getText().toString());
        consent.findViewById(R.id.btn_permission_agree).performClick();
        // The location record and the result dialog both arrive asynchronously. Waiting for both
        // keeps the store from being read before the submit has finished.
        PhoneCertificateActivityTest.idleUntil(() -> server.store.list("location", "C1111111").size() == 1
                && ShadowDialog.getLatestDialog() instanceof CallAlertDialog);

        List<JsonObject> checks = server.store.list("selfcheck", "C1111111");
        assertEquals(1, checks.size());
        JsonObject check = checks.get(0);
        assertEquals("M0000001", check.get("mstrPsprnbr").getAsString());
        assertEquals("N", check.get("feverYn").getAsString());
        assertEquals("36.5", check.get("tp").getAsString());
        assertEquals("headache", check.get("etcSymptmsCn").getAsString());
        assertEquals("OFF", server.store.list("location", "C1111111").get(0).get("lcSts").getAsString());

        CallAlertDialog result = (CallAlertDialog) ShadowDialog.getLatestDialog();
        // The result dialog's button both finishes the screen and starts CompanionContentActivity.
        result.findViewById(R.id.dialog_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(CompanionContentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submitWithLocationGrantedBeforeAnyPermissionResultOpensTheConsent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfCheckCompanionActivity.class)
                .putExtra("certPassportNum", "C1111111");
        SelfCheckCompanionActivity activity = Robolectric.buildActivity(SelfCheckCompanionActivity.class, intent).setup().get();
        // granted (in the settings) while the permission screen has not answered yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // All four answers are given so that submit passes the unanswered check and reaches the
        // consent step.
        for (int id : new int[]{R.id.btn_fever_no, R.id.btn_cough_no, R.id.btn_breathing_no, R.id.btn_coldFIt_no}) {
            activity.findViewById(id).performClick();
        }

        activity.findViewById(R.id.btn_submit).performClick();
        // Even with location granted and no permission result yet, submit opens the consent dialog
        // and does not send at once.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionRequestDialog);
    }

    @Test
    public void resubmitWithoutNetworkClosesTheLoadingDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfCheckCompanionActivity.class)
                .putExtra("certPassportNum", "C1111111");
        SelfCheckCompanionActivity activity = Robolectric.buildActivity(SelfCheckCompanionActivity.class, intent).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen's connectivity check see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // what the timeout dialog's retry runs
        activity.submitSelfCheck();
        // When it cannot send, submitSelfCheck must leave loadingDialog closed, so a retry without
        // network never leaves it showing. The test reads loadingDialog directly, so the field
        // must stay accessible from this package.
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void locationUpdatesStopWhenTheScreenIsDestroyed() {
        // Permissions and an enabled GPS provider are set before setup, so the screen registers
        // locationListener while it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfCheckCompanionActivity.class)
                .putExtra("certPassportNum", "C1111111");
        ActivityController<SelfCheckCompanionActivity> controller =
                Robolectric.buildActivity(SelfCheckCompanionActivity.class, intent).setup();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().contains(controller.get().locationListener));

        // Pausing, stopping and destroying in order runs the full teardown path. The listener must
        // be gone afterwards, whichever of those callbacks removes it.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(controller.get().locationListener));
    }
}
