/*
 * Robolectric tests drive the companion overview screen against the shared StandInServer. Before
 * each test the server store is cleared, and two companions tied to the master passport are seeded
 * on the server and in the "sharedCompanionData" preference list. Each test clicks the screen's
 * own views, waits on the main looper for server answers, and then checks the server store, the
 * loading dialog and the people count. The last test hands the overview's started intent to a real
 * CompanionControlActivity, completes it there, and delivers the editor's result back to the
 * overview.
 */
package com.fenvavel.corona.kotlin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.PreferenceManager;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.ResponseData;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/** The companion overview: the stored companions, "request all" and adding one through the editor (type 2). */
@RunWith(RobolectricTestRunner.class)
public class CompanionContentActivityTest {
    /**
     * The same instance is shared by every test class that calls StandInServer.shared(), so setUp
     * clears its store before seeding.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        server.store.clear();
        // Master passport "M0000001" is stored under "psprnbr"; both seeded companions point back
        // to it through "mstrPsprnbr".
        PreferenceManager.setString(RuntimeEnvironment.getApplication(), "psprnbr", "M0000001");
        // Each companion is put in two places: a server "user" record, and the local list that the
        // overview's count is expected to reflect. With two entries, the count reads 2.
        for (String passport : new String[]{"C1111111", "C2222222"}) {
            server.store.record("user", passport).addProperty("mstrPsprnbr", "M0000001");
            AppPreferences.convertPutData(new ResponseData.CompanionList("M0000001", "F", passport), "sharedCompanionData");
        }
    }

    @After
    public void tearDown() {
        // Glide and FirebaseApp keep static instances; tearing them down keeps one test's state
        // from reaching the next.
        Glide.tearDown();
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void requestAllSendsASelfCheckAndTheLocationOfEveryCompanion() throws Exception {
        // setup() runs the activity through create, start and resume, so the list is loaded before
        // the first assertion.
        CompanionContentActivity activity = Robolectric.buildActivity(CompanionContentActivity.class).setup().get();
        assertEquals(String.format(activity.getString(R.string.new_text_29), 2),
                ((TextView) activity.findViewById(R.id.tv_people)).getText().toString());

        // The arrow opens the collapsed panel; tvAllCheck must be visible before the request-all
        // button is pressed.
        activity.findViewById(R.id.up_and_down_arrow).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvAllCheck).getVisibility());
        activity.findViewById(R.id.btn_all_request_check).performClick();
        // Requests are answered on another thread, so the test idles until each companion has
        // exactly one location record.
        PhoneCertificateActivityTest.idleUntil(() -> server.store.list("location", "C1111111").size() == 1
                && server.store.list("location", "C2222222").size() == 1);

        // For each companion: exactly one self-check with feverYn "N" linked to the master
        // passport, and exactly one location.
        for (String passport : new String[]{"C1111111", "C2222222"}) {
            List<JsonObject> checks = server.store.list("selfcheck", passport);
            assertEquals(1, checks.size());
            assertEquals("N", checks.get(0).get("feverYn").getAsString());
            assertEquals("M0000001", checks.get(0).get("mstrPsprnbr").getAsString());
            assertEquals(1, server.store.list("location", passport).size());
        }
        // The loading dialog must be dismissed once the answers have been handled.
        assertFalse("the loading dialog closed", activity.getProgressDialog().isShowing());
    }

    @Test
    public void requestAllOfflineLeavesNoLoadingDialogOpen() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the request-all path must stop
        // before sending anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CompanionContentActivity activity = Robolectric.buildActivity(CompanionContentActivity.class).setup().get();
        activity.findViewById(R.id.btn_all_request_check).performClick();
        // Idling runs any work the click posted before the checks are made.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse("nothing was sent, so no loading dialog waits for an answer", activity.getProgressDialog().isShowing());
        assertEquals(0, server.store.list("selfcheck", "C1111111").size());
    }

    @Test
    public void plusAddsACompanionThroughTheEditorAndTheServer() throws Exception {
        CompanionContentActivity content = Robolectric.buildActivity(CompanionContentActivity.class).setup().get();
        // The plus button opens the editor for a result with activityType 2, which selects its add
        // mode.
        content.findViewById(R.id.btn_plus).performClick();
        ShadowActivity.IntentForResult toEditor = shadowOf(content).getNextStartedActivityForResult();
        assertEquals(CompanionControlActivity.class.getName(), toEditor.intent.getComponent().getClassName());
        assertEquals(2, toEditor.intent.getIntExtra("activityType", -1));

        // The editor is built from the very intent the overview started, so it sees the same type
        // and extras.
        CompanionControlActivity editor = Robolectric.buildActivity(CompanionControlActivity.class, toEditor.intent).setup().get();
        // The added row sits after the two stored companions. Positions 0 and 1 hold C1111111 and
        // C2222222, so the new row is at position 2, which fillRow fills below.
        editor.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CompanionControlActivityTest.fillRow(editor, 2, "C3333333");
        editor.findViewById(R.id.btn_complete).performClick();
        // Completing sends the new companion to the server; the editor finishes only after the
        // answer arrives, so the test polls on isFinishing.
        PhoneCertificateActivityTest.idleUntil(editor::isFinishing);

        // The server now holds C3333333 linked to the master, and the local list has grown from 2
        // to 3.
        JsonObject added = server.store.find("user", "C3333333");
        assertNotNull(added);
        assertEquals("M0000001", added.get("mstrPsprnbr").getAsString());
        assertEquals(3, AppPreferences.convertGetData("sharedCompanionData").size());

        // receiveResult delivers the editor's result code and intent to the overview's
        // onActivityResult, as the system would. After that, the count should read 3.
        shadowOf(content).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(String.format(content.getString(R.string.new_text_29), 3),
                ((TextView) content.findViewById(R.id.tv_people)).getText().toString());
    }
}
