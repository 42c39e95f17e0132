/*
 * Drives RenewalMainActivity under Robolectric against the shared StandInServer. Each test seeds
 * the server's store before the activity is built. The answers arrive off the main thread, so
 * every check goes through await, which idles the main looper and polls. setUp clears the store
 * and saves the encoded passport in AppPreferences, where the activity finds whose data to
 * request. tearDown resets FirebaseApp and Glide so the next Robolectric run starts from scratch.
 * child, text and shown read back the fragment in R.id.frameLayout, a TextView's text and the
 * labels of any shown dialog.
 */
package com.fenvavel.corona.renewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.renewal.activity.RenewalMainActivity;
import com.fenvavel.corona.renewal.fragment.RenewalMainDefaultFragment;
import com.fenvavel.corona.renewal.fragment.RenewalMainIsolationBandFragment;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** Home against the stand-in server: the user type and child screen it stored, and a failed request. */
@RunWith(RobolectricTestRunner.class)
public class RenewalMainActivityTest {
    /**
     * Base64 with NO_WRAP gives a single-line string with no trailing newline. The same value can
     * then key the store's records, the AppPreferences entry and the "psprnbr" fields without a
     * mismatch.
     */
    private static final String PASSPORT =
            Base64.encodeToString("M1234567".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        // The store belongs to a shared server that outlives a single test, so records left by an
        // earlier test would otherwise change what this one sees.
        server.store.clear();
        AppPreferences.put("passport", PASSPORT);
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.shared();
        FirebaseApp.clearInstancesForTest();
        Glide.tearDown();
    }

    @Test
    public void registeredUserSeesTypeAndDefaultScreenWithStoredState() throws Exception {
        // The test fills in the stored record itself rather than a copy. Additions made later to
        // the same selfcheck list are picked up by refreshAll below.
        JsonObject user = server.store.record("user", PASSPORT);
        user.addProperty("psprnbr", PASSPORT);
        // With "S" here, isPassportVerified becomes true and tv_passport_cert shows
        // main_passport_verified. The menu test shows the "F" case.
        user.addProperty("psprnbrVrifySe", "S");
        JsonObject check = new JsonObject();
        check.addProperty("psprnbr", PASSPORT);
        check.addProperty("dgnssDt", "2026-12-15 09:30:00");
        server.store.list("selfcheck", PASSPORT).add(check);
        // There is no islGb in this qrant record, and the default fragment is attached. The
        // isolation test sets islGb to "2" and gets the band fragment instead.
        server.store.record("qrant", PASSPORT).addProperty("taPrearngedate", "20200301");

        RenewalMainActivity main = Robolectric.buildActivity(RenewalMainActivity.class).setup().get();
        // The fragment, the last self-check and the verification flag can land on different looper
        // turns. Waiting for all three keeps the text assertions below from racing the responses.
        await(() -> child(main) instanceof RenewalMainDefaultFragment && main.getLastSelfCheckData() != null
                && main.isPassportVerified());

        assertEquals(main.getString(R.string.renewal_text225), text(main, R.id.tv_user_type));
        assertEquals(main.getString(R.string.main_passport_verified), text(main, R.id.tv_passport_cert));
        assertEquals(main.getString(R.string.main_last_self_check, "2026-12-15 09:30:00"),
                text(main, R.id.tv_last_self_check));
        // The activity stores the user type it derived from these records in AppPreferences, as
        // the string "3".
        assertEquals("3", AppPreferences.getString("userType"));
        // shown searches every dialog shown so far, not just the latest. Two notices are expected
        // here, and either may be on top.
        assertTrue(shown(main.getString(R.string.renewal_text283)));
        assertTrue(shown(main.getString(R.string.alert_leave_14days)));

        // deepCopy makes the second entry a separate object. Adding the same object again and then
        // changing its time would rewrite the first entry as well.
        check = check.deepCopy();
        check.addProperty("dgnssDt", "2026-12-16 08:00:00");
        server.store.list("selfcheck", PASSPORT).add(check);
        // refreshAll requests the data again, and the line must then carry the newer entry's time.
        main.refreshAll();
        await(() -> text(main, R.id.tv_last_self_check).contains("2026-12-16 08:00:00"));

        // The menu is started for a result, so it appears in getNextStartedActivityForResult
        // rather than getNextStartedActivity.
        main.findViewById(R.id.btn_menu).performClick();
        assertEquals("com.fenvavel.corona.renewal.activity.RenewalMenuActivity",
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void isolationUserSeesBandScreen() throws Exception {
        // The user record holds only the passport, and the qrant record holds only islGb "2". That
        // is enough to select the band fragment and the renewal_text86 user type.
        server.store.record("user", PASSPORT).addProperty("psprnbr", PASSPORT);
        server.store.record("qrant", PASSPORT).addProperty("islGb", "2");

        RenewalMainActivity main = Robolectric.buildActivity(RenewalMainActivity.class).setup().get();
        await(() -> child(main) instanceof RenewalMainIsolationBandFragment);

        assertEquals(main.getString(R.string.renewal_text86), text(main, R.id.tv_user_type));
        assertTrue(shown(main.getString(R.string.renewal_text282)));
        main.findViewById(R.id.btn_band_setting).performClick();
        assertEquals("com.fenvavel.corona.renewal.activity.RenewalSmartBandSettingActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back does not finish the screen here. It opens a quit dialog, whose cancel label is
        // checked.
        main.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.renewal_text224),
                ((TextView) quit.findViewById(R.id.dialog_cancel)).getText().toString());
    }

    @Test
    public void serverDownShowsTheErrorNotice() throws Exception {
        // With the server stopped, the activity's requests fail and it falls back to its error
        // notice.
        server.stop();

        RenewalMainActivity main = Robolectric.buildActivity(RenewalMainActivity.class).setup().get();
        // The null check on dialog_message guards against a showing dialog whose layout lacks that
        // view. The casts below would fail on such a dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.renewal_text218),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(main.getString(R.string.renewal_text219),
                ((TextView) dialog.findViewById(R.id.dialog_ok)).getText().toString());
        // After the failed request, no fragment is ever attached to the frame.
        assertNull(child(main));
    }

    /** Whether a shown dialog carries the text (as message or button). */
    private static boolean shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A text may sit in either the message or the OK button, so both ids are tried on each
            // dialog.
            for (int id : new int[] {R.id.dialog_message, R.id.dialog_ok}) {
                TextView view = dialog.findViewById(id);
                // findViewById gives null when this dialog's layout has no view with that id, and
                // that dialog is then skipped.
                if (view != null && text.equals(view.getText().toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Fragment child(RenewalMainActivity main) {
        // This returns null when nothing has been attached to the frame yet. The failure test
        // relies on that.
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static String text(RenewalMainActivity main, int id) {
        // The cast assumes the id names a TextView in the activity's layout. A missing view fails
        // with a NullPointerException.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the condition holds, up to 5 s (the answers come from OkHttp's thread). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 250 tries with 20 ms sleeps put the limit at about 5 s. A condition that already holds
        // returns after a single idle, with no sleep.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The pause gives OkHttp's thread time to post its callback before the next idle runs
            // it.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
