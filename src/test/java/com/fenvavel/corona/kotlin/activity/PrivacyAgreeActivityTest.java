/*
 * Opens the privacy screen with different intent extras and checks what it loads in its WebView,
 * its title and the sign button. activityType 11, 22 and 33 each pick an HTML page and a title.
 * privacyPolicy switches to an https URL containing "contents" and hides the sign button. The last
 * test chains into SignaturePadActivityTest.drawAndSave to get a real pad result, hands it back,
 * and checks that the screen finishes with the same bytes.
 */
package com.fenvavel.corona.kotlin.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvavel.corona.R;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The privacy screen: its types load their page and title, the policy hides the sign button, "go sign" leads to the pad. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreeActivityTest {

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * Runs the full create, start and resume sequence, so the WebView has already loaded its URL
     * when a test reads it.
     */
    private static PrivacyAgreeActivity open(Intent intent) {
        return Robolectric.buildActivity(PrivacyAgreeActivity.class, intent).setup().get();
    }

    @Test
    public void eachTypeLoadsItsPageAndTitle() {
        // Each row pairs an activityType, kept as a string and parsed below, with the file name
        // its URL must end in. The titles array is indexed in step with it, so reordering one
        // means reordering the other. For example, type 22 must load a URL ending in
        // "/privacy_2.html" and show renewal_text_440.
        String[][] types = {{"11", "privacy.html"}, {"22", "privacy_2.html"}, {"33", "privacy_1.html"}};
        int[] titles = {R.string.renewal_text_439, R.string.renewal_text_440, R.string.renewal_text_441};
        for (int i = 0; i < types.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyAgreeActivity.class);
            intent.putExtra("activityType", Integer.parseInt(types[i][0]));
            PrivacyAgreeActivity activity = open(intent);
            String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
            // The loaded URL is passed as the failure message, so a mismatch shows what was
            // actually loaded.
            assertTrue(url, url.endsWith("/" + types[i][1]));
            assertEquals(activity.getString(titles[i]), ((TextView) activity.findViewById(R.id.tv_title_name)).getText().toString());
            // The sign button stays visible for every numbered type; only the policy flag hides
            // it.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_go_sign).getVisibility());
        }
    }

    @Test
    public void privacyPolicyHidesTheSignButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyAgreeActivity.class);
        intent.putExtra("viewMore", true);
        intent.putExtra("privacyPolicy", true);
        PrivacyAgreeActivity activity = open(intent);
        // With viewMore and privacyPolicy both set, the button is GONE, so it takes no layout
        // space.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_go_sign).getVisibility());
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl().contains("contents"));
    }

    @Test
    public void thePolicyPageLoadsOverHttpsWithoutFileAccess() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyAgreeActivity.class);
        // Only privacyPolicy is set here, without viewMore, so the https rule and the file-access
        // setting are checked for that flag alone.
        intent.putExtra("privacyPolicy", true);
        WebView webView = open(intent).findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://"));
        assertFalse(webView.getSettings().getAllowFileAccess());
    }

    @Test
    public void goSignOpensThePadAndHandsItsSignatureBack() {
        // With no extras at all, the sign button is still present and its click must start the
        // pad.
        PrivacyAgreeActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PrivacyAgreeActivity.class));
        activity.findViewById(R.id.btn_go_sign).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(SignaturePadActivity.class.getName(), started.getComponent().getClassName());

        Intent padResult = SignaturePadActivityTest.drawAndSave();
        // receiveResult delivers the pad's intent as the result of the started request. The screen
        // then finishes with RESULT_OK, tags beforeActivity, and forwards imageByte unchanged,
        // which assertArrayEquals compares byte by byte.
        shadow.receiveResult(started, Activity.RESULT_OK, padResult);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("SignaturePadActivity", shadow.getResultIntent().getStringExtra("beforeActivity"));
        assertArrayEquals(padResult.getByteArrayExtra("imageByte"), shadow.getResultIntent().getByteArrayExtra("imageByte"));
    }
}
