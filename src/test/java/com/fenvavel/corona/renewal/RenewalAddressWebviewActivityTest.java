/*
 * Exercises both input paths of RenewalAddressWebviewActivity, which hands its address back as a
 * RESULT_OK intent. In the Korean path the web page loaded from the server calls
 * AddressJsInterface.setAddress. In the English path the second tab's search field queries the
 * server and a row of the result list is tapped. Each test checks that the activity finishes and
 * reads the extras of its result intent, including the isEnglish flag that tells the two paths
 * apart.
 */
package com.fenvavel.corona.renewal;

import static com.fenvavel.corona.renewal.RenewalInsertActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvavel.corona.R;
import com.fenvavel.corona.renewal.activity.RenewalAddressWebviewActivity;
import com.fenvavel.corona.renewal.utils.AddressSearchEditText;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The address screen: the Korean page's bridge and the English search both return the address to the caller. */
@RunWith(RobolectricTestRunner.class)
public class RenewalAddressWebviewActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        server.store.clear();
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void pageBridgeReturnsTheAddress() {
        RenewalAddressWebviewActivity activity =
                Robolectric.buildActivity(RenewalAddressWebviewActivity.class, new Intent()).setup().get();
        WebView webView = activity.findViewById(R.id.daum_webView);
        // The web view must load appins/get_juso.do from the server's base URL, so the page and
        // its bridge come from the same host the tests serve.
        assertEquals(server.baseUrl() + "appins/get_juso.do", shadowOf(webView).getLastLoadedUrl());
        // Calls the bridge method directly, as the page's script would. Arguments are positional:
        // postNo comes from the first and addressBname from the ninth ("Sejongno").
        activity.new AddressJsInterface().setAddress("03171", "Sejong-daero 209", "1111011900", "Seoul", "Jongno-gu",
                "11110", "111103100012", "Sejong-daero 209", "Sejongno", "1111011900100010000000001", "Government Complex");
        // Idling runs any work the bridge posted to the main looper before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("03171", result.getStringExtra("postNo"));
        assertEquals("Sejongno", result.getStringExtra("addressBname"));
        // The default of true makes a missing extra fail, so the flag must be present and false.
        assertFalse(result.getBooleanExtra("isEnglish", true));
    }

    @Test
    public void englishSearchReturnsThePickedAddress() throws Exception {
        RenewalAddressWebviewActivity activity =
                Robolectric.buildActivity(RenewalAddressWebviewActivity.class, new Intent()).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 must switch the screen to the English search layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.english_search_layout).getVisibility());
        AddressSearchEditText search = activity.findViewById(R.id.et_search);
        search.setText("gonghang");
        // Both the down and the up Enter events are sent, as a keyboard would, so the search
        // starts whichever of the two the field reacts to.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView list = activity.findViewById(R.id.recyclerAddress);
        // Waits until the server's answer has filled the adapter with exactly one match for
        // "gonghang".
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Robolectric does not lay views out by itself. Measuring and laying the list out at 480
        // by 800 makes the RecyclerView create its rows, so getChildAt(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("22382", result.getStringExtra("postNo"));
        assertEquals("272 Gonghang-ro, Jung-gu, Incheon", result.getStringExtra("adres"));
        // The default of false makes a missing extra fail, so this path must mark the result as
        // English.
        assertTrue(result.getBooleanExtra("isEnglish", false));
    }
}
