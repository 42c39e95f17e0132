/*
 * One Robolectric test checks that the language screen, on create alone, starts the registration
 * form and finishes.
 */
package com.fenvavel.corona.kotlin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pass-through language screen opens the registration form and closes. */
@RunWith(RobolectricTestRunner.class)
public class NewLanguageSelectorActivityTest {

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void opensTheRegistrationForm() {
        // Only create() is run, so the start of NewInputInfoActivity and the finish must both
        // happen during creation.
        NewLanguageSelectorActivity activity = Robolectric.buildActivity(NewLanguageSelectorActivity.class).create().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewInputInfoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
