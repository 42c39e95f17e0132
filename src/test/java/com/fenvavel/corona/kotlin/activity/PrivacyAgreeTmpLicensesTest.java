package com.fenvavel.corona.kotlin.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyAgreeTmpLicensesTest {
    @Test
    public void licences() {
        assertNotNull(Robolectric.buildActivity(LicensesActivity.class).setup().get());
    }
}
