package com.fenvavel.corona.kotlin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;

import com.fenvavel.corona.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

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

/** The passport cameras: camera2 preview and capture on Robolectric's camera, and the recognised number handed back. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        // the map keeps internal formats: JPEG output sizes are listed under HAL_PIXEL_FORMAT_BLOB (0x21)
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x21, new Size(640, 480)).build());
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
    }

    @After
    public void tearDown() {
        FirebaseVisionTextRecognizer.setTextForTest(null);
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void previewOpensOnTheSurfaceAndTheShutterCaptures() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        SurfaceView surfaceView = activity.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Object session = null;
        for (int i = 0; i < 50 && session == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            session = field(activity, "captureSession");
        }
        assertNotNull("the preview session is configured", session);
        // the preview is sized to 360dp wide, taller than wide
        assertTrue(surfaceView.getLayoutParams().height > surfaceView.getLayoutParams().width);

        activity.findViewById(R.id.take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recognisedPassportNumberGoesBackToTheCaller() throws Exception {
        FirebaseVisionTextRecognizer.setTextForTest("P<KORHONG<<GILDONG\nM12345678<7KOR8001014M3001019");
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        Method recognize = CameraActivity.class.getDeclaredMethod("recognizeText", Bitmap.class);
        recognize.setAccessible(true);
        recognize.invoke(activity, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("M12345678", shadowOf(activity).getResultIntent().getStringExtra("certPassportNum"));
    }

    @Test
    public void companionCameraReturnsTheNumberWithItsRowAndStaysOpenWithoutOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraCompanionActivity.class)
                .putExtra("companionPosition", 3);
        ActivityController<CameraCompanionActivity> controller = Robolectric.buildActivity(CameraCompanionActivity.class, intent).setup();
        CameraCompanionActivity activity = controller.get();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

        FirebaseVisionTextRecognizer.setTextForTest("REPUBLIC OF KOREA PASSPORT");
        activity.recognizeText(bitmap);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no passport number read: the camera stays open", activity.isFinishing());

        FirebaseVisionTextRecognizer.setTextForTest("PASSPORT NO. E98765432");
        activity.recognizeText(bitmap);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("E98765432", result.getStringExtra("certPassportNum"));
        assertEquals(3, result.getIntExtra("companionPosition", -1));
    }

    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
