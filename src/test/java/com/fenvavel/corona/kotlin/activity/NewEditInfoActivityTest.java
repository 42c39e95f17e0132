/*
 * Robolectric tests run the edit form against the shared StandInServer over real network calls.
 * Each test clears the server store and the app preferences, seeds a "user" record, and stores its
 * passport under "psprnbr". The form is then opened and the test waits for the friend phone field
 * to fill, which shows the server has answered. Tests change a field, sign through the privacy and
 * pad screens, submit, wait for finish, and read the server or preferences. The last test stores
 * no passport and follows the alert dialog to the language screen.
 */
package com.fenvavel.corona.kotlin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import app.dialog.CallAlertDialog;

import com.bumptech.glide.Glide;
import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.ResponseData;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** The edit form against the stand-in server: it loads the stored person, saves a change, and handles a missing passport. */
@RunWith(RobolectricTestRunner.class)
public class NewEditInfoActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        server.store.clear();
        // Clearing the preferences removes any passport an earlier test saved, so only the seeded
        // one is found.
        AppPreferences.clearPreference();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        FirebaseApp.clearInstancesForTest();
    }

    /** Idles the main looper until the condition holds (the OkHttp thread answers), at most 5 s. */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 100 tries of 50 ms, so about 5 s. On timeout it returns without failing, and the
        // assertions after it report the problem.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Callbacks posted to the main looper run only when it is idled, so every pass both
            // waits and drains.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static NewEditInfoActivity openLoaded() throws InterruptedException {
        NewEditInfoActivity form = Robolectric.buildActivity(NewEditInfoActivity.class).setup().get();
        EditText friend = form.findViewById(R.id.input_phone_num2);
        // input_phone_num2 is filled from the record's acqntncTelno, so non-empty text means the
        // load has finished.
        idleUntil(() -> friend.getText().length() > 0);
        return form;
    }

    @Test
    public void loadsChangesAndSavesAValueTheServerThenReturns() throws Exception {
        JsonObject user = server.store.record("user", "M7654321");
        user.addProperty("psprnbr", "M7654321");
        user.addProperty("nlty", "JAPAN");
        user.addProperty("acqntncTelno", "01099998888");
        user.addProperty("schulNm", "Old School");
        user.addProperty("strtpntCatl", "Region A");
        AppPreferences.put("psprnbr", "M7654321");

        NewEditInfoActivity form = openLoaded();
        assertEquals("Old School", ((EditText) form.findViewById(R.id.input_school)).getText().toString());
        // The stored strtpntCatl "Region A" is expected to select spinner position 2.
        assertEquals(2, ((Spinner) form.findViewById(R.id.chinaStatesSpinner)).getSelectedItemPosition());

        ((EditText) form.findViewById(R.id.input_school)).setText("New School");
        ((CheckBox) form.findViewById(R.id.checkbox_privacy)).setChecked(true);
        // Signing goes through the same screens a user passes; the helper feeds the pad's result
        // back to the form.
        NewInputInfoActivityTest.signThroughThePad(form, R.id.ivSignView);
        form.findViewById(R.id.btn_completed).performClick();
        NewInputInfoActivityTest.waitUntilFinishing(form);

        assertTrue(form.isFinishing());
        // A successful save opens MainActivity and finishes the form. The changed school name is
        // also written to the preferences.
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("New School", AppPreferences.getString("schulNm"));
        // A second form loads from the server again, showing the save reached the server and not
        // just local state.
        NewEditInfoActivity reopened = openLoaded();
        assertEquals("New School", ((EditText) reopened.findViewById(R.id.input_school)).getText().toString());
    }

    @Test
    public void companionsHandedBackInANewIntentAreSentWithTheUpdate() throws Exception {
        JsonObject user = server.store.record("user", "M7654321");
        user.addProperty("psprnbr", "M7654321");
        user.addProperty("nlty", "JAPAN");
        user.addProperty("acqntncTelno", "01099998888");
        user.addProperty("strtpntCatl", "Region A");
        AppPreferences.put("psprnbr", "M7654321");
        NewEditInfoActivity form = openLoaded();
        ArrayList<ResponseData.CompanionList> companions = new ArrayList<>();
        companions.add(new ResponseData.CompanionList("M7654321", "F", "C7654321"));
        // onNewIntent with beforeActivity "CompanionActivity" and "paramCompanion" hands the form
        // a companion list the way the editor returns it.
        form.onNewIntent(new Intent(form, NewEditInfoActivity.class)
                .putExtra("beforeActivity", "CompanionActivity")
                .putParcelableArrayListExtra("paramCompanion", companions));
        ((CheckBox) form.findViewById(R.id.checkbox_privacy)).setChecked(true);
        NewInputInfoActivityTest.signThroughThePad(form, R.id.ivSignView);
        form.findViewById(R.id.btn_completed).performClick();
        NewInputInfoActivityTest.waitUntilFinishing(form);

        assertTrue(form.isFinishing());
        // The companion is created on the server as its own "user" record, linked to the master
        // through "mstrPsprnbr".
        JsonObject companion = server.store.find("user", "C7654321");
        assertNotNull(companion);
        assertEquals("M7654321", companion.get("mstrPsprnbr").getAsString());
    }

    @Test
    public void withoutAStoredPassportTheDialogLeadsToTheLanguageScreen() {
        // setUp cleared the preferences, so no passport is stored and the form shows its alert
        // during setup.
        NewEditInfoActivity form = Robolectric.buildActivity(NewEditInfoActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CallAlertDialog);
        // The dialog's message is check_passport_main; its confirm button leads away from the
        // form.
        assertEquals(form.getString(R.string.check_passport_main), ((CallAlertDialog) dialog).messageView.getText().toString());
        ((CallAlertDialog) dialog).confirmButton.performClick();

        assertTrue(form.isFinishing());
        Intent started = shadowOf(form).getNextStartedActivity();
        // Confirming finishes the form and opens NewLanguageSelectorActivity.
        assertEquals(NewLanguageSelectorActivity.class.getName(), started.getComponent().getClassName());
    }
}
