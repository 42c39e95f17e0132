/*
 * Gives the shadow package manager a made-up signing certificate, runs SplashActivity through its
 * full start, reads the title, message and button of the latest dialog, and compares them with
 * string resources. The test then clicks the button and expects the splash screen to be finishing.
 * Firebase and Glide are torn down after each test so their process-wide instances do not carry
 * over into the next one.
 */
package com.fenvavel.corona;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.Signature;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvavel.corona.kotlin.activity.SplashActivity;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app as Android starts it: App, then the launcher. Its signature check refuses this host, so the first screen
 * is the refusal dialog. With -Dstart.print=true it prints what that screen shows (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
        Glide.tearDown();
    }

    @Test
    public void launcherShowsItsFirstScreen() {
        // A device always holds the installed app's signing certificate; here it is this build's own, not the
        // release one the check wants.
        Application app = RuntimeEnvironment.getApplication();
        // getInternalMutablePackageInfo changes the record the shadow package manager returns, so
        // the launcher's signature query sees this certificate; it has to be set before setup runs
        // the check.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("01020304")};
        // setup takes the activity through create, start and resume, so the signature check and
        // its dialog both happen here.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // getLatestDialog returns the most recently created dialog, so this relies on the refusal
        // dialog being the last one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
        String message = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
        TextView button = dialog.findViewById(R.id.dialog_ok);
        // Boolean.getBoolean reads a JVM system property rather than parsing a string, so the
        // print only happens when the property is set; the assertions run either way.
        if (Boolean.getBoolean("start.print")) {
            System.out.println("First screen: " + splash.getClass().getSimpleName() + ", dialog \"" + title + "\": "
                    + message + " [" + button.getText() + "]");
        }
        assertEquals(splash.getString(R.string.renewal_text33), title);
        assertEquals(splash.getString(R.string.renewal_text_429), message);
        assertEquals(splash.getString(R.string.renewal_text_430), button.getText().toString());
        // Clicking OK must close the launcher; isFinishing becomes true as soon as finish has been
        // called.
        button.performClick();
        assertTrue(splash.isFinishing());
    }
}
