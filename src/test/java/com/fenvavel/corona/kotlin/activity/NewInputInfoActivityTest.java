/*
 * Robolectric tests run the registration form against the shared StandInServer. The file also
 * provides signThroughThePad and waitUntilFinishing, which NewEditInfoActivityTest reuses.
 * fillForm enters a passport, Korea, spinner position 2, a phone number and a school, and checks
 * privacy. The success tests then sign, submit, poll until the form finishes, and read the
 * server's "user" record. The refusal tests check the error views, and that no record reached the
 * server. One test registers, then opens the edit form to confirm the chosen province comes back.
 */
package com.fenvavel.corona.kotlin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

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
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/** The registration form against the stand-in server: a full registration, and harmless mistakes refused. */
@RunWith(RobolectricTestRunner.class)
public class NewInputInfoActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        // The store is shared between test classes, so it is emptied before every test.
        server.store.clear();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        FirebaseApp.clearInstancesForTest();
    }

    /** Signs through the form's own path: form -> privacy -> "go sign" -> pad -> privacy -> form. */
    static void signThroughThePad(Activity form, int signView) {
        // Clicking the sign view opens the privacy screen first, not the pad.
        form.findViewById(signView).performClick();
        ShadowActivity formShadow = shadowOf(form);
        Intent toPrivacy = formShadow.getNextStartedActivity();
        assertEquals(PrivacyAgreeActivity.class.getName(), toPrivacy.getComponent().getClassName());
        // The privacy screen is built from the intent the form started, so it carries the form's
        // extras.
        PrivacyAgreeActivity privacy = Robolectric.buildActivity(PrivacyAgreeActivity.class, toPrivacy).setup().get();
        privacy.findViewById(R.id.btn_go_sign).performClick();
        ShadowActivity privacyShadow = shadowOf(privacy);
        // The pad's saved drawing is delivered to the privacy screen as a successful result; the
        // privacy screen then sets its own result.
        privacyShadow.receiveResult(privacyShadow.getNextStartedActivity(), Activity.RESULT_OK, SignaturePadActivityTest.drawAndSave());
        // The privacy result is passed back under the original intent, so the form's
        // onActivityResult receives it and stores the signature.
        formShadow.receiveResult(toPrivacy, privacyShadow.getResultCode(), privacyShadow.getResultIntent());
    }

    /** Idles the main looper until the activity finishes (the OkHttp thread answers), at most 5 s. */
    static void waitUntilFinishing(Activity activity) throws InterruptedException {
        // Up to 100 tries of 50 ms, about 5 s. It returns silently on timeout, and the caller's
        // isFinishing assertion catches a failed submit.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private NewInputInfoActivity fillForm(String passport) {
        NewInputInfoActivity form = Robolectric.buildActivity(NewInputInfoActivity.class).setup().get();
        // onCreate asks for the phone permission through TedPermissionActivity; that screen is not under test here
        shadowOf(form).clearNextStartedActivities();
        ((EditText) form.findViewById(R.id.input_passport_number)).setText(passport);
        // The Korea button is expected to send nationality "KOREA".
        form.findViewById(R.id.btn_national_korea).performClick();
        ((Spinner) form.findViewById(R.id.chinaStatesSpinner)).setSelection(2);
        ((EditText) form.findViewById(R.id.input_phone_num2)).setText("01012345678");
        ((EditText) form.findViewById(R.id.input_school)).setText("Some School");
        ((CheckBox) form.findViewById(R.id.checkbox_privacy)).setChecked(true);
        return form;
    }

    @Test
    public void registrationStoresTheUserAndOpensTheMainScreen() throws Exception {
        NewInputInfoActivity form = fillForm("M1234567");
        signThroughThePad(form, R.id.ivSignView);
        // tvRetry becomes visible once a signature is held, so a second attempt is possible.
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvRetry).getVisibility());

        form.findViewById(R.id.btn_completed).performClick();
        waitUntilFinishing(form);

        assertTrue(form.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = server.store.find("user", "M1234567");
        assertNotNull(user);
        assertEquals("KOREA", user.get("nlty").getAsString());
        assertEquals("01012345678", user.get("acqntncTelno").getAsString());
        // The record must carry psprnbrVrifySe "S", a non-empty signImage, and the typed
        // nationality and phone number.
        assertEquals("S", user.get("psprnbrVrifySe").getAsString());
        assertFalse(user.get("signImage").getAsString().isEmpty());
        // The passport is saved under "psprnbr"; the edit form reads it later to know whom to
        // load.
        assertEquals("M1234567", AppPreferences.getString("psprnbr"));
    }

    @Test
    public void companionsHandedBackInANewIntentAreRegisteredWithTheForm() throws Exception {
        NewInputInfoActivity form = fillForm("M1234567");
        ArrayList<ResponseData.CompanionList> companions = new ArrayList<>();
        companions.add(new ResponseData.CompanionList("M1234567", "F", "C7654321"));
        // The new intent passes one companion to the already open form, which sends it along when
        // registration completes.
        form.onNewIntent(new Intent(form, NewInputInfoActivity.class)
                .putExtra("beforeActivity", "CompanionActivity")
                .putParcelableArrayListExtra("paramCompanion", companions));
        signThroughThePad(form, R.id.ivSignView);
        form.findViewById(R.id.btn_completed).performClick();
        waitUntilFinishing(form);

        assertTrue(form.isFinishing());
        JsonObject companion = server.store.find("user", "C7654321");
        assertNotNull(companion);
        assertEquals("M1234567", companion.get("mstrPsprnbr").getAsString());
    }

    @Test
    public void theRegisteredProvinceIsSelectedInTheEditForm() throws Exception {
        // Position 3 replaces the 2 that fillForm chose, so the edit form must show 3 and not the
        // default.
        NewInputInfoActivity form = fillForm("M1234567");
        ((Spinner) form.findViewById(R.id.chinaStatesSpinner)).setSelection(3);
        signThroughThePad(form, R.id.ivSignView);
        form.findViewById(R.id.btn_completed).performClick();
        waitUntilFinishing(form);

        // The edit form finds the passport that registration stored and loads the record. The loop
        // waits up to about 5 s for the phone field to fill.
        NewEditInfoActivity edit = Robolectric.buildActivity(NewEditInfoActivity.class).setup().get();
        EditText friend = edit.findViewById(R.id.input_phone_num2);
        for (int i = 0; i < 100 && friend.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("01012345678", friend.getText().toString());
        assertEquals(3, ((Spinner) edit.findViewById(R.id.chinaStatesSpinner)).getSelectedItemPosition());
    }

    @Test
    public void otherNationalityAfterAFixedOneSendsTheTypedNation() throws Exception {
        NewInputInfoActivity form = fillForm("M1234567");
        // Choosing "other" after Korea must replace the fixed nationality with the typed text,
        // here "Freedonia".
        form.findViewById(R.id.btn_national_ect).performClick();
        ((EditText) form.findViewById(R.id.input_national_ect)).setText("Freedonia");
        signThroughThePad(form, R.id.ivSignView);
        form.findViewById(R.id.btn_completed).performClick();
        waitUntilFinishing(form);

        assertEquals("Freedonia", server.store.find("user", "M1234567").get("nlty").getAsString());
    }

    @Test
    public void aTooShortPassportIsRefusedWithItsMessage() {
        // "M12" is too short; submit must stop locally with no signature and no server call.
        NewInputInfoActivity form = fillForm("M12");
        form.findViewById(R.id.btn_completed).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        EditText passport = form.findViewById(R.id.input_passport_number);
        // The passport field shows error_code_5, and alertMsgLayout appears above the form.
        assertEquals(form.getString(R.string.error_code_5), String.valueOf(passport.getError()));
        assertEquals(View.VISIBLE, form.findViewById(R.id.alertMsgLayout).getVisibility());
        assertNull(server.store.find("user", "M12"));
    }

    @Test
    public void aBlankOtherNationalityIsRefusedWithItsMessage() {
        NewInputInfoActivity form = Robolectric.buildActivity(NewInputInfoActivity.class).setup().get();
        form.findViewById(R.id.btn_national_ect).performClick();
        EditText other = form.findViewById(R.id.input_national_ect);
        other.setText("   ");
        // Calling the focus listener with false acts as leaving the field. Blank input is cleared
        // to "" and nationErrorLayout is shown.
        other.getOnFocusChangeListener().onFocusChange(other, false);

        assertEquals("", other.getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.nationErrorLayout).getVisibility());
    }
}
