/*
 * Runs LanguageSelectorActivity and InputInfoActivity under Robolectric against the shared
 * StandInServer, whose store is cleared before each test. filledForm builds the form and fills
 * every field the tests need, with two passport entries passed in, so a test controls whether they
 * match. Completing the form sends the registration off the main thread. idleUntil drains the main
 * looper until the reply is applied, which either finishes the form and opens MainActivity or
 * shows a banner. The filter tests call a field's InputFilter directly, the way the framework does
 * on a backspace, and check that no error is set.
 */
package com.fenvavel.corona.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvavel.corona.Activity.InputInfoActivity;
import com.fenvavel.corona.Activity.LanguageSelectorActivity;
import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.GlobalValues;
import com.fenvavel.corona.Values.PreferenceManager;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/** The oldest version's language choice and registration form against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OldInputInfoActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        server.store.clear();
        // Tests write GlobalValues.language directly, so it is initialised afresh before each
        // test.
        GlobalValues.init();
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void languageChoiceOpensFormForResultAndResultOneCloses() {
        LanguageSelectorActivity activity = Robolectric.buildActivity(LanguageSelectorActivity.class).setup().get();
        // Choosing English sets GlobalValues.language and the LANGUAGE preference. It then starts
        // the form for a result with request code 100.
        activity.findViewById(R.id.btn_select_english).performClick();

        assertEquals("en", GlobalValues.language);
        assertEquals("en", PreferenceManager.getString(activity, "LANGUAGE"));
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InputInfoActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(100, next.requestCode);

        // Result code 1 is what the form returns after a registration, and the selector finishes
        // itself on it.
        shadowOf(activity).receiveResult(next.intent, 1, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registrationPostsTypedValuesStoresUserAndOpensMain() throws Exception {
        // Matching passport entries let the registration go through to the server.
        InputInfoActivity activity = filledForm("M1234567", "M1234567");
        activity.findViewById(R.id.btn_completed).performClick();
        // The form finishes only after the server reply is handled.
        idleUntil(activity::isFinishing);

        JsonObject user = server.store.find("user", "M1234567");
        assertNotNull(user);
        // nlty comes from the Korea button clicked in filledForm.
        assertEquals("KOREA", user.get("nlty").getAsString());
        assertEquals("01012345678", user.get("selfTelno").getAsString());
        // The typed "82-1012345678" is split at the hyphen into romgNation "82" and romgTelno
        // "1012345678".
        assertEquals("82", user.get("romgNation").getAsString());
        assertEquals("1012345678", user.get("romgTelno").getAsString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The form returns result code 1 to the selector that opened it.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals("M1234567", PreferenceManager.getString(activity, "psprnbr"));
        assertTrue(PreferenceManager.getBoolean(activity, "REGISTER_INFORMATION"));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Registering also schedules an alarm with the AlarmManager.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void alreadyRegisteredPassportShowsBanner() throws Exception {
        // Seeding the passport first makes the server see it as already registered.
        server.store.record("user", "M1234567").addProperty("psprnbr", "M1234567");
        InputInfoActivity activity = filledForm("M1234567", "M1234567");
        activity.findViewById(R.id.btn_completed).performClick();
        TextView alert = activity.findViewById(R.id.alert_text);
        // The banner text is set only once the reply is handled, so wait on the text itself.
        idleUntil(() -> alert.getText().toString().equals(activity.getString(R.string.already_registered)));

        assertEquals(activity.getString(R.string.already_registered),
                ((TextView) activity.findViewById(R.id.alert_text)).getText().toString());
        // A refused registration keeps the form open and starts nothing.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void passportConfirmationMismatchShowsItsMessageAndSendsNothing() {
        InputInfoActivity activity = filledForm("M1234567", "M7654321");
        // The mismatch is caught on the click itself, before anything is sent, so no waiting is
        // needed.
        activity.findViewById(R.id.btn_completed).performClick();

        assertEquals(activity.getString(R.string.input_passport_hint_again),
                ((EditText) activity.findViewById(R.id.input_passport_number_confirm)).getError().toString());
        // The store has no user for the passport, showing nothing was sent.
        assertNull(server.store.find("user", "M1234567"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registrationClickReturnsBeforeTheReplyIsHandled() throws Exception {
        InputInfoActivity activity = filledForm("M1234567", "M1234567");
        activity.findViewById(R.id.btn_completed).performClick();
        // the click only sends: the reply is handled once the task has ended
        assertFalse(activity.isFinishing());
        // Nothing is started until the reply is handled.
        assertNull(shadowOf(activity).getNextStartedActivity());

        idleUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingFromNameOrPassportShowsNoError() {
        InputInfoActivity activity = Robolectric.buildActivity(InputInfoActivity.class, new Intent()).setup().get();
        EditText name = activity.findViewById(R.id.input_name);
        EditText passport = activity.findViewById(R.id.input_passport_number);
        name.setText("Hong");
        passport.setText("M1234567");

        // a backspace at the end hands each field's character filter an empty source
        shadowOf(activity).setCurrentFocus(name);
        // Focus is set first, as a real key press would have it. The name field's second filter
        // gets an empty source replacing dest range 3–4, which is the final "g" of "Hong".
        name.getFilters()[1].filter("", 0, 0, name.getText(), 3, 4);
        assertNull(name.getError());
        shadowOf(activity).setCurrentFocus(passport);
        // The passport field's first filter; range 7–8 is the final "7" of "M1234567".
        passport.getFilters()[0].filter("", 0, 0, passport.getText(), 7, 8);
        assertNull(passport.getError());
    }

    @Test
    public void deletingFromKoreanNameShowsNoError() {
        // The language is set before the form is built, so the form is created for Korean input.
        GlobalValues.language = "ko";
        InputInfoActivity activity = Robolectric.buildActivity(InputInfoActivity.class, new Intent()).setup().get();
        EditText name = activity.findViewById(R.id.input_name);
        name.setText("홍길동");

        shadowOf(activity).setCurrentFocus(name);
        // Range 2–3 is the last of the three syllables.
        name.getFilters()[1].filter("", 0, 0, name.getText(), 2, 3);
        assertNull(name.getError());
    }

    @Test
    public void roamingNumberWithThreeDigitCodeCanBeTyped() {
        InputInfoActivity activity = Robolectric.buildActivity(InputInfoActivity.class, new Intent()).setup().get();
        EditText roaming = activity.findViewById(R.id.input_number_3);
        shadowOf(activity).setCurrentFocus(roaming);
        // Appending one character at a time runs the filters on each keystroke, as typing does,
        // including the hyphen after the three-digit code 855.
        for (char typed : "855-12345678".toCharArray()) {
            roaming.append(String.valueOf(typed));
        }
        assertEquals("855-12345678", roaming.getText().toString());
        // A three-digit country code followed by a hyphen is accepted with no error.
        assertNull(roaming.getError());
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

    private static InputInfoActivity filledForm(String passport, String confirm) {
        // Built with an empty intent, then filled with fixed values for every field except the two
        // passport entries.
        InputInfoActivity activity = Robolectric.buildActivity(InputInfoActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.input_name)).setText("Hong Gildong");
        ((EditText) activity.findViewById(R.id.input_passport_number)).setText(passport);
        ((EditText) activity.findViewById(R.id.input_passport_number_confirm)).setText(confirm);
        // Nationality is chosen by clicking, as a user would, since it has no text field.
        activity.findViewById(R.id.btn_national_korea).performClick();
        ((Button) activity.findViewById(R.id.btn_birthday_date)).setText("1990-01-01");
        ((EditText) activity.findViewById(R.id.input_number_1)).setText("01012345678");
        ((EditText) activity.findViewById(R.id.input_number_3)).setText("82-1012345678");
        ((EditText) activity.findViewById(R.id.input_flight)).setText("KE123");
        ((Button) activity.findViewById(R.id.btn_entry_date)).setText("2020-03-01");
        ((CheckBox) activity.findViewById(R.id.checkbox_law)).setChecked(true);
        return activity;
    }
}
