/*
 * Runs NewLanguageSelectorActivity and NewInputInfoActivity under Robolectric against the shared
 * StandInServer. Choosing a language changes the JVM default Locale, so setUp saves it and
 * tearDown puts it back. Registration runs as an AsyncTask. finishTasks waits for the serial
 * executor to drain and then idles the main looper, so each result reaches the screen. filledForm
 * fills the form with two given passport entries, a padded school name and a China state
 * selection, and the tests check what the server stored or what the form showed.
 */
package com.fenvavel.corona.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.PreferenceManager;
import com.fenvavel.corona.kotlin.NewInputInfoActivity;
import com.fenvavel.corona.kotlin.NewLanguageSelectorActivity;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.dialog.CallAlertDialog;
import app.prefs.PrefsHolder;
import server.StandInServer;

/** The oldest version's language choice and registration form, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OldLanguageAndRegistrationTest {
    private StandInServer server;
    /**
     * The default Locale before the test, restored in tearDown.
     */
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        server.store.clear();
        locale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        // Without this, a language chosen in one test would stay the default for every later test
        // in the JVM.
        Locale.setDefault(locale);
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void languageChoiceStoresLocaleAndOpensForm() {
        NewLanguageSelectorActivity activity = Robolectric.buildActivity(NewLanguageSelectorActivity.class).setup().get();
        activity.findViewById(R.id.btn_select_chinese).performClick();

        // The choice is written to PrefsHolder.prefs, the JVM default Locale and the activity's
        // resource configuration.
        assertEquals("zh", PrefsHolder.prefs.getString("LANGUAGE", null));
        assertEquals("zh", Locale.getDefault().getLanguage());
        assertEquals("zh", activity.getResources().getConfiguration().locale.getLanguage());
        assertEquals(NewInputInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Waits until the tasks started so far have run, then hands their results to the screen. */
    static void finishTasks() throws InterruptedException {
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so this countDown runs only after
        // every task queued before it.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Up to 30 seconds are allowed; if the tasks take longer, the assertion fails the test.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // Task results are posted to the main looper, and this idle delivers them to the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NewInputInfoActivity filledForm(String passport, String confirm) {
        NewInputInfoActivity activity = Robolectric.buildActivity(NewInputInfoActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_passport_number)).setText(passport);
        ((EditText) activity.findViewById(R.id.input_passport_number_confirm)).setText(confirm);
        activity.findViewById(R.id.btn_national_korea).performClick();
        ((Spinner) activity.findViewById(R.id.chinaStatesSpinner)).setSelection(1);
        ((EditText) activity.findViewById(R.id.input_phone_num1)).setText("01012345678");
        ((EditText) activity.findViewById(R.id.input_school)).setText(" School A ");
        ((CheckBox) activity.findViewById(R.id.checkbox_privacy)).setChecked(true);
        return activity;
    }

    @Test
    public void registrationStoresUserAndOpensHome() throws Exception {
        NewInputInfoActivity activity = filledForm("AB12345", "AB12345");
        activity.findViewById(R.id.btn_completed).performClick();
        // Waits for the registration task and hands its reply to the form.
        finishTasks();

        JsonObject user = server.store.find("user", "AB12345");
        assertNotNull(user);
        assertEquals("KOREA", user.get("nlty").getAsString());
        assertEquals("01012345678", user.get("selfTelno").getAsString());
        assertEquals("School A", user.get("schulNm").getAsString());
        assertEquals("Not from China", user.get("strtpntCatl").getAsString());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("AB12345", PreferenceManager.getString(context, "psprnbr"));
        assertTrue(PreferenceManager.getBoolean(context, "REGISTER_INFORMATION"));
        // peekNextScheduledAlarm reads the next alarm without removing it from the shadow.
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passportMismatchIsRefused() {
        NewInputInfoActivity activity = filledForm("AB12345", "AB12346");
        activity.findViewById(R.id.btn_completed).performClick();

        // The mismatch sets error_code_20 on the confirm field and shows the alert layout, and
        // nothing is sent or started.
        assertEquals(activity.getString(R.string.error_code_20),
                ((EditText) activity.findViewById(R.id.input_passport_number_confirm)).getError().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alertMsgLayout).getVisibility());
        assertNull(server.store.find("user", "AB12345"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverFailureDialogLeadsBackToLanguageChoice() throws Exception {
        NewInputInfoActivity activity = filledForm("AB12345", "AB12345");
        // The server is stopped so the send fails. The finally block restarts it even if the click
        // throws, because the instance is shared with later tests.
        server.stop();
        try {
            activity.findViewById(R.id.btn_completed).performClick();
            finishTasks();
        } finally {
            server.start();
        }

        // The failure dialog shows alert_server_failed, and its button returns to the language
        // choice and finishes the form.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.alert_server_failed),
                ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.dialog_button).performClick();
        assertEquals(NewLanguageSelectorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registrationShowsProgressWhileTheServerAnswers() throws Exception {
        NewInputInfoActivity activity = filledForm("AB12345", "AB12345");
        Dialog progress;
        // the stand-in answers only once it holds its store, so no answer comes while the test holds it
        synchronized (server.store) {
            // The click happens while the test holds the store's monitor, so the server cannot
            // answer yet and the progress dialog is still the latest one.
            activity.findViewById(R.id.btn_completed).performClick();
            progress = ShadowDialog.getLatestDialog();
            assertFalse(progress instanceof CallAlertDialog);
            assertTrue(progress.isShowing());
            assertFalse(activity.isFinishing());
        }
        // finishTasks is called only after the monitor is released. Inside the block, the task
        // would wait on the store and the latch would run out its 30 seconds.
        finishTasks();

        // The progress dialog is dismissed once the reply is handled, before home opens.
        assertFalse(progress.isShowing());
        assertNotNull(server.store.find("user", "AB12345"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
