/*
 * Helpers shared by the menu, user-info, edit, QR and companion tests: a fixed encoded passport,
 * the Base64 encoder, a bounded main-looper wait and a seeder for the user record.
 */
package com.fenvavel.corona.renewal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** What the menu, user-info, edit, QR and companion tests share: the stored user and a bounded wait. */
final class RenewalMenuFixtures {
    static final String PASSPORT = b64("M7654321");

    private RenewalMenuFixtures() {
    }

    static String b64(String text) {
        // NO_WRAP keeps the output on one line, so it matches store keys and intent extras
        // exactly.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Idles the main looper until the condition holds, up to 5 s (the stand-in answers on OkHttp's thread). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Each of the 250 tries idles before checking, so callbacks posted from OkHttp's thread
        // run first. The 20 ms sleeps cap the wait at about 5 s.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** A registration of PASSPORT with its passport and phone certification flags ("S"/"F"). */
    static JsonObject user(StandInServer server, String passportVerified, String phoneVerified) {
        // The stored record itself is returned. A test can then change a flag after the screen has
        // loaded, and a later reload sees the change.
        JsonObject user = server.store.record("user", PASSPORT);
        user.addProperty("psprnbr", PASSPORT);
        user.addProperty("psprnbrVrifySe", passportVerified);
        user.addProperty("selfTelnoCrtfc", phoneVerified);
        return user;
    }
}
