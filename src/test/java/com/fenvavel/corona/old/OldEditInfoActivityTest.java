/*
 * Runs EditInfoActivity and EditInfo2Activity under Robolectric against the shared StandInServer.
 * Before each edit test the server's store is cleared and seeded with a user record, and
 * GlobalValues.passportNumber is set. The activity then loads that record, the test types new
 * values, and it clicks save. Loading and saving both finish off the main thread, so idleUntil
 * keeps draining the main looper until the reply has been applied. The assertions read the same
 * JsonObject the test seeded, so a saved change shows up in it directly.
 */
package com.fenvavel.corona.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvavel.corona.Activity.EditInfo2Activity;
import com.fenvavel.corona.Activity.EditInfoActivity;
import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.GlobalValues;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/** The oldest version's edit form (loads observ_bass_info, saves mod_observ_bass) and its test screen. */
@RunWith(RobolectricTestRunner.class)
public class OldEditInfoActivityTest {
    /**
     * StandInServer.shared() hands out one instance for every test, so this store outlives a
     * single test unless it is cleared.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        // The instance is shared, so without this clear a record seeded by an earlier test would
        // still be found here.
        server.store.clear();
        // Tests assign GlobalValues fields directly (passportNumber below), so it is initialised
        // afresh before each test.
        GlobalValues.init();
    }

    @After
    public void tearDown() {
        // FirebaseApp keeps its instances in static state across tests in one JVM; clearing them
        // lets the next activity start up Firebase again without clashing with the last one.
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void editLoadsStoredInfoAndSavesChanges() throws Exception {
        // record returns the stored object for this key; properties added to it afterwards are
        // what the activity loads and what the save later changes.
        JsonObject user = server.store.record("user", "M1234567");
        user.addProperty("psprnbr", "M1234567");
        user.addProperty("nlty", "JAPAN");
        user.addProperty("selfTelno", "01011112222");
        user.addProperty("romgNation", "82");
        user.addProperty("romgTelno", "1012345678");
        user.addProperty("schulNm", "School A");
        // Set before the activity is built, so the load picks this record.
        GlobalValues.passportNumber = "M1234567";

        EditInfoActivity activity = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        EditText phone1 = activity.findViewById(R.id.edit_number_1);
        // The load reply lands asynchronously: poll at most 50 times, 100 ms apart (about 5 s),
        // idling the main looper each time so a posted reply gets applied, until the phone field
        // is filled.
        for (int i = 0; i < 50 && phone1.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("01011112222", phone1.getText().toString());
        // The two roaming properties come back joined by a hyphen: romgNation "82" and romgTelno
        // "1012345678" give "82-1012345678".
        assertEquals("82-1012345678", ((EditText) activity.findViewById(R.id.edit_number_3)).getText().toString());
        assertEquals("JAPAN", ((EditText) activity.findViewById(R.id.edit_input_national)).getText().toString());
        assertEquals("M1234567", ((TextView) activity.findViewById(R.id.edit_passport)).getText().toString());

        ((EditText) activity.findViewById(R.id.edit_name)).setText("Hong Gildong");
        ((Button) activity.findViewById(R.id.btn_edit_birthday)).setText("1990-01-01");
        ((EditText) activity.findViewById(R.id.edit_flight)).setText("KE123");
        ((TextView) activity.findViewById(R.id.edit_entry_date)).setText("2020-03-01");
        // The fields the load leaves empty are filled first so the form has a value for each; the
        // changed phone number is what the save must carry to the store.
        phone1.setText("01099998888");
        activity.findViewById(R.id.btn_edit).performClick();
        // The activity finishes only after the save reply is handled, so isFinishing marks the end
        // of the round trip.
        idleUntil(activity::isFinishing);

        assertEquals("01099998888", user.get("selfTelno").getAsString());
        // nlty was not touched on screen, so it must come back unchanged.
        assertEquals("JAPAN", user.get("nlty").getAsString());
        // A handled save starts MainActivity and finishes the edit screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveClickReturnsBeforeTheReplyIsHandled() throws Exception {
        JsonObject user = server.store.record("user", "M1234567");
        user.addProperty("psprnbr", "M1234567");
        user.addProperty("nlty", "KOREA");
        user.addProperty("selfTelno", "01011112222");
        GlobalValues.passportNumber = "M1234567";
        EditInfoActivity activity = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        EditText phone1 = activity.findViewById(R.id.edit_number_1);
        // Same wait as the first test, written through idleUntil: the load is done once the phone
        // field is non-empty.
        idleUntil(() -> phone1.getText().length() > 0);
        ((EditText) activity.findViewById(R.id.edit_name)).setText("Hong Gildong");
        ((Button) activity.findViewById(R.id.btn_edit_birthday)).setText("1990-01-01");
        ((EditText) activity.findViewById(R.id.edit_flight)).setText("KE123");
        ((TextView) activity.findViewById(R.id.edit_entry_date)).setText("2020-03-01");

        // performClick runs the handler synchronously, so the assertion right after it sees the
        // state before any reply.
        activity.findViewById(R.id.btn_edit).performClick();
        // the click only sends: the reply is handled once the task has ended
        assertFalse(activity.isFinishing());

        // Only after the looper is drained does the reply finish the activity and start
        // MainActivity.
        idleUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void departurePickerOpensWhileEntryDateShowsItsHint() {
        EditInfoActivity activity = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        // The entry-date field is never set here, so it still shows its hint; the departure picker
        // must open anyway, and getLatestDialog returns the newest dialog shown.
        activity.findViewById(R.id.edit_departure_date).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    /** A task's reply is handled on the main thread once the task has ended. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The first idle handles a reply that is already posted without sleeping. After 50 misses
        // the method returns quietly, and the caller's own assertion then fails.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void chinaButtonShowsStateSpinnerOthersHideIt() {
        // This screen is built with no seeded record or passport, since only its buttons and
        // spinner are exercised.
        EditInfo2Activity activity = Robolectric.buildActivity(EditInfo2Activity.class).setup().get();
        View spinner = activity.findViewById(R.id.spinner_china_states);
        activity.findViewById(R.id.btn_china_test).performClick();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The China choice fills the state adapter with three entries.
        assertEquals(3, activity.stateAdapter.getCount());
        activity.findViewById(R.id.btn_korea_test).performClick();
        // GONE rather than INVISIBLE, so the spinner no longer takes up layout space.
        assertEquals(View.GONE, spinner.getVisibility());
    }
}
