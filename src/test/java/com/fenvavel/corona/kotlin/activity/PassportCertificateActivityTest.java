/*
 * Drives the passport screen with Robolectric against the shared StandInServer. Each test rebuilds
 * the store with one user, M1111111, whose nationality is CHINA and whose phone is certified "S",
 * and also puts that number in AppPreferences. openAndLoad builds the activity and waits until
 * selectInfoData holds that user, so every test starts from loaded data. The tests then type a
 * number, tap complete, and read back the store, AppPreferences, the started activity or the
 * dialog. tearDown clears the recognizer's injected text and the FirebaseApp instances so neither
 * carries into the next test.
 */
package com.fenvavel.corona.kotlin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;
import com.google.gson.JsonObject;

import app.dialog.CallAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** Passport verification against the stand-in server: the stored user's data, the duplicate check, the registration. */
@RunWith(RobolectricTestRunner.class)
public class PassportCertificateActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        // Clearing first keeps records written by an earlier test, such as the E2222222 user, out
        // of this one.
        server.store.clear();
        JsonObject user = server.store.record("user", "M1111111");
        user.addProperty("psprnbr", "M1111111");
        user.addProperty("nlty", "CHINA");
        user.addProperty("selfTelno", "01011112222");
        user.addProperty("selfTelnoCrtfc", "S");
        // The screen loads this stored passport number on creation; the first test checks that it
        // is replaced by the newly verified number.
        AppPreferences.put("psprnbr", "M1111111");
    }

    @After
    public void tearDown() {
        // Resets the text injected in the scan test so that a later recognizer use does not return
        // "PASSPORT M7654321".
        FirebaseVisionTextRecognizer.setTextForTest(null);
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * setup() can return before the user data arrives, so this polls with idleUntil until
     * selectInfoData is set. The nationality check then fails at once if some other record was
     * loaded.
     */
    private PassportCertificateActivity openAndLoad() throws Exception {
        PassportCertificateActivity activity = Robolectric.buildActivity(PassportCertificateActivity.class).setup().get();
        PhoneCertificateActivityTest.idleUntil(() -> activity.selectInfoData != null);
        assertEquals("CHINA", activity.selectInfoData.getNlty());
        return activity;
    }

    @Test
    public void aNewPassportIsCheckedAndRegisteredAsVerified() throws Exception {
        PassportCertificateActivity activity = openAndLoad();
        ((EditText) activity.findViewById(R.id.input_passport_number)).setText("e2222222");
        activity.findViewById(R.id.btn_completed).performClick();
        PhoneCertificateActivityTest.idleUntil(activity::isFinishing);

        // The input was lower case "e2222222", so finding the record under "E2222222" shows the
        // number is upper-cased before it is sent. The CHINA nationality on the new record shows
        // the loaded user's data was carried over.
        JsonObject verified = server.store.find("user", "E2222222");
        assertNotNull(verified);
        assertEquals("S", verified.get("psprnbrVrifySe").getAsString());
        assertEquals("CHINA", verified.get("nlty").getAsString());
        assertEquals("E2222222", AppPreferences.getString("psprnbr"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShortOrAlreadyRegisteredPassportIsRefused() throws Exception {
        PassportCertificateActivity activity = openAndLoad();
        EditText input = activity.findViewById(R.id.input_passport_number);
        // Three characters fail the local length check: error_code_5 is set on the field and the
        // flow goes no further.
        input.setText("M12");
        activity.findViewById(R.id.btn_completed).performClick();
        assertEquals(activity.getString(R.string.error_code_5), String.valueOf(input.getError()));

        // A number that is already in the store is refused by the duplicate check. An alert dialog
        // shows, the screen stays open, and the existing record gets no psprnbrVrifySe.
        input.setText("M1111111");
        activity.findViewById(R.id.btn_completed).performClick();
        PhoneCertificateActivityTest.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CallAlertDialog);

        assertTrue(ShadowDialog.getLatestDialog() instanceof CallAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertNull(server.store.find("user", "M1111111").get("psprnbrVrifySe"));
    }

    @Test
    public void aScannedPassportFillsTheField() throws Exception {
        // Granting CAMERA before the click means the permission step passes at once, so the camera
        // intent is already started when it is read below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PassportCertificateActivity activity = openAndLoad();
        activity.findViewById(R.id.btn_camera).performClick();
        // the camera permission is granted already, so TedPermission reports it at once
        ShadowActivity.IntentForResult toCamera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), toCamera.intent.getComponent().getClassName());
        // The camera activity is built from the exact intent the passport screen started, so it
        // sees the extras the screen sent.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        // The recognizer returns this text whatever the image holds. The final assertion expects
        // only "M7654321" from it, which is the token after "PASSPORT".
        FirebaseVisionTextRecognizer.setTextForTest("PASSPORT M7654321");
        // recognizeText is private, so reflection is used to call it. A blank 40x30 bitmap is
        // enough because the injected text does not depend on the pixels.
        java.lang.reflect.Method recognize = CameraActivity.class.getDeclaredMethod("recognizeText", Bitmap.class);
        recognize.setAccessible(true);
        recognize.invoke(camera, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // Idling runs the recognizer's posted callback, which sets the camera's result before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // receiveResult delivers the camera's code and intent as the result of the original
        // request, as onActivityResult would, without a real activity switch.
        shadowOf(activity).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals("M7654321", ((EditText) activity.findViewById(R.id.input_passport_number)).getText().toString());
    }
}
