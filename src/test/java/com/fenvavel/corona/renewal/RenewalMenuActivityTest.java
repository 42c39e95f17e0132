/*
 * Tests RenewalMenuActivity against StandInServer. Each test seeds the user record through
 * RenewalMenuFixtures.user, and sometimes a health record. It then builds the activity and waits
 * with await until the server's answer has filled the certification rows. After that it clicks
 * rows and inspects the intents that ShadowActivity recorded. setUp clears the shared store and
 * saves the encoded passport and phone in AppPreferences. The phone row is expected to show that
 * saved number, since no seeded record holds one.
 */
package com.fenvavel.corona.renewal;

import static com.fenvavel.corona.renewal.RenewalMenuFixtures.PASSPORT;
import static com.fenvavel.corona.renewal.RenewalMenuFixtures.await;
import static com.fenvavel.corona.renewal.RenewalMenuFixtures.b64;
import static com.fenvavel.corona.renewal.RenewalMenuFixtures.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.renewal.activity.RenewalMenuActivity;
import com.fenvavel.corona.renewal.activity.RenewalQRListActivity;
import com.fenvavel.corona.renewal.activity.RenewalQrCodeActivity;
import com.fenvavel.corona.renewal.activity.RenewalUpdateDataActivity;
import com.fenvavel.corona.renewal.activity.RenewalUserInfoActivity;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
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

import server.StandInServer;

/** The menu: certification state and health-target state from the server, and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class RenewalMenuActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        server.store.clear();
        AppPreferences.put("passport", PASSPORT);
        // The phone is saved encoded like the passport, and tv_cert_3 is expected to show it
        // decoded.
        AppPreferences.put("savePhone", b64("01012345678"));
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredStateAndRegisteredQrRowOpensQrPass() throws Exception {
        // Both flags "S" mean the passport and the phone are verified.
        user(server, "S", "S");
        // A health record with an authCode makes the QR row open the QR pass directly. Without
        // one, as in the last test, the row first shows a dialog that leads to the health form.
        server.store.record("health", PASSPORT).addProperty("authCode", "MO1234");
        RenewalMenuActivity activity = Robolectric.buildActivity(RenewalMenuActivity.class).setup().get();
        // registered is read from the activity on each poll, and it turns true once the server's
        // answer has been handled.
        await(() -> activity.registered);
        assertEquals(activity.getString(R.string.renewal_text184), text(activity, R.id.tv_cert_1));
        // The row shows the decoded passport, while PASSPORT and the intent extra below stay
        // Base64.
        assertEquals("M7654321", text(activity, R.id.tv_cert_2));
        assertEquals("01012345678", text(activity, R.id.tv_cert_3));

        activity.findViewById(R.id.menu_layout_9).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RenewalQrCodeActivity.class.getName(), started.getComponent().getClassName());
        // The QR screen receives the passport in its encoded form, the same form
        // RenewalQRListActivity passes on.
        assertEquals(PASSPORT, started.getStringExtra("psprnbr"));
        activity.findViewById(R.id.menu_layout_1).performClick();
        assertEquals(RenewalUserInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unverifiedPassportLinkOpensEditAndOkResultReloadsAndPassesUp() throws Exception {
        // The returned record is kept so its passport flag can be flipped while the screen is
        // open.
        JsonObject user = user(server, "F", "S");
        RenewalMenuActivity activity = Robolectric.buildActivity(RenewalMenuActivity.class).setup().get();
        // With passport flag "F", tv_cert_1 shows renewal_text185 and tv_cert_4 offers the
        // renewal_text193 link.
        await(() -> activity.getString(R.string.renewal_text185).equals(text(activity, R.id.tv_cert_1)));
        assertEquals(activity.getString(R.string.renewal_text193), text(activity, R.id.tv_cert_4));

        activity.findViewById(R.id.tv_cert_4).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(RenewalUpdateDataActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The edit screen is opened with type 0 for the passport case.
        assertEquals(0, edit.intent.getIntExtra("type", -1));
        // The flag must change in the store before the result is delivered. The reload triggered
        // by RESULT_OK reads the record at that moment.
        user.addProperty("psprnbrVrifySe", "S");
        shadow.receiveResult(edit.intent, Activity.RESULT_OK, new Intent());
        await(() -> activity.getString(R.string.renewal_text184).equals(text(activity, R.id.tv_cert_1)));
        // Besides reloading, the menu sets RESULT_OK as its own result, so its caller learns that
        // the data changed.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void qrRowGoesToListWithCompanionsAndToHealthFormWhenUnregistered() throws Exception {
        user(server, "S", "S");
        RenewalMenuActivity activity = Robolectric.buildActivity(RenewalMenuActivity.class).setup().get();
        await(() -> activity.getString(R.string.renewal_text184).equals(text(activity, R.id.tv_cert_1)));
        activity.findViewById(R.id.menu_layout_9).performClick();
        // With no health record, the row shows a dialog. Its OK button starts
        // RenewalHealthStatusActivity for a result, with isMaster true.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        ShadowActivity.IntentForResult health = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.fenvavel.corona.renewal.activity.RenewalHealthStatusActivity", health.intent.getComponent().getClassName());
        assertTrue(health.intent.getBooleanExtra("isMaster", false));

        // A companion saved under sharedCompanionData sends the same row to RenewalQRListActivity
        // with type 10, even though there is still no health record.
        AppPreferences.convertPutDataRenewal(
                new RenewalResponseData.CompanionList(PASSPORT, "F", "C1234567", "2026-12-15"), "sharedCompanionData");
        activity.findViewById(R.id.menu_layout_9).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(RenewalQRListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(10, list.getIntExtra("type", -1));
    }
}
