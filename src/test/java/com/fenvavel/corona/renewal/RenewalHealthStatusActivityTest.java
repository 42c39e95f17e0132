/*
 * Tests RenewalHealthStatusActivity against a user record and preferences seeded in setUp. The
 * first test fills all five steps through the UI, confirms the dialog and waits for the stored
 * health record. It then checks the record's fields and that closing the result dialog finishes
 * with RESULT_OK. The second test fills the dates directly and calls submitHealthStatus under an
 * Arabic default locale. setUp saves the default locale and tearDown puts it back, so that change
 * never reaches later tests.
 */
package com.fenvavel.corona.renewal;

import static com.fenvavel.corona.renewal.RenewalInsertActivityTest.await;
import static com.fenvavel.corona.renewal.RenewalInsertActivityTest.b64;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.renewal.activity.RenewalHealthStatusActivity;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import server.StandInServer;

/** The health-status form: five steps, the confirm dialog, the stored answers and RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class RenewalHealthStatusActivityTest {
    /**
     * Base64 form of the passport, used as the key of both the user and the health record.
     */
    private static final String PASSPORT = b64("M1234567");
    private StandInServer server;
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        server.store.clear();
        locale = Locale.getDefault();
        server.store.record("user", PASSPORT).addProperty("psprnbr", PASSPORT);
        AppPreferences.put("passport", PASSPORT);
        // The saved phone is stored Base64-encoded like the passport.
        AppPreferences.put("savePhone", b64("01012345678"));
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * Clicking alone only queues the step change; idling the looper applies it before the next
     * field is looked up.
     */
    private static void next(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void fiveStepsStoreTheAnswers() throws Exception {
        RenewalHealthStatusActivity activity = Robolectric.buildActivity(RenewalHealthStatusActivity.class,
                new Intent().putExtra("psprnbr", PASSPORT).putExtra("isMaster", false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.et_hs_name, "HONG GILDONG");
        type(activity, R.id.et_hs_birth, "1990-01-02");
        activity.findViewById(R.id.btn_hs_address).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Answers the address screen's request with postNo, adres and bcode; postNo reappears
        // below as the record's postno.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("postNo", "03171").putExtra("adres", "Sejong-daero 209").putExtra("bcode", "1111011900"));
        next(activity, R.id.btn_hs_next_1);
        ((CheckBox) ((LinearLayout) activity.findViewById(R.id.layout_hs_symptoms)).getChildAt(0)).setChecked(true);
        next(activity, R.id.btn_hs_next_2);
        type(activity, R.id.et_hs_arrival_date, "2020-04-01");
        type(activity, R.id.et_hs_flight, "KE001");
        next(activity, R.id.btn_hs_next_3);
        type(activity, R.id.et_hs_phone1, "01012345678");
        next(activity, R.id.btn_hs_next_4);
        type(activity, R.id.et_hs_visit_nations, "US");
        next(activity, R.id.btn_hs_next_5);
        // Steps are counted from zero, so after the fifth next the index is 4 and the confirm
        // dialog is the latest dialog.
        assertEquals(4, activity.currentStep);

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Waits until the record is stored, the activity is still open and a newer dialog with an
        // OK button is showing: the result dialog, not the confirm one.
        await(() -> server.store.find("health", PASSPORT) != null && !activity.isFinishing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null
                && ShadowDialog.getLatestDialog().isShowing());
        JsonObject health = server.store.find("health", PASSPORT);
        assertEquals("HONG GILDONG", health.get("nm").getAsString());
        // Dates are sent without dashes: "1990-01-02" becomes "19900102", and "2020-04-01" becomes
        // "20200401" below.
        assertEquals("19900102", health.get("brthdy").getAsString());
        assertEquals("20200401", health.get("arvlYmd").getAsString());
        // The first symptom checkbox maps to symt01, sent as "Y" when checked.
        assertEquals("Y", health.get("symt01").getAsString());
        assertEquals("03171", health.get("postno").getAsString());
        // No second phone was typed, yet telno2 holds eleven zeros.
        assertEquals("00000000000", health.get("telno2").getAsString());
        // authCode is "MO" followed by four uppercase letters or digits.
        assertTrue(health.get("authCode").getAsString().matches("MO[A-Z0-9]{4}"));

        Dialog result = ShadowDialog.getLatestDialog();
        result.findViewById(R.id.dialog_ok).performClick();
        // Only the OK of the result dialog closes the screen, with RESULT_OK for the caller.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void issueDateIsSentAsAsciiDigitsUnderAnArabicLocale() throws Exception {
        // Under an Arabic locale, locale-aware number formatting can print non-ASCII digits. The
        // assertion below demands eight ASCII digits for brcdIssuDt.
        Locale.setDefault(new Locale("ar"));
        RenewalHealthStatusActivity activity = Robolectric.buildActivity(RenewalHealthStatusActivity.class,
                new Intent().putExtra("psprnbr", PASSPORT).putExtra("isMaster", false)).setup().get();
        // The dates are set directly and the static submit is called, so no step of the form is
        // needed.
        activity.birthDate = "1990-01-02";
        activity.arrivalDate = "2020-04-01";
        RenewalHealthStatusActivity.submitHealthStatus(activity);
        await(() -> server.store.find("health", PASSPORT) != null);
        assertTrue(server.store.find("health", PASSPORT).get("brcdIssuDt").getAsString().matches("[0-9]{8}"));
    }
}
