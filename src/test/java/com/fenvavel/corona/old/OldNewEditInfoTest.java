/*
 * Drives the oldest edit screen against the shared StandInServer. Each test either registers
 * through NewInputInfoActivity or seeds a user record and the stored passport itself, then opens
 * NewEditInfoActivity and polls until its phone field is filled. It then checks the loaded fields
 * and saves. setUp empties the server's store so no record leaks from one test into the next. Each
 * submit is followed by OldLanguageAndRegistrationTest.finishTasks before the store or the
 * activity state is read.
 */
package com.fenvavel.corona.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.NewEditInfoActivity;
import com.fenvavel.corona.kotlin.NewInputInfoActivity;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.PrefsHolder;
import server.StandInServer;

/** The oldest version's edit screen: loads observ_bass_info and saves with mod_observ_bass. */
@RunWith(RobolectricTestRunner.class)
public class OldNewEditInfoTest {
    /**
     * Process-wide server from StandInServer.shared(), fetched again in every setUp; its store is
     * what the screens read and write.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        server.store.clear();
    }

    @After
    public void tearDown() {
        // Clears FirebaseApp instances so the next Robolectric test can initialise Firebase again.
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void theRegisteredProvinceIsSelectedInTheEditForm() throws Exception {
        NewInputInfoActivity form = Robolectric.buildActivity(NewInputInfoActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.input_passport_number)).setText("AB12345");
        ((EditText) form.findViewById(R.id.input_passport_number_confirm)).setText("AB12345");
        // The nationality button is clicked before the province spinner is set, in the order a
        // user would fill the form.
        form.findViewById(R.id.btn_national_korea).performClick();
        ((Spinner) form.findViewById(R.id.chinaStatesSpinner)).setSelection(3);
        ((EditText) form.findViewById(R.id.input_phone_num1)).setText("01012345678");
        ((CheckBox) form.findViewById(R.id.checkbox_privacy)).setChecked(true);
        form.findViewById(R.id.btn_completed).performClick();
        OldLanguageAndRegistrationTest.finishTasks();
        // The registration form closing shows the save went through before the edit screen is
        // opened on the same data.
        assertTrue(form.isFinishing());

        NewEditInfoActivity activity = Robolectric.buildActivity(NewEditInfoActivity.class).setup().get();
        EditText phone1 = activity.findViewById(R.id.input_phone_num1);
        // Polls for at most 50 rounds of 100 ms, about 5 s. The sleep gives the load request time
        // to answer, and idling the main looper runs the callbacks that fill the fields. The loop
        // stops as soon as the phone field has text; if it never fills, the assertion below fails
        // on the empty text.
        for (int i = 0; i < 50 && phone1.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("01012345678", phone1.getText().toString());
        // Position 3 is the entry picked in the registration form, so the edit screen must map the
        // stored province back to the same spinner entry.
        assertEquals(3, ((Spinner) activity.findViewById(R.id.chinaStatesSpinner)).getSelectedItemPosition());
    }

    @Test
    public void editLoadsAndSaves() throws Exception {
        NewEditInfoActivity activity = loadedForm();
        EditText phone1 = activity.findViewById(R.id.input_phone_num1);
        assertEquals("01011112222", phone1.getText().toString());
        assertEquals("School A", ((EditText) activity.findViewById(R.id.input_school)).getText().toString());
        // The seeded strtpntCatl value "Not from China" must come back as spinner position 1.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.chinaStatesSpinner)).getSelectedItemPosition());

        // Only the phone is changed; the other loaded fields are sent back as they were.
        phone1.setText("01099998888");
        ((CheckBox) activity.findViewById(R.id.checkbox_privacy)).setChecked(true);
        activity.findViewById(R.id.btn_completed).performClick();
        OldLanguageAndRegistrationTest.finishTasks();

        JsonObject user = server.store.find("user", "AB12345");
        assertEquals("01099998888", user.get("selfTelno").getAsString());
        // nlty must still read CHINA after the save, so a save that drops or rewrites the loaded
        // nationality fails here.
        assertEquals("CHINA", user.get("nlty").getAsString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveShowsProgressWhileTheServerAnswers() throws Exception {
        NewEditInfoActivity activity = loadedForm();
        ((EditText) activity.findViewById(R.id.input_phone_num1)).setText("01099998888");
        ((CheckBox) activity.findViewById(R.id.checkbox_privacy)).setChecked(true);
        // The dialog is fetched before the click so its showing state can be checked both during
        // and after the request.
        Dialog progress = activity.getProgressDialog();
        // the stand-in answers only once it holds its store, so no answer comes while the test holds it
        synchronized (server.store) {
            activity.findViewById(R.id.btn_completed).performClick();
            // While the test holds the lock the save is still pending: the progress dialog is up
            // and the screen has not closed.
            assertTrue(progress.isShowing());
            assertFalse(activity.isFinishing());
        }
        OldLanguageAndRegistrationTest.finishTasks();

        // Once the lock is released and the tasks are finished, the dialog must be dismissed and
        // the record updated.
        assertFalse(progress.isShowing());
        assertEquals("01099998888", server.store.find("user", "AB12345").get("selfTelno").getAsString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The edit form of a stored registration, its saved details loaded. */
    private NewEditInfoActivity loadedForm() throws Exception {
        // Creates the user entry under "AB12345"; the properties below are the fields the edit
        // screen loads into its form.
        JsonObject user = server.store.record("user", "AB12345");
        user.addProperty("psprnbr", "AB12345");
        user.addProperty("nlty", "CHINA");
        user.addProperty("strtpntCatl", "Not from China");
        user.addProperty("selfTelno", "01011112222");
        user.addProperty("schulNm", "School A");
        // commit() writes synchronously, so the passport is in the preferences before the activity
        // reads it in setup.
        PrefsHolder.prefs.edit().putString("psprnbr", "AB12345").commit();

        NewEditInfoActivity activity = Robolectric.buildActivity(NewEditInfoActivity.class).setup().get();
        EditText phone1 = activity.findViewById(R.id.input_phone_num1);
        // Same 5 s poll as above: returns once the phone field is filled, or after 50 rounds with
        // the form still empty.
        for (int i = 0; i < 50 && phone1.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
