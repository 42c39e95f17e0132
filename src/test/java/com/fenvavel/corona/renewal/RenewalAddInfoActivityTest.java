/*
 * Walks RenewalAddInfoActivity end to end. A user record keyed by the Base64 passport and the same
 * passport in AppPreferences are seeded first. The test fills the two steps with one
 * back-and-forth between them and returns the address through a simulated activity result. It then
 * waits for the send to finish the activity. The stored record must hold the school, phone and
 * joined address, and the next started screen must be the renewal home.
 */
package com.fenvavel.corona.renewal;

import static com.fenvavel.corona.renewal.RenewalInsertActivityTest.await;
import static com.fenvavel.corona.renewal.RenewalInsertActivityTest.b64;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.renewal.activity.RenewalAddInfoActivity;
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

/** The additional information: two steps, back to the first, the address from the address screen, then home. */
@RunWith(RobolectricTestRunner.class)
public class RenewalAddInfoActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        server.store.clear();
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void addInfoIsSentAndOpensHome() throws Exception {
        // The passport is Base64-encoded with b64 because the server record and the preference
        // both use the encoded form as the key.
        String passport = b64("M1234567");
        server.store.record("user", passport).addProperty("psprnbr", passport);
        AppPreferences.put("passport", passport);
        RenewalAddInfoActivity activity = Robolectric.buildActivity(RenewalAddInfoActivity.class).setup().get();
        // Runs main-thread work queued during setup before the fields are typed into.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_add_info_school)).setText("Seoul school");
        ((EditText) activity.findViewById(R.id.et_add_info_phone)).setText("01099998888");
        activity.findViewById(R.id.btn_add_info_next).performClick();
        // Step goes from 0 to 1 on next. Back returns to 0 and shows the first layout again
        // instead of closing, and the second next moves to step 1 once more.
        assertEquals(1, activity.step);
        activity.onBackPressed();
        assertEquals(0, activity.step);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_add_info_1).getVisibility());
        activity.findViewById(R.id.btn_add_info_next).performClick();

        activity.findViewById(R.id.btn_add_info_address).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Takes the request the address button started; receiveResult answers it with the same
        // request code, so the screen's result handler accepts it.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("postNo", "22382").putExtra("adres", "272 Gonghang-ro"));
        // The label joins postNo and adres with one space: "22382" + " " + "272 Gonghang-ro".
        assertEquals("22382 272 Gonghang-ro", ((TextView) activity.findViewById(R.id.tv_add_info_address)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_add_info_address_detail)).setText("Gate 3");
        activity.findViewById(R.id.btn_add_info_send).performClick();

        await(activity::isFinishing);
        JsonObject user = server.store.find("user", passport);
        assertEquals("Seoul school", user.get("schulNm").getAsString());
        assertEquals("01099998888", user.get("acqntncTelno").getAsString());
        // rsAddr joins adres and the typed detail with a space and leaves out the postal code:
        // "272 Gonghang-ro" + " " + "Gate 3".
        assertEquals("272 Gonghang-ro Gate 3", user.get("rsAddr").getAsString());
        assertTrue(AppPreferences.getBoolean("isInsertUser"));
        // peek reads the started intent without removing it. The class is named by its string, so
        // the test needs no import of that activity.
        assertEquals("com.fenvavel.corona.renewal.activity.RenewalMainActivity",
                shadow.peekNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
