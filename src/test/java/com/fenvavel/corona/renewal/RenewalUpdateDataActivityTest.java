/*
 * Drives RenewalUpdateDataActivity under Robolectric against the shared StandInServer, one test
 * per edit screen picked by the int "type" extra. Each test seeds the server store and
 * AppPreferences, opens the screen with open, fills fields with type and clicks a button. It then
 * waits with await for the asynchronous outcome: the activity finishing, a dialog message that
 * dialogSays matches, or list rows filling in. The assertions read back the result code, the
 * preferences and the JsonObject records the server holds, whose fields the tested requests change
 * in place.
 */
package com.fenvavel.corona.renewal;

import static com.fenvavel.corona.renewal.RenewalMenuFixtures.PASSPORT;
import static com.fenvavel.corona.renewal.RenewalMenuFixtures.await;
import static com.fenvavel.corona.renewal.RenewalMenuFixtures.b64;
import static com.fenvavel.corona.renewal.RenewalMenuFixtures.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.renewal.activity.RenewalUpdateDataActivity;
import com.fenvavel.corona.renewal.activity.RenewalUserInfoActivity;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** The edit screens: each sends its change to the server, which user info and the menu then show. */
@RunWith(RobolectricTestRunner.class)
public class RenewalUpdateDataActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // shared() hands every test the same server, so store.clear() is what drops the records a
        // previous test left behind.
        server = StandInServer.shared();
        server.store.clear();
        // Seeds the preferences the screens start from: the passport that the server records are
        // keyed by, and the current phone number in b64 form, the encoding the phone test expects
        // back after a change.
        AppPreferences.put("passport", PASSPORT);
        AppPreferences.put("savePhone", b64("01012345678"));
    }

    @After
    public void tearDown() {
        // Drops the FirebaseApp instances registered while the activity ran, so none carry over
        // into the next test.
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * Puts the screen selector into the given intent as "type" and runs the activity through
     * setup() to resumed. It then idles the main looper, so work posted during start-up has run
     * before the test looks at any view.
     */
    private static RenewalUpdateDataActivity open(int type, Intent extras) {
        RenewalUpdateDataActivity activity = Robolectric.buildActivity(RenewalUpdateDataActivity.class,
                extras.putExtra("type", type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * True only when a dialog exists, it has a dialog_message view and that view shows exactly
     * text. Before any dialog opens it gives false instead of throwing, which lets await poll it.
     */
    private static boolean dialogSays(String text) {
        TextView message = ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        return message != null && text.equals(message.getText().toString());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void schoolChangeIsWhatUserInfoThenShows() throws Exception {
        user(server, "S", "S").addProperty("schulNm", "Old school");
        // Type 6 is the school screen: its title and save button are the school ones, and the
        // "school" extra prefills et_school, as the next two asserts check.
        RenewalUpdateDataActivity activity = open(6,
                new Intent().putExtra("school", "Old school").putExtra("phoneNum2", "01055556666"));
        assertEquals(activity.getString(R.string.renewal_text204),
                ((TextView) activity.findViewById(R.id.tvTitleText)).getText().toString());
        assertEquals("Old school", ((EditText) activity.findViewById(R.id.et_school)).getText().toString());
        type(activity, R.id.et_school, "New school");
        activity.findViewById(R.id.btn_save_school).performClick();
        // Saving goes through the server asynchronously, so the test waits for the activity to
        // finish instead of asserting right after the click.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // A fresh user-info screen loads from the server, so seeing "New school" there shows the
        // save reached the stored record.
        RenewalUserInfoActivity info = Robolectric.buildActivity(RenewalUserInfoActivity.class).setup().get();
        await(() -> "New school".equals(((TextView) info.findViewById(R.id.tv_content_6)).getText().toString()));
    }

    @Test
    public void emptySchoolIsRefusedWithItsMessage() throws Exception {
        user(server, "S", "S").addProperty("schulNm", "Old school");
        RenewalUpdateDataActivity activity = open(6, new Intent().putExtra("school", "Old school"));
        // Only spaces: blank input must be refused as empty, not saved.
        type(activity, R.id.et_school, "  ");
        activity.findViewById(R.id.btn_save_school).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.renA_empty_school),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        assertFalse(activity.isFinishing());
        // The server record still holds the old name, so the refused save changed nothing stored.
        assertEquals("Old school", server.store.find("user", PASSPORT).get("schulNm").getAsString());
    }

    @Test
    public void phoneVerificationBySmsCodeFinishesWithCertification() throws Exception {
        JsonObject user = user(server, "S", "F");
        RenewalUpdateDataActivity activity = open(1, new Intent());
        type(activity, R.id.et_phone, "01098765432");
        activity.findViewById(R.id.btn_request_code).performClick();
        // Requesting a code makes the server store it in an "sms" record keyed by PASSPORT; the
        // test reads it from there in place of the SMS a user would receive.
        await(() -> dialogSays(activity.getString(R.string.renA_code_sent)));
        type(activity, R.id.et_code, server.store.find("sms", PASSPORT).get("crtfcNo").getAsString());
        activity.findViewById(R.id.btn_confirm_code).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(200, shadowOf(activity).getResultIntent().getIntExtra("type", -1));
        // On success the certification flag in preferences becomes "1" and savePhone holds b64 of
        // the number typed, replacing the 01012345678 seeded in setUp.
        assertEquals("1", AppPreferences.getString("telnoCrtfc"));
        assertEquals(b64("01098765432"), AppPreferences.getString("savePhone"));
        // user is the record the server keeps, so these read what the confirm request wrote:
        // selfTelnoCrtfc goes from "F" to "S" and selfTelno is the new number.
        assertEquals("S", user.get("selfTelnoCrtfc").getAsString());
        assertEquals("01098765432", user.get("selfTelno").getAsString());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        JsonObject user = user(server, "S", "F");
        RenewalUpdateDataActivity activity = open(5, new Intent());
        activity.findViewById(R.id.btn_request_code).performClick();
        await(() -> dialogSays(activity.getString(R.string.renA_code_sent)));
        String code = server.store.find("sms", PASSPORT).get("crtfcNo").getAsString();
        // Picks a code certain to differ from the stored one: a stored 483920 gives 000000, and a
        // stored 000000 gives 111111.
        type(activity, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_confirm_code).performClick();
        await(() -> dialogSays("certification number does not match"));
        assertFalse(activity.isFinishing());
        // The refused code leaves the stored certification at "F".
        assertEquals("F", user.get("selfTelnoCrtfc").getAsString());
    }

    @Test
    public void passportVerificationCertifiesTheRegistration() throws Exception {
        JsonObject user = user(server, "F", "S");
        RenewalUpdateDataActivity activity = open(0, new Intent());
        // The passport field comes prefilled, so confirming needs no typing.
        assertEquals("M7654321", ((EditText) activity.findViewById(R.id.et_passport)).getText().toString());
        activity.findViewById(R.id.btn_update_info).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("S", user.get("psprnbrVrifySe").getAsString());
    }

    @Test
    public void pushListShowsTheStoredNotifications() throws Exception {
        user(server, "S", "S");
        JsonObject push = new JsonObject();
        push.addProperty("pushTitle", "Reminder");
        push.addProperty("pushMsg", "Enter your self-check");
        push.addProperty("pushGb", "1");
        push.addProperty("pushLang", "en");
        push.addProperty("inputDt", "2026-12-15 09:00:00");
        // The notification is added straight to the server's push list for PASSPORT, which the
        // type 8 screen then shows.
        server.store.list("push", PASSPORT).add(push);
        RenewalUpdateDataActivity activity = open(8, new Intent());
        LinearLayout list = activity.findViewById(R.id.push_list_layout);
        // Rows arrive asynchronously; waiting for exactly one child also shows that no extra row
        // is added.
        await(() -> list.getChildCount() == 1);
        // A row joins title, message and inputDt with newlines; pushGb and pushLang do not appear
        // in the text.
        assertEquals("Reminder\nEnter your self-check\n2026-12-15 09:00:00",
                ((TextView) list.getChildAt(0)).getText().toString());
    }
}
