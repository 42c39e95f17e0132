/*
 * One Robolectric test opens the licenses screen after giving the package a signing certificate,
 * then checks the first and fourth text rows of its layout.
 */
package com.fenvavel.corona.kotlin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvavel.corona.R;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicensesActivityTest {

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void showsTheLicencesLayout() {
        // A device always holds the installed app's signing certificate, which the screen's check reads.
        Application app = RuntimeEnvironment.getApplication();
        // getInternalMutablePackageInfo edits the record the package manager returns, so the
        // activity's later package lookup sees this signature array.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("01020304")};
        LicensesActivity activity = Robolectric.buildActivity(LicensesActivity.class).setup().get();
        // Rows are reached by position: content root, then its first child, then that child's
        // first child. Changing the layout's nesting or order breaks these lookups.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup list = (ViewGroup) scroll.getChildAt(0);
        // Row 0 holds the k9_licenses text and row 3 the licence_retrofit text.
        assertEquals(activity.getString(R.string.k9_licenses), ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(activity.getString(R.string.licence_retrofit), ((TextView) list.getChildAt(3)).getText().toString());
    }
}
