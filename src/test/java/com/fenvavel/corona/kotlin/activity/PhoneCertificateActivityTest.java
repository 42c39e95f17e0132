/*
 * Walks the phone-certification wizard against the shared StandInServer's SMS records, in this
 * order: start, roaming choice, request, a wrong code, the right code, done. idleUntil is shared
 * with the other activity tests in this package. It pumps the main looper and sleeps between
 * checks so that work finished on other threads can post its result back. click taps a view and
 * idles once, which is enough for changes that are posted straight to the main thread.
 */
package com.fenvavel.corona.kotlin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvavel.corona.R;
import com.google.firebase.FirebaseApp;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The phone-certification wizard against the stand-in server's SMS certification. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCertificateActivityTest {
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
     * Idles once before the first check, so a condition already met after pending work returns
     * with no sleep. Otherwise it polls at most 100 times, 50 ms apart, which is about five
     * seconds. It returns silently on timeout, so callers assert afterwards and a slow server
     * shows up as a failed assertion.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roamingPhoneCertifiedBySmsGoesBackToTheForm() throws Exception {
        // These extras mark the Korean number as already certified. The screen shows it in
        // tv_cert_korea, and the final result must carry it through unchanged next to the roaming
        // data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneCertificateActivity.class)
                .putExtra("certPassportNum", "M1234567")
                .putExtra("activityType", 0)
                .putExtra("isCertificatedInKorea", true)
                .putExtra("certificatedInKorea", "01012345678");
        PhoneCertificateActivity activity = Robolectric.buildActivity(PhoneCertificateActivity.class, intent).setup().get();
        assertEquals("01012345678", ((TextView) activity.findViewById(R.id.tv_cert_korea)).getText().toString());

        click(activity, R.id.btn_cert_start);
        click(activity, R.id.btn_cert_roaming);
        ((EditText) activity.findViewById(R.id.et_cert_nation)).setText("JP");
        ((EditText) activity.findViewById(R.id.et_cert_phone)).setText("819012345678");
        click(activity, R.id.btn_cert_request);
        TextView message = activity.findViewById(R.id.tv_cert_message);
        // The request is answered asynchronously, so the test waits until any message appears
        // before checking that it is k10_cert_sent.
        idleUntil(() -> message.getText().length() > 0);
        assertEquals(activity.getString(R.string.k10_cert_sent), message.getText().toString());
        // The test cannot receive the SMS, so it reads the generated code from the sms record,
        // which is keyed by the passport number.
        String code = server.store.find("sms", "M1234567").get("crtfcNo").getAsString();

        // a wrong number is refused and the wizard stays on step 2
        ((EditText) activity.findViewById(R.id.et_cert_number)).setText(code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.btn_cert_confirm);
        // The confirm reply also arrives asynchronously, so the test waits for the exact
        // wrong-number text.
        idleUntil(() -> message.getText().toString().equals(activity.getString(R.string.k10_cert_wrong_number)));
        assertEquals(activity.getString(R.string.k10_cert_wrong_number), message.getText().toString());
        // A wrong code must leave isCertificatedRoaming false; otherwise the done step would be
        // reachable without the right code.
        assertFalse(activity.isCertificatedRoaming);

        ((EditText) activity.findViewById(R.id.et_cert_number)).setText(code);
        click(activity, R.id.btn_cert_confirm);
        // btn_cert_done is found only after a successful confirmation, so its presence is the wait
        // condition.
        idleUntil(() -> activity.findViewById(R.id.btn_cert_done) != null);
        click(activity, R.id.btn_cert_done);

        // Tapping done finishes with RESULT_OK. The result carries the roaming number and nation
        // and keeps both Korean extras, so the calling form gets the full state.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("isCertificatedRoaming", false));
        assertEquals("819012345678", result.getStringExtra("certificatedRoaming"));
        assertEquals("JP", result.getStringExtra("roamingNation"));
        assertTrue(result.getBooleanExtra("isCertificatedInKorea", false));
        assertEquals("01012345678", result.getStringExtra("certificatedInKorea"));
    }
}
