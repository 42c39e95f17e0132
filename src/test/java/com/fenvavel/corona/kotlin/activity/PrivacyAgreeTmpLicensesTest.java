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
        android.content.pm.PackageInfo info = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("0102")};
        LicensesActivity a = Robolectric.buildActivity(LicensesActivity.class).setup().get();
        assertNotNull(a.findViewById(android.R.id.content));
        org.junit.Assert.assertFalse(a.isFinishing());
    }
}
