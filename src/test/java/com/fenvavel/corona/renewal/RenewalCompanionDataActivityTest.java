/*
 * Checks that RenewalCompanionDataActivity lists the companions saved in AppPreferences and adds
 * what the server holds for each. setUp empties the store and stores the fixture passport. The
 * test saves two companions, of which only one has a server record, opens the screen with type 9
 * and waits for the rows. It then compares each row's text and the title.
 */
package com.fenvavel.corona.renewal;

import static com.fenvavel.corona.renewal.RenewalMenuFixtures.PASSPORT;
import static com.fenvavel.corona.renewal.RenewalMenuFixtures.await;
import static com.fenvavel.corona.renewal.RenewalMenuFixtures.b64;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.activity.RenewalCompanionDataActivity;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The companion list: the stored companions, completed from the server. */
@RunWith(RobolectricTestRunner.class)
public class RenewalCompanionDataActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        server.store.clear();
        // The screen reads the current user's passport from the preferences, so it is stored
        // before each test.
        AppPreferences.put("passport", PASSPORT);
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void listsStoredCompanionsWithWhatTheServerHolds() throws Exception {
        // Only C1234567 gets a server record, keyed by its Base64 form; D7654321 has none, so only
        // the first row can gain a phone number.
        JsonObject companion = server.store.record("user", b64("C1234567"));
        companion.addProperty("psprnbr", b64("C1234567"));
        companion.addProperty("selfTelno", "01077778888");
        // Each convertPutDataRenewal call adds a CompanionList entry under "sharedCompanionData".
        // The two calls must show up as rows in this order.
        AppPreferences.convertPutDataRenewal(
                new RenewalResponseData.CompanionList("M7654321", "F", "C1234567", "2026-12-15"), "sharedCompanionData");
        AppPreferences.convertPutDataRenewal(
                new RenewalResponseData.CompanionList("M7654321", "F", "D7654321", "2026-12-14"), "sharedCompanionData");
        // type 9 selects the companion-list mode whose title is renewal_text188.
        RenewalCompanionDataActivity activity = Robolectric.buildActivity(RenewalCompanionDataActivity.class,
                new Intent().putExtra("type", 9)).setup().get();
        LinearLayout list = activity.findViewById(R.id.companion_list_layout);
        // The rows appear before the server answers, so the wait lasts until there are two rows
        // and the first ends with the phone from the server.
        await(() -> list.getChildCount() == 2
                && ((TextView) list.getChildAt(0)).getText().toString().endsWith("01077778888"));
        // Row format: passport and sex in parentheses, the date on the next line, and the phone on
        // a third line only when the server holds one; the second row therefore has just two
        // lines.
        assertEquals("C1234567 (F)\n2026-12-15\n01077778888", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("D7654321 (F)\n2026-12-14", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals(activity.getString(R.string.renewal_text188),
                ((TextView) activity.findViewById(R.id.tvTitleText)).getText().toString());
    }
}
