/*
 * Tests the signature pad screen by sending synthetic touch events to its pad view. draw and
 * drawAndSave have package visibility, and PrivacyAgreeActivityTest reuses drawAndSave to get a
 * real pad result. Save starts disabled, one stroke enables it and clear disables it again. Saving
 * finishes the screen with RESULT_OK and a PNG in imageByte.
 */
package com.fenvavel.corona.kotlin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.fenvavel.corona.R;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The signature pad: save is enabled once something is drawn, clear disables it, save returns the PNG. */
@RunWith(RobolectricTestRunner.class)
public class SignaturePadActivityTest {

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    /** Draws one stroke on the given pad view with touch events. */
    static void draw(View pad) {
        // All three events share the down time t, and their event times are 10 ms apart. Together
        // they form one stroke: down at (10,10), a move to (60,40), and up at the same point.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60f, 40f, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60f, 40f, 0));
    }

    /** Draws on a shown pad, saves, and returns the pad's result intent. */
    static Intent drawAndSave() {
        // visible() attaches the activity's window so the pad view is laid out and can take
        // touches. The idle then runs any layout work that was posted.
        SignaturePadActivity pad = Robolectric.buildActivity(SignaturePadActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        draw(pad.findViewById(R.id.simple_signature_pad));
        pad.findViewById(R.id.save_button).performClick();
        ShadowActivity shadow = shadowOf(pad);
        // These assertions sit inside the helper, so a save that fails to finish makes the calling
        // test fail here.
        assertTrue(pad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    @Test
    public void drawingEnablesSaveAndClearDisablesIt() {
        SignaturePadActivity pad = Robolectric.buildActivity(SignaturePadActivity.class).setup().visible().get();
        Button save = pad.findViewById(R.id.save_button);
        // Save is disabled before any stroke, so an empty pad cannot be saved.
        assertFalse(save.isEnabled());
        draw(pad.findViewById(R.id.simple_signature_pad));
        assertTrue(save.isEnabled());
        pad.findViewById(R.id.clear_button).performClick();
        assertFalse(save.isEnabled());
    }

    @Test
    public void saveReturnsThePngAsImageByte() {
        byte[] png = drawAndSave().getByteArrayExtra("imageByte");
        assertNotNull(png);
        // A PNG stream begins with byte 0x89 followed by ASCII P, N and G. Checking these four
        // bytes shows the signature was PNG-encoded without decoding the image.
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);
        assertEquals('N', png[2]);
        assertEquals('G', png[3]);
    }
}
