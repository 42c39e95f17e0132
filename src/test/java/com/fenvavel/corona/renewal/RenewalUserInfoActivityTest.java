/*
 * Checks RenewalUserInfoActivity against the shared StandInServer. A user record and two
 * preferences are seeded, the screen is built, and the test waits for the asynchronously loaded
 * school before reading the other fields. It then clicks the school's edit button and inspects the
 * intent the screen started for a result. That intent must open RenewalUpdateDataActivity with
 * type 6 and the same extras the school edit test passes in.
 */
package com.fenvavel.corona.renewal;

import static com.fenvavel.corona.renewal.RenewalMenuFixtures.PASSPORT;
import static com.fenvavel.corona.renewal.RenewalMenuFixtures.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/** My information: the stored registration, and the edit buttons. */
@RunWith(RobolectricTestRunner.class)
public class RenewalUserInfoActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        // Needed because shared() gives every test the same server.
        server.store.clear();
        AppPreferences.put("passport", PASSPORT);
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void showsStoredDataAndSchoolButtonOpensItsEditScreen() throws Exception {
        // Seeds the user record keyed by PASSPORT that the screen loads.
        JsonObject user = server.store.record("user", PASSPORT);
        user.addProperty("psprnbr", PASSPORT);
        user.addProperty("selfTelno", "01012345678");
        user.addProperty("acqntncTelno", "01055556666");
        user.addProperty("schulNm", "Harbour school");
        // The visited nations are one pipe-separated string, and the screen puts each name on its
        // own line with a newline after it, so "Japan|France" becomes "Japan\nFrance\n".
        AppPreferences.put("visitNationsName", "Japan|France");
        // The roaming code is shown on the line above the phone number in tv_content_4.
        AppPreferences.put("roamingNationCode", "JP");
        RenewalUserInfoActivity activity = Robolectric.buildActivity(RenewalUserInfoActivity.class).setup().get();
        TextView school = activity.findViewById(R.id.tv_content_6);
        // The record arrives asynchronously; the other fields are read only after this wait.
        await(() -> "Harbour school".equals(school.getText().toString()));
        assertEquals("M7654321", ((TextView) activity.findViewById(R.id.tv_content_1)).getText().toString());
        assertEquals("01055556666", ((TextView) activity.findViewById(R.id.tv_content_5)).getText().toString());
        assertEquals("JP\n01012345678", ((TextView) activity.findViewById(R.id.tv_content_4)).getText().toString());
        assertEquals("Japan\nFrance\n", ((TextView) activity.findViewById(R.id.tv_content_3)).getText().toString());

        activity.findViewById(R.id.btn5).performClick();
        // The edit screen is started for a result, so getNextStartedActivityForResult is what
        // reads its intent back.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RenewalUpdateDataActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(6, edit.intent.getIntExtra("type", -1));
        // The current school and the acqntncTelno value are handed over as the edit screen's
        // "school" and "phoneNum2" extras.
        assertEquals("Harbour school", edit.intent.getStringExtra("school"));
        assertEquals("01055556666", edit.intent.getStringExtra("phoneNum2"));
    }
}
