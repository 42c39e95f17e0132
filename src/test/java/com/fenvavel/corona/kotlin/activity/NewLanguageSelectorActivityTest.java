package com.fenvavel.corona.kotlin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pass-through language screen opens the registration form and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewLanguageSelectorActivityTest {

    @Test
    public void opensTheRegistrationForm() {
        NewLanguageSelectorActivity activity = Robolectric.buildActivity(NewLanguageSelectorActivity.class).create().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewInputInfoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
