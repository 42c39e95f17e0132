/*
 * Part of the back end's stand-in (see StandInServer): the passport check of the older registration forms,
 * /appins/observ_duplicate_check.json (scrinId CHECK, SUBMIT, CERT_PASSPORT). The registrations themselves
 * (observ_bass, observ_bass_info, mod_observ_bass) are in OldEndpoints on the same store.
 *
 * Store: record "user"/psprnbr, one per registered person (written by observ_bass).
 * Answer (raw body, wrapped into message by the app's NoName interceptor): "S" when no person with the
 * psprnbr is stored yet, "F" when one is.
 */
package server;

import com.google.gson.JsonObject;

public final class PassportCheckEndpoints {
    private PassportCheckEndpoints() {}

    public static void register(StandInServer server) {
        server.on("/appins/observ_duplicate_check.json", PassportCheckEndpoints::duplicateCheck);
    }

    static Object duplicateCheck(JsonObject request, Store store) {
        String psprnbr = request.has("psprnbr") && !request.get("psprnbr").isJsonNull()
                ? request.get("psprnbr").getAsString() : "";
        return store.find("user", psprnbr) == null ? "S" : "F";
    }
}
