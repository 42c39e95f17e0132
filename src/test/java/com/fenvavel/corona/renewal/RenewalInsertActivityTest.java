/*
 * Drives RenewalInsertActivity step by step, through phone, nation, companions, passport and
 * extra. It shares b64 and await with the other renewal tests. Full runs check that the user and
 * each companion are stored on the server under Base64 passports, and that the passport is kept in
 * AppPreferences. They also check that the companion screen lists the companions and that the
 * wizard hands over to RenewalAddInfoActivity. Shorter tests check moving back between steps and
 * the passport step's validation messages.
 */
package com.fenvavel.corona.renewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.renewal.activity.RenewalAddInfoActivity;
import com.fenvavel.corona.renewal.activity.RenewalCompanionDataActivity;
import com.fenvavel.corona.renewal.activity.RenewalInsertActivity;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** The registration wizard: five steps, the registration of the user and a companion, then the add-info screen. */
@RunWith(RobolectricTestRunner.class)
public class RenewalInsertActivityTest {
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

    /**
     * Encodes the UTF-8 bytes with NO_WRAP so no line break is appended. The result must equal
     * what the app sends, because it is used as the store key and the preference value.
     */
    static String b64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Polls for up to 250 rounds with a 20 ms sleep, about 5 s. Each round idles the main looper
     * first, so a condition made true by pending callbacks returns without sleeping. On timeout it
     * throws AssertionError, failing the calling test.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static void type(RenewalInsertActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles after the click so the step change and any dialog it posts are applied before the next
     * lookup.
     */
    private static void click(RenewalInsertActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fiveStepsRegisterUserAndCompanionThenOpenAddInfo() throws Exception {
        // the device's id, which every Android device has (Robolectric sets none)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        RenewalInsertActivity activity = Robolectric.buildActivity(RenewalInsertActivity.class).setup().get();
        type(activity, R.id.et_phone_korea, "01012345678");
        click(activity, R.id.btn_info_next);
        ListView nations = activity.findViewById(R.id.list_nation);
        // The row index is the position of "US" in Locale.getISOCountries(), so the nation list
        // must be in that array's order.
        nations.setItemChecked(Arrays.asList(Locale.getISOCountries()).indexOf("US"), true);
        click(activity, R.id.btn_nation_next);
        type(activity, R.id.et_companion_passport, "C7654321");
        // The typed passport is added as a companion before moving on; without the add the
        // companion record below would not exist.
        click(activity, R.id.btn_companion_add);
        click(activity, R.id.btn_companion_next);
        type(activity, R.id.et_passport, "M1234567");
        type(activity, R.id.et_passport_confirm, "M1234567");
        click(activity, R.id.btn_passport_next);
        click(activity, R.id.btn_extra_next);

        // The next activity is started only after the registrations are done, so waiting for it
        // means the store can be read.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        JsonObject user = server.store.find("user", b64("M1234567"));
        assertNotNull(user);
        assertEquals("01012345678", user.get("selfTelno").getAsString());
        assertEquals("US", user.get("visitNations").getAsString());
        JsonObject companion = server.store.find("user", b64("C7654321"));
        // The companion record links to the main user through mstrPsprnbr, holding the main
        // passport's Base64 form.
        assertEquals(b64("M1234567"), companion.get("mstrPsprnbr").getAsString());
        assertEquals(b64("M1234567"), AppPreferences.getString("passport"));
        Intent next = shadowOf(activity).peekNextStartedActivity();
        assertEquals(RenewalAddInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void companionsOfTheWizardAreStoredForTheCompanionScreens() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        RenewalInsertActivity activity = Robolectric.buildActivity(RenewalInsertActivity.class).setup().get();
        type(activity, R.id.et_phone_korea, "01012345678");
        click(activity, R.id.btn_info_next);
        ((ListView) activity.findViewById(R.id.list_nation)).setItemChecked(Arrays.asList(Locale.getISOCountries()).indexOf("US"), true);
        click(activity, R.id.btn_nation_next);
        // Two companions are added in this order, and the companion screen must list them in the
        // same order.
        for (String companion : new String[]{"C7654321", "D1234567"}) {
            type(activity, R.id.et_companion_passport, companion);
            click(activity, R.id.btn_companion_add);
        }
        click(activity, R.id.btn_companion_next);
        type(activity, R.id.et_passport, "M1234567");
        type(activity, R.id.et_passport_confirm, "M1234567");
        click(activity, R.id.btn_passport_next);
        click(activity, R.id.btn_extra_next);
        await(activity::isFinishing);

        RenewalCompanionDataActivity companions = Robolectric.buildActivity(RenewalCompanionDataActivity.class,
                new Intent().putExtra("type", 9)).setup().get();
        LinearLayout list = companions.findViewById(R.id.companion_list_layout);
        // No await is used: the rows must exist right after setup, built from what the wizard
        // saved.
        assertEquals(2, list.getChildCount());
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("C7654321"));
        assertTrue(((TextView) list.getChildAt(1)).getText().toString().startsWith("D1234567"));
    }

    @Test
    public void backGoesToThePreviousStepThenAsksToQuit() {
        RenewalInsertActivity activity = Robolectric.buildActivity(RenewalInsertActivity.class).setup().get();
        // Next on step 0 moves on even with no phone typed.
        click(activity, R.id.btn_info_next);
        assertNotNull(activity.findViewById(R.id.list_nation));
        // Back on the second step returns to step 0 and shows its layout again.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getStepIndex());
        assertNotNull(activity.findViewById(R.id.btn_info_next));
        // Back on step 0 asks for confirmation in a dialog instead of closing the screen.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void passportStepKeepsUserOnItWithItsMessage() {
        RenewalInsertActivity activity = Robolectric.buildActivity(RenewalInsertActivity.class).setup().get();
        // showStep(3) jumps straight to the passport step without filling the earlier ones.
        activity.showStep(3);
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = activity.findViewById(R.id.tv_passport_error);
        click(activity, R.id.btn_passport_next);
        // Both fields empty gives renb_passport_empty.
        assertEquals(activity.getString(R.string.renb_passport_empty), error.getText().toString());
        type(activity, R.id.et_passport, "M1234567");
        type(activity, R.id.et_passport_confirm, "M1234568");
        click(activity, R.id.btn_passport_next);
        // Fields that differ give renb_passport_mismatch. The message stays visible and the step
        // index stays at 3.
        assertEquals(activity.getString(R.string.renb_passport_mismatch), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(3, activity.getStepIndex());
    }
}
