/*
 * Checks where the splash screen routes. routeAfterTwoSeconds builds SplashActivity, advances the
 * main looper by 2000 ms, asserts the splash finished and returns the intent it started. Each test
 * varies only whether a passport is stored under psprnbr before that call.
 */
package com.fenvavel.corona.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.kotlin.NewLanguageSelectorActivity;
import com.fenvavel.corona.kotlin.SplashActivity;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.prefs.PrefsHolder;

/** The oldest version's splash: after 2 s it opens home when a passport is stored, else the language screen. */
@RunWith(RobolectricTestRunner.class)
public class OldSplashTest {

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
        // Resets Glide's process-wide instance so the next test starts without images or state
        // left from this one.
        Glide.tearDown();
    }

    private Intent routeAfterTwoSeconds() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the looper's clock ahead instead of waiting, running every task posted
        // with a delay of up to 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void storedPassportOpensHome() {
        PrefsHolder.prefs.edit().putString("psprnbr", "M1234567").commit();
        assertEquals(MainActivity.class.getName(), routeAfterTwoSeconds().getComponent().getClassName());
    }

    @Test
    public void noPassportOpensLanguageChoice() {
        // Nothing is put under psprnbr in this test, so the splash takes the branch without a
        // stored passport.
        assertEquals(NewLanguageSelectorActivity.class.getName(), routeAfterTwoSeconds().getComponent().getClassName());
    }
}
