/*
 * Part of the back end's stand-in (see StandInServer): the /appins/ paths (no advanc segment) that the oldest
 * version's HttpPoster tasks post to. Every answer is the RAW body the server sends: the plain text "S" (done) or
 * "F" (refused), or the user's record as JSON for observ_bass_info.
 *
 * Store (keys are the psprnbr exactly as the app sends it; the oldest version sends the passport text):
 *   record "user"/psprnbr       the observ_bass body as sent, later mod_observ_bass bodies merged in
 *   list   "selfcheck"/psprnbr  each observ_slf_dgnss body as sent + dgnssDt
 *   list   "location"/psprnbr   each observ_lc body as sent
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class OldEndpoints {
    /** The fields observ_bass_info always answers with (null where the record has none). */
    static final String[] USER_FIELDS = {"psprnbr", "nlty", "strtpntCatl", "selfTelno", "acqntncTelno", "romgTelno",
            "romgNation", "schulNm"};

    private OldEndpoints() {}

    public static void register(StandInServer server) {
        server.on("/appins/observ_bass.json", OldEndpoints::insertUser);
        server.on("/appins/observ_bass_info.json", OldEndpoints::userInfo);
        server.on("/appins/mod_observ_bass.json", OldEndpoints::updateUser);
        server.on("/appins/observ_slf_dgnss.json", OldEndpoints::insertSelfCheck);
        server.on("/appins/observ_lc.json", OldEndpoints::insertLocation);
    }

    /** observ_bass: stores a new registration; "F" when the passport is already registered. */
    static Object insertUser(JsonObject request, Store store) {
        String psprnbr = text(request, "psprnbr");
        if (psprnbr == null || psprnbr.isEmpty() || store.find("user", psprnbr) != null) {
            return "F";
        }
        merge(store.record("user", psprnbr), request);
        return "S";
    }

    /** observ_bass_info: the stored registration (every field it has, the USER_FIELDS it lacks as null); {} when none. */
    static Object userInfo(JsonObject request, Store store) {
        String psprnbr = text(request, "psprnbr");
        JsonObject user = psprnbr == null ? null : store.find("user", psprnbr);
        JsonObject answer = new JsonObject();
        if (user != null) {
            for (String field : USER_FIELDS) {
                answer.add(field, JsonNull.INSTANCE);
            }
            merge(answer, user);
        }
        return answer;
    }

    /** mod_observ_bass: merges the sent fields into the registration; "F" for an unknown passport. */
    static Object updateUser(JsonObject request, Store store) {
        String psprnbr = text(request, "psprnbr");
        JsonObject user = psprnbr == null ? null : store.find("user", psprnbr);
        if (user == null) {
            return "F";
        }
        merge(user, request);
        return "S";
    }

    /** observ_slf_dgnss: keeps the answers with the time they came in; "F" for an unknown passport. */
    static Object insertSelfCheck(JsonObject request, Store store) {
        String psprnbr = text(request, "psprnbr");
        if (psprnbr == null || store.find("user", psprnbr) == null) {
            return "F";
        }
        JsonObject check = request.deepCopy();
        check.addProperty("dgnssDt", new SimpleDateFormat(RenewalEndpoints.DATE_TIME).format(new Date()));
        store.list("selfcheck", psprnbr).add(check);
        return "S";
    }

    /** observ_lc: keeps the sent position; "F" for an unknown passport. */
    static Object insertLocation(JsonObject request, Store store) {
        String psprnbr = text(request, "psprnbr");
        if (psprnbr == null || store.find("user", psprnbr) == null) {
            return "F";
        }
        store.list("location", psprnbr).add(request.deepCopy());
        return "S";
    }

    static void merge(JsonObject record, JsonObject request) {
        for (Map.Entry<String, JsonElement> e : request.entrySet()) {
            record.add(e.getKey(), e.getValue());
        }
    }

    static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
