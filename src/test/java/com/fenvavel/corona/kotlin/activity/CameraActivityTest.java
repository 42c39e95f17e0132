/*
 * Registers one camera, "0", with a 640x480 JPEG size and grants the camera permission, then
 * drives CameraActivity and CameraCompanionActivity through Robolectric's camera2 shadows.
 * openPreview fires the surface callbacks and polls the private captureSession field until the
 * preview session exists, reading private state through reflection. RecordingSession stands in for
 * the session, counting capture calls and completing them frame by frame, so a finished photo can
 * be shown to cause exactly one capture. Text recognition results are injected through
 * FirebaseVisionTextRecognizer.setTextForTest and cleared after each test together with the
 * Firebase instances.
 */
package com.fenvavel.corona.kotlin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;

import com.fenvavel.corona.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.shadows.TotalCaptureResultBuilder;

/** The passport cameras: camera2 preview and capture on Robolectric's camera, and the recognised number handed back. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so opening the camera needs no prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Shadow.extract returns the Robolectric shadow behind the characteristics, which lets
        // their values be set.
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        // the map keeps internal formats: JPEG output sizes are listed under HAL_PIXEL_FORMAT_BLOB (0x21)
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x21, new Size(640, 480)).build());
        // Adds camera "0" with the characteristics above to the shadow camera manager, so the
        // screens find it when they list cameras.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
    }

    @After
    public void tearDown() {
        // Clears the injected text so that the next test does not receive it.
        FirebaseVisionTextRecognizer.setTextForTest(null);
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void previewOpensOnTheSurfaceAndTheShutterCaptures() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        openPreview(activity);
        SurfaceView surfaceView = activity.findViewById(R.id.surfaceView);
        // the preview is sized to 360dp wide, taller than wide
        assertTrue(surfaceView.getLayoutParams().height > surfaceView.getLayoutParams().width);

        // Shutter click followed by draining the main looper: the capture must run without error
        // and leave the screen open.
        activity.findViewById(R.id.take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCompletedPhotoRestartsThePreviewOnce() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        openPreview(activity);
        // The activity's private captureCallback and a request built from its requestBuilder, both
        // read through reflection.
        assertOneCompletionSettles((CameraCaptureSession.CaptureCallback) field(activity, "captureCallback"),
                ((CaptureRequest.Builder) field(activity, "requestBuilder")).build());
    }

    @Test
    public void aCompletedCompanionPhotoRestartsThePreviewOnce() throws Exception {
        CameraCompanionActivity activity = Robolectric.buildActivity(CameraCompanionActivity.class).setup().get();
        openPreview(activity);
        // The companion screen exposes both through getters, so no reflection is needed.
        assertOneCompletionSettles(activity.getCaptureCallback(), activity.getCaptureRequestBuilder().build());
    }

    @Test
    public void closingTheCameraScreensReleasesTheCamera() throws Exception {
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class).setup();
        openPreview(camera.get());
        // The device is kept before destroy; afterwards createCaptureRequest must throw
        // IllegalStateException, as camera2 does for a closed device.
        CameraDevice device = (CameraDevice) field(camera.get(), "cameraDevice");
        camera.pause().stop().destroy();
        assertThrows(IllegalStateException.class, () -> device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW));

        ActivityController<CameraCompanionActivity> companion = Robolectric.buildActivity(CameraCompanionActivity.class).setup();
        openPreview(companion.get());
        CameraDevice companionDevice = companion.get().getCameraDevice();
        companion.pause().stop().destroy();
        assertThrows(IllegalStateException.class, () -> companionDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW));
    }

    @Test
    public void recognisedPassportNumberGoesBackToTheCaller() throws Exception {
        // Recognised text in passport zone form; the caller should get back M12345678, read from
        // the second line.
        FirebaseVisionTextRecognizer.setTextForTest("P<KORHONG<<GILDONG\nM12345678<7KOR8001014M3001019");
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // recognizeText is private in CameraActivity, so it is called through reflection.
        Method recognize = CameraActivity.class.getDeclaredMethod("recognizeText", Bitmap.class);
        recognize.setAccessible(true);
        // A blank 40x30 bitmap is enough because the recognised text comes from setTextForTest.
        recognize.invoke(activity, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // Draining the main looper delivers the recognition result before the checks run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("M12345678", shadowOf(activity).getResultIntent().getStringExtra("certPassportNum"));
    }

    @Test
    public void companionCameraReturnsTheNumberWithItsRowAndStaysOpenWithoutOne() {
        // companionPosition 3 must come back unchanged in the result, along with the number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraCompanionActivity.class)
                .putExtra("companionPosition", 3);
        ActivityController<CameraCompanionActivity> controller = Robolectric.buildActivity(CameraCompanionActivity.class, intent).setup();
        CameraCompanionActivity activity = controller.get();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

        // Text without a passport number: the screen has to stay open for another attempt.
        FirebaseVisionTextRecognizer.setTextForTest("REPUBLIC OF KOREA PASSPORT");
        activity.recognizeText(bitmap);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no passport number read: the camera stays open", activity.isFinishing());

        // Here the number E98765432 appears after other words and must be picked out of the free
        // text.
        FirebaseVisionTextRecognizer.setTextForTest("PASSPORT NO. E98765432");
        activity.recognizeText(bitmap);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("E98765432", result.getStringExtra("certPassportNum"));
        assertEquals(3, result.getIntExtra("companionPosition", -1));
    }

    /** The surface appears, as on a device; waits (at most 5 s) for the camera's preview session. */
    private static void openPreview(Activity activity) throws Exception {
        // The screen's SurfaceView is looked up, and its fake holder receives the callbacks the
        // activity registered.
        SurfaceView surfaceView = activity.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surfaceView)).getFakeSurfaceHolder();
        // Calls surfaceCreated on every registered callback, the way a device does when the
        // surface appears.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Opening the camera and setting up the session finish asynchronously, so the helper polls
        // up to 50 times, sleeping 100 ms and draining the main looper each time.
        for (int i = 0; i < 50 && field(activity, "captureSession") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // field looks only at the activity's own class, so each screen must declare captureSession
        // itself rather than inherit it.
        assertNotNull("the preview session is configured", field(activity, "captureSession"));
    }

    /** The photo's capture completes, then the camera runs three frames: it is sent one capture, not a stream of them. */
    private static void assertOneCompletionSettles(CameraCaptureSession.CaptureCallback callback, CaptureRequest request) {
        // A fresh session counts only the captures this callback sends.
        RecordingSession session = new RecordingSession();
        TotalCaptureResult result = TotalCaptureResultBuilder.newBuilder().build();
        // The callback first receives the photo's completion; the three frames that follow
        // complete any capture it sent and report the repeating request, so a callback that
        // captures again on every completion would push the count above one.
        callback.onCaptureCompleted(session, request, result);
        for (int frame = 0; frame < 3; frame++) {
            session.runFrame(request, result);
        }
        assertEquals(1, session.captures);
    }

    /** The camera's session as the screens use it: counts the captures sent and completes them frame by frame. */
    private static final class RecordingSession extends CameraCaptureSession {
        /**
         * Callbacks of captures that were sent but have not completed yet; runFrame completes
         * them.
         */
        final List<CaptureCallback> pending = new ArrayList<>();
        /**
         * Callback of the latest repeating request, reported once per frame.
         */
        CaptureCallback repeating;
        /**
         * Number of capture calls; the tests expect exactly one.
         */
        int captures;

        /** One frame: each capture sent so far completes, and the repeating request reports its frame. */
        void runFrame(CaptureRequest request, TotalCaptureResult result) {
            // The list is copied and then cleared, so a capture sent from inside a completion
            // waits for the next frame and does not change the list while it is being looped over.
            List<CaptureCallback> done = new ArrayList<>(pending);
            pending.clear();
            for (CaptureCallback callback : done) {
                callback.onCaptureCompleted(this, request, result);
            }
            if (repeating != null) {
                repeating.onCaptureCompleted(this, request, result);
            }
        }

        @Override public int capture(CaptureRequest request, CaptureCallback callback, Handler handler) {
            // Every call is counted, with or without a callback; the running count is returned as
            // the sequence id.
            captures++;
            if (callback != null) {
                pending.add(callback);
            }
            return captures;
        }

        @Override public int setRepeatingRequest(CaptureRequest request, CaptureCallback callback, Handler handler) {
            // Replaces any earlier repeating callback; a null callback stops the per-frame
            // reports.
            repeating = callback;
            return 0;
        }

        @Override public CameraDevice getDevice() { return null; }
        @Override public void prepare(Surface surface) { }
        @Override public void prepare(int maxCount, Surface surface) { }
        @Override public void tearDown(Surface surface) { }
        @Override public void finalizeOutputConfigurations(List<OutputConfiguration> configs) { }
        /**
         * Burst calls throw, so a screen that used them would fail the test.
         */
        @Override public int captureBurst(List<CaptureRequest> requests, CaptureCallback callback, Handler handler) { throw new UnsupportedOperationException(); }
        @Override public int setRepeatingBurst(List<CaptureRequest> requests, CaptureCallback callback, Handler handler) { throw new UnsupportedOperationException(); }
        @Override public void stopRepeating() { }
        @Override public void abortCaptures() { }
        @Override public boolean isReprocessable() { return false; }
        @Override public Surface getInputSurface() { return null; }
        @Override public void close() { }
    }

    /**
     * Reads a field declared by the runtime class only; getDeclaredField does not search
     * superclasses and throws NoSuchFieldException when the name is missing.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
