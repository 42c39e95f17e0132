/*
 * Runs MainActivity and SelfCheckActivity under Robolectric with a user who is already registered.
 * setUp seeds that user in the shared StandInServer store, writes the passport, language and
 * registered flag to preferences, and turns GPS on in the shadow LocationManager. A self-check
 * goes through submit. It clicks submit and grants the permissions through the shadow application.
 * It then builds the TedPermissionActivity that was started and waits for a CallAlertDialog.
 * Clicking that dialog's button closes the check. Answers and location fixes reach the store off
 * the main thread, so the tests drain the looper or poll while they wait.
 */
package com.fenvavel.corona.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bumptech.glide.Glide;
import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.Activity.SelfCheckActivity;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.GlobalValues;
import com.fenvavel.corona.Values.PreferenceManager;
import com.fenvavel.corona.kotlin.LicensesActivity;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.dialog.CallAlertDialog;
import server.StandInServer;
import ui.permission.TedPermissionActivity;

/** The oldest version's home screen and self-check, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeAndSelfCheckTest {
    /**
     * One key links the user record, the psprnbr preference and the store lists that the tests
     * read.
     */
    private static final String PASSPORT = "M1234567";
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        server.store.clear();
        // Only psprnbr is stored; the record just has to exist for the passport.
        server.store.record("user", PASSPORT).addProperty("psprnbr", PASSPORT);
        GlobalValues.init();
        app = RuntimeEnvironment.getApplication();
        // These three preferences put the app in its registered state before any screen is built.
        PreferenceManager.setString(app, "psprnbr", PASSPORT);
        PreferenceManager.setString(app, "LANGUAGE", "en");
        PreferenceManager.setBoolean(app, "REGISTER_INFORMATION", true);
        // GPS is enabled on the shadow so the GPS check that follows the permission grant lets the
        // answers go.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // permissionListenerStack is static; dropping it stops listeners pushed in one test from
        // reaching the next.
        TedPermissionActivity.permissionListenerStack = null;
        FirebaseApp.clearInstancesForTest();
        // Glide keeps a process-wide singleton; tearing it down stops images or requests carrying
        // over between tests.
        Glide.tearDown();
    }

    private Intent lastStarted(Activity activity) {
        // Drains the shadow's queue of started intents and keeps the newest, or null if none.
        // Draining also means a later call sees only intents started after this one.
        Intent last = null;
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    /** Submit asks for the permissions; the user grants them on the permission screen and the GPS check lets the answers go. */
    private Dialog submit(SelfCheckActivity check) throws InterruptedException {
        // Submit does not send yet: it starts the permission screen, which lastStarted picks even
        // if other starts are queued before it.
        check.findViewById(R.id.btn_submit).performClick();
        Intent permission = lastStarted(check);
        assertEquals(TedPermissionActivity.class.getName(), permission.getComponent().getClassName());
        // Permissions are granted before the permission screen is built, so it finds them already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WAKE_LOCK,
                Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.CALL_PHONE);
        // Building the permission screen from the captured intent lets it report the grant. The
        // GPS check then runs and the answers are sent.
        Robolectric.buildActivity(TedPermissionActivity.class, permission).setup();
        // The dialog appears only once the send reply is handled on the main thread.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CallAlertDialog);
        return ShadowDialog.getLatestDialog();
    }

    /** A task's reply is handled on the main thread once the task has ended. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The first idle handles a reply that is already posted. After 50 rounds of 100 ms it
        // gives up quietly, and the caller's assertion decides.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void homeShowsTodaysBadgeAfterSelfCheckAndPostsLocation() throws Exception {
        // The controller is kept because the home screen is restarted later in the test.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TextView badge = home.get().findViewById(R.id.tv_check_commit);
        // With no check sent yet, the badge shows the not-submitted text.
        assertEquals(app.getString(R.string.not_submistted), badge.getText().toString());

        home.get().findViewById(R.id.btn_self_check).performClick();
        // The self-check button's intent is reused, so the check is built as home started it.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        SelfCheckActivity check = Robolectric.buildActivity(SelfCheckActivity.class, next).setup().get();
        ((CheckBox) check.findViewById(R.id.checkbox_all_select)).setChecked(true);
        // All-agree is checked and no yes button is clicked, so every answer goes out as "N".
        submit(check).findViewById(R.id.dialog_button).performClick();

        // Clicking the dialog button after an all-"N" check just finishes the screen.
        assertTrue(check.isFinishing());
        assertEquals("N", server.store.list("selfcheck", PASSPORT).get(0).get("feverYn").getAsString());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(126.97);
        fix.setLatitude(37.56);
        // The listener is called directly, the way LocationManager would deliver a fix, so the
        // post needs no real provider.
        home.get().locationListener.onLocationChanged(fix);
        // back from the self-check: Android restarts the home screen
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(home.get());
        // On restart the home screen re-reads whether today's check was sent and switches the
        // badge.
        assertEquals(app.getString(R.string.submisstion_completed), badge.getText().toString());
        // The fix is posted off the main thread; the loop re-tests this list, up to 50 sleeps of
        // 100 ms, for the post to land.
        List<JsonObject> fixes = server.store.list("location", PASSPORT);
        for (int i = 0; i < 50 && fixes.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Longitude 126.97 is stored under "lo" as the string "126.97".
        assertEquals("126.97", fixes.get(0).get("lo").getAsString());
    }

    @Test
    public void selfCheckWithYesOffersTheDial() throws Exception {
        // The check is built without the home screen here, so the passport is set on GlobalValues
        // directly.
        GlobalValues.passportNumber = PASSPORT;
        SelfCheckActivity check = Robolectric.buildActivity(SelfCheckActivity.class).setup().get();
        ((CheckBox) check.findViewById(R.id.checkbox_all_select)).setChecked(true);
        check.findViewById(R.id.btn_fever_yes).performClick();
        // A yes on fever reveals the visited-clinic question.
        assertEquals(View.VISIBLE, check.findViewById(R.id.visited_layout).getVisibility());
        // Turning the switch on makes the visited answer "Y".
        check.findViewById(R.id.switch_visited).performClick();

        submit(check).findViewById(R.id.dialog_button).performClick();

        List<JsonObject> checks = server.store.list("selfcheck", PASSPORT);
        assertEquals("Y", checks.get(0).get("feverYn").getAsString());
        assertEquals("Y", checks.get(0).get("clncVisitYn").getAsString());
        // After a yes answer, the dialog button opens the dialer for 1339 instead of only closing
        // the screen.
        Intent dial = lastStarted(check);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1339", dial.getDataString());
        assertTrue(check.isFinishing());
    }

    @Test
    public void sentAnswersReplyIsHandledAfterTheSendReturns() throws Exception {
        GlobalValues.passportNumber = PASSPORT;
        SelfCheckActivity check = Robolectric.buildActivity(SelfCheckActivity.class).setup().get();
        ((CheckBox) check.findViewById(R.id.checkbox_all_select)).setChecked(true);
        // what the GPS check reports once the permissions are granted and GPS is on
        check.onResult(true);
        // the answers are only sent: the reply is handled once the task has ended
        assertNull(ShadowDialog.getLatestDialog());
        // HAS_CHECK is written when the reply is handled, not when the answers are sent.
        assertFalse(PreferenceManager.getBoolean(app, "HAS_CHECK"));

        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CallAlertDialog);
        // Once the dialog is up, the reply has been handled and the flag is set.
        assertTrue(PreferenceManager.getBoolean(app, "HAS_CHECK"));
        assertEquals("N", server.store.list("selfcheck", PASSPORT).get(0).get("feverYn").getAsString());
    }

    @Test
    public void uncheckingAllAgreeGivesEachAnswerButtonItsOwnBackground() {
        SelfCheckActivity check = Robolectric.buildActivity(SelfCheckActivity.class).setup().get();
        CheckBox all = check.findViewById(R.id.checkbox_all_select);
        // Checking and then unchecking all-agree gives each answer button a background again.
        all.setChecked(true);
        all.setChecked(false);
        for (Button button : new Button[]{check.feverYesButton, check.feverNoButton, check.coughYesButton,
                check.coughNoButton, check.sputumYesButton, check.sputumNoButton, check.coldFitYesButton,
                check.coldFitNoButton, check.soreThroatYesButton, check.soreThroatNoButton,
                check.breathingYesButton, check.breathingNoButton}) {
            // A drawable's callback is the view it was last set on. So each button having itself
            // as the callback shows no background drawable is shared between two buttons.
            assertSame(button, button.getBackground().getCallback());
        }
    }

    @Test
    public void visitedSwitchShowsTheVisitedAnswerWhenItComesBack() {
        SelfCheckActivity check = Robolectric.buildActivity(SelfCheckActivity.class).setup().get();
        check.findViewById(R.id.btn_fever_yes).performClick();
        check.findViewById(R.id.switch_visited).performClick();
        // With the switch on, visited holds "Y".
        assertEquals("Y", check.visited);
        check.findViewById(R.id.btn_fever_no).performClick();
        // Fever no hides the question; fever yes shows it again.
        check.findViewById(R.id.btn_fever_yes).performClick();

        assertEquals(View.VISIBLE, check.findViewById(R.id.visited_layout).getVisibility());
        // On coming back, the answer is reset to "N" and the switch is unchecked, so what is shown
        // matches what would be sent.
        assertEquals("N", check.visited);
        assertFalse(check.visitedSwitch.isChecked());
    }

    @Test
    public void openSourceTextOpensLicences() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The open-source text starts the licences screen.
        home.findViewById(R.id.tv_open_source).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LicensesActivity.class.getName(), next.getComponent().getClassName());
        LicensesActivity licences = Robolectric.buildActivity(LicensesActivity.class, next).setup().get();
        // Building the licences screen from that intent and finding its content view shows it
        // opens without failing.
        assertNotNull(licences.findViewById(android.R.id.content));
    }
}
