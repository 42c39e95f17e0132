/*
 * Robolectric tests of the state the app sets up at start: once the Application exists,
 * AppPreferences and PrefsHolder share one preferences file; the renewal companion store removes
 * duplicates and holds at most nine entries; TamperCheck's helpers produce uppercase hex.
 */
package com.fenvavel.corona;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.kotlin.utils.TamperCheck;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs.PrefsHolder;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        // Removes FirebaseApp instances so that each test starts without the ones left by the
        // previous test.
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void appBindsBothPreferenceHoldersToOneFile() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The value is written through AppPreferences and read back through PrefsHolder, so it
        // only matches when both use the same file.
        AppPreferences.put("passport", "UEFTUzE=");
        // assertSame checks identity: PrefsHolder.prefs must be the very SharedPreferences object
        // Android caches for this name in private mode 0.
        assertSame(app.getSharedPreferences("com.fenvavel.corona", 0), PrefsHolder.prefs);
        assertEquals("UEFTUzE=", PrefsHolder.prefs.getString("passport", null));
    }

    @Test
    public void companionStoreDedupesAndKeepsNineEntries() {
        // Called only for its side effect, so that App has run before AppPreferences is used.
        RuntimeEnvironment.getApplication();
        AppPreferences.convertPutDataRenewal(companion("P0"), "sharedCompanionData");
        AppPreferences.convertPutDataRenewal(companion("P1"), "sharedCompanionData");
        // Storing P0 again moves it to the end instead of adding a copy, which gives P1, P0 with
        // the newest last.
        AppPreferences.convertPutDataRenewal(companion("P0"), "sharedCompanionData");
        ArrayList<RenewalResponseData.CompanionList> stored = AppPreferences.convertGetDataRenewal("sharedCompanionData");
        assertEquals("P1", stored.get(0).getCompanionPassportNum());
        assertEquals("P0", stored.get(1).getCompanionPassportNum());
        // P2 through P8 bring the list to nine (P1, P0, P2..P8), and P9 is then left out, so index
        // 8 holds P8: once nine are stored, a new passport is not added.
        for (int i = 2; i < 10; i++) {
            AppPreferences.convertPutDataRenewal(companion("P" + i), "sharedCompanionData");
        }
        stored = AppPreferences.convertGetDataRenewal("sharedCompanionData");
        assertEquals(9, stored.size());
        assertEquals("P8", stored.get(8).getCompanionPassportNum());
    }

    @Test
    public void tamperCheckHelpersGiveUppercaseHex() throws Exception {
        // 0 becomes 00, 15 becomes 0F, -1 becomes FF and -128 becomes 80: each byte is read as
        // unsigned and written as two uppercase digits.
        assertEquals("000FFF80", TamperCheck.bytesToHex(new byte[] {0, 15, -1, -128}));
        // The SHA-1 digest of "abc" is a standard test vector, expected here in uppercase hex.
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D",
                TamperCheck.getSHA1("abc".getBytes(StandardCharsets.US_ASCII)));
    }

    private static RenewalResponseData.CompanionList companion(String passport) {
        // Companions differ only in passport number, the one field the assertions compare.
        return new RenewalResponseData.CompanionList("M", "F", passport, null);
    }
}
