/*
 * Tests RenewalQrCodeActivity and RenewalQRListActivity. The QR tests seed a user and a health
 * record for the fixture passport and start the pass with that passport as the "psprnbr" extra.
 * They then wait for the QR drawable and the auth code, which appear only after the server
 * answers. The list test needs no server; it reads a companion saved in AppPreferences under
 * sharedCompanionData. tearDown resets Glide and FirebaseApp between runs.
 */
package com.fenvavel.corona.renewal;

import static com.fenvavel.corona.renewal.RenewalMenuFixtures.PASSPORT;
import static com.fenvavel.corona.renewal.RenewalMenuFixtures.await;
import static com.fenvavel.corona.renewal.RenewalMenuFixtures.b64;
import static com.fenvavel.corona.renewal.RenewalMenuFixtures.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.activity.RenewalQRListActivity;
import com.fenvavel.corona.renewal.activity.RenewalQrCodeActivity;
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

/** The QR pass of a stored user, the QR list of user and companions. */
@RunWith(RobolectricTestRunner.class)
public class RenewalQrCodeActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        server.store.clear();
        AppPreferences.put("passport", PASSPORT);
        AppPreferences.put("savePhone", b64("01012345678"));
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void storedUserGetsQrBitmapAndTheStoredAuthCode() throws Exception {
        user(server, "S", "S");
        // With this full record, including mofaIecYn "Y", the screen shows the tv_no_isolation
        // link. The link's dialog then carries renA_qr_exemption_yes.
        JsonObject health = server.store.record("health", PASSPORT);
        health.addProperty("psprnbr", PASSPORT);
        health.addProperty("telno1", "01012345678");
        health.addProperty("emd", "Unseo-dong");
        health.addProperty("brcdIssuDt", "20261215");
        health.addProperty("visitNations", "JP|FR");
        health.addProperty("authCode", "MO7Q2K");
        health.addProperty("mofaIecYn", "Y");
        RenewalQrCodeActivity activity = Robolectric.buildActivity(RenewalQrCodeActivity.class,
                new Intent().putExtra("psprnbr", PASSPORT)).setup().get();
        ImageView qr = activity.findViewById(R.id.iv_qr_code);
        // The drawable is set only after the response is handled, so it is null right after setup.
        await(() -> qr.getDrawable() != null);
        Drawable drawable = qr.getDrawable();
        // A positive intrinsic width shows that a real bitmap was set, not an empty drawable.
        assertTrue(drawable.getIntrinsicWidth() > 0);
        assertEquals("MO7Q2K", ((TextView) activity.findViewById(R.id.tv_self_isolation_2)).getText().toString());
        // qr_layout may turn visible on a later looper turn than the drawable, so it gets its own
        // wait.
        await(() -> activity.findViewById(R.id.qr_layout).getVisibility() == View.VISIBLE);
        assertEquals("M7654321", ((TextView) activity.findViewById(R.id.tv_cert_2_cert_state)).getText().toString());

        TextView exemption = activity.findViewById(R.id.tv_no_isolation);
        assertEquals(View.VISIBLE, exemption.getVisibility());
        exemption.performClick();
        String exempt = activity.getString(R.string.renA_qr_exemption_yes);
        // The dialog_message null check keeps the cast from failing on a latest dialog that has no
        // message view.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null && exempt.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString()));

        // btn_connect starts a view intent, and only its data string is compared.
        activity.findViewById(R.id.btn_connect).performClick();
        assertEquals("market://details?id=kr.go.safekorea.sqsm",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * The record lacks brcdIssuDt, the phone and the other fields, and the QR and auth code must
     * still appear.
     */
    @Test
    public void healthWithoutIssueDateStillShowsTheQr() throws Exception {
        user(server, "S", "S");
        JsonObject health = server.store.record("health", PASSPORT);
        health.addProperty("psprnbr", PASSPORT);
        health.addProperty("authCode", "MO7Q2K");
        RenewalQrCodeActivity activity = Robolectric.buildActivity(RenewalQrCodeActivity.class,
                new Intent().putExtra("psprnbr", PASSPORT)).setup().get();
        ImageView qr = activity.findViewById(R.id.iv_qr_code);
        await(() -> qr.getDrawable() != null);
        assertEquals("MO7Q2K", ((TextView) activity.findViewById(R.id.tv_self_isolation_2)).getText().toString());
    }

    @Test
    public void withoutPassportTheScreenCloses() {
        // Without a "psprnbr" extra, the screen finishes during setup and makes no request.
        RenewalQrCodeActivity activity = Robolectric.buildActivity(RenewalQrCodeActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listShowsUserAndCompanionsAndOpensThePickedQr() {
        AppPreferences.convertPutDataRenewal(
                new RenewalResponseData.CompanionList("M7654321", "F", "C1234567", "2026-12-15"), "sharedCompanionData");
        RenewalQRListActivity activity = Robolectric.buildActivity(RenewalQRListActivity.class,
                new Intent().putExtra("type", 10)).setup().get();
        // One idle is enough here, because the list is built from AppPreferences with no network
        // answer.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout list = activity.findViewById(R.id.qr_list_layout);
        // Two rows are expected: the user's own row first, then the companion's.
        assertEquals(2, list.getChildCount());
        assertEquals("M7654321", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("C1234567", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RenewalQrCodeActivity.class.getName(), started.getComponent().getClassName());
        // The picked companion's passport is passed on Base64-encoded, the form
        // RenewalQrCodeActivity expects in "psprnbr".
        assertEquals(b64("C1234567"), started.getStringExtra("psprnbr"));
    }
}
