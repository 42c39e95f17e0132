/*
 * Part of the back end's stand-in (see StandInServer): the renewal user model under /appins/advanc/ - registration
 * (observ_bass), its lookup (observ_bass_info), certification state (crtfc_result_info), quarantine info
 * (get_qrant_rst_info) and self-checks (observ_slf_dgnss, get_last_observ_slf_dgnss, get_observ_slf_dgnss_list).
 * Also the older /appins/ paths no other file serves (crtfc_result_info, get_app_version, get_arvl_prearnge_date,
 * get_last_observ_slf_dgnss). Every answer is the RAW body the server sends; the app's response interceptor wraps
 * it into {code,status,message}.
 *
 * Store (keys are the psprnbr exactly as the app sends it, i.e. Base64 NO_WRAP of the passport text; the records
 * hold, and the answers give, the passport itself, decoded as a back end decodes what the app encodes):
 *   record "user"/psprnbr   the observ_bass body as sent (SelectUserInfoData names) + sn, frstRegistDt, delYn
 *   list   "selfcheck"/psprnbr  each observ_slf_dgnss body as sent + sn, dgnssDt, frstRegistDt (oldest first)
 *   record "qrant"/psprnbr  QrantRstInfo fields (islGb, taPrearngedate, brcdIssuDt, ...) put by a later update or a test
 *   record "health"/psprnbr the insert_health_sts_info body (stored by AddressAndHealthEndpoints)
 *   record "seq"/"user"     {"n": last registration sn}
 *   record "app"/"version"  verInfo, verDt, updatePopupYn, chckPopupYn, chckBeginDate, chckEndDate (absent: "N")
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class RenewalEndpoints {
    /** Date-time form of dgnssDt and frstRegistDt. */
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /** Quarantine type when nothing stored names one (Constant.TYPE_DEFAULT_ISOLATION). */
    static final String DEFAULT_ISL_GB = "3";

    private RenewalEndpoints() {}

    public static void register(StandInServer server) {
        server.on("/appins/advanc/observ_bass.json", RenewalEndpoints::insertUser);
        server.on("/appins/advanc/observ_bass_info.json", RenewalEndpoints::userInfo);
        server.on("/appins/advanc/crtfc_result_info.json", RenewalEndpoints::certification);
        server.on("/appins/advanc/get_qrant_rst_info.json", RenewalEndpoints::quarantine);
        server.on("/appins/advanc/observ_slf_dgnss.json", RenewalEndpoints::insertSelfCheck);
        server.on("/appins/advanc/get_last_observ_slf_dgnss.json", RenewalEndpoints::lastSelfCheck);
        server.on("/appins/advanc/get_observ_slf_dgnss_list.json", RenewalEndpoints::selfCheckList);
        // the older /appins/ paths of RequestInterface/RequestInterfaceJava that no other file serves, same store
        server.on("/appins/crtfc_result_info.json", RenewalEndpoints::certification);
        server.on("/appins/get_app_version.json", RenewalEndpoints::appVersion);
        server.on("/appins/get_arvl_prearnge_date.json", RenewalEndpoints::arrivalDate);
        server.on("/appins/get_last_observ_slf_dgnss.json", RenewalEndpoints::oldLastSelfCheck);
    }

    /** observ_bass: stores (or re-stores, on a new install) the registration; companions are users too. */
    static Object insertUser(JsonObject request, Store store) {
        String psprnbr = text(request, "psprnbr");
        if (psprnbr == null || psprnbr.isEmpty()) {
            return reply("F", "psprnbr missing", null);
        }
        JsonObject user = store.record("user", psprnbr);
        if (!user.has("sn")) {
            JsonObject seq = store.record("seq", "user");
            seq.addProperty("n", seq.has("n") ? seq.get("n").getAsInt() + 1 : 1);
            user.add("sn", seq.get("n"));
            user.addProperty("frstRegistDt", now());
        }
        for (Map.Entry<String, JsonElement> e : request.entrySet()) {
            user.add(e.getKey(), e.getValue());
        }
        user.addProperty("psprnbr", passport(psprnbr));
        user.addProperty("delYn", "N");
        return reply("S", "stored", data(request, store));
    }

    /** observ_bass_info: the stored registration with its verInfo block. */
    static Object userInfo(JsonObject request, Store store) {
        JsonObject user = user(request, store);
        if (user == null) {
            return reply("F", "no registration for psprnbr", null);
        }
        JsonObject data = user.deepCopy();
        data.addProperty("psprnbr", passport(text(request, "psprnbr")));
        data.add("verInfo", verInfo(request, store));
        return reply("S", "found", data);
    }

    /** crtfc_result_info: the certification flags the registration (or a later update) stored. */
    static Object certification(JsonObject request, Store store) {
        JsonObject answer = new JsonObject();
        JsonObject user = user(request, store);
        answer.add("psprnbr_vrify", field(user, "psprnbrVrifySe"));
        answer.add("telno_vrify", field(user, "selfTelnoCrtfc"));
        answer.add("romgTelno_vrify", field(user, "romgTelnoCrtfc"));
        answer.add("visaCode", field(user, "visaCode"));
        answer.add("verInfo", verInfo(request, store));
        return answer;
    }

    /** get_qrant_rst_info: quarantine info built from the registration, its health info and any stored update. */
    static Object quarantine(JsonObject request, Store store) {
        JsonObject user = user(request, store);
        if (user == null) {
            return reply("F", "no registration for psprnbr", null);
        }
        JsonObject data = data(request, store);
        data.addProperty("psprnbr", passport(text(request, "psprnbr")));
        data.add("phGb", field(request, "phGb"));
        data.add("qrantRstInfo", renewalQrantRstInfo(text(request, "psprnbr"), user, store));
        return reply("S", "found", data);
    }

    /** The QrantRstInfo of a registered user: defaults from the registration, then health info, then "qrant". */
    public static JsonObject qrantRstInfo(String psprnbr, JsonObject user, Store store) {
        JsonObject info = new JsonObject();
        info.addProperty("psprnbr", psprnbr);
        info.addProperty("islGb", user.has("islGb") ? user.get("islGb").getAsString() : DEFAULT_ISL_GB);
        JsonElement telno = field(user, "selfTelno").isJsonNull() ? field(user, "romgTelno") : field(user, "selfTelno");
        info.add("telno", telno);
        info.add("postno", field(user, "postNo"));
        List<JsonObject> checks = store.list("selfcheck", psprnbr);
        if (!checks.isEmpty()) {
            info.addProperty("symptmsYn", hasSymptom(checks.get(checks.size() - 1)) ? "Y" : "N");
        }
        info.addProperty("qrantComptYn", "N");
        JsonObject health = store.find("health", psprnbr);
        if (health != null) {
            for (String key : new String[]{"islGb", "postno", "bupdCode", "authCode"}) {
                if (health.has(key) && !health.get(key).isJsonNull()) {
                    info.add(key, health.get(key));
                }
            }
        }
        JsonObject stored = store.find("qrant", psprnbr);
        if (stored != null) {
            for (Map.Entry<String, JsonElement> e : stored.entrySet()) {
                info.add(e.getKey(), e.getValue());
            }
        }
        return info;
    }

    /** The QrantRstInfo as the renewal (advanc) answers give it: with the passport itself. */
    public static JsonObject renewalQrantRstInfo(String psprnbr, JsonObject user, Store store) {
        JsonObject info = qrantRstInfo(psprnbr, user, store);
        info.addProperty("psprnbr", passport(psprnbr));
        return info;
    }

    /** observ_slf_dgnss: appends the self-check of a registered user. */
    static Object insertSelfCheck(JsonObject request, Store store) {
        String psprnbr = text(request, "psprnbr");
        if (user(request, store) == null) {
            return reply("F", "no registration for psprnbr", null);
        }
        List<JsonObject> checks = store.list("selfcheck", psprnbr);
        JsonObject check = request.deepCopy();
        check.addProperty("psprnbr", passport(psprnbr));
        check.addProperty("sn", checks.size() + 1);
        String now = now();
        check.addProperty("dgnssDt", now);
        check.addProperty("frstRegistDt", now);
        checks.add(check);
        return reply("S", "stored", data(request, store));
    }

    /** get_last_observ_slf_dgnss: the newest self-check (no self-check fields when there is none yet). */
    static Object lastSelfCheck(JsonObject request, Store store) {
        JsonObject user = user(request, store);
        if (user == null) {
            return reply("F", "no registration for psprnbr", null);
        }
        String psprnbr = text(request, "psprnbr");
        JsonObject data = new JsonObject();
        List<JsonObject> checks = store.list("selfcheck", psprnbr);
        if (!checks.isEmpty()) {
            data = checks.get(checks.size() - 1).deepCopy();
        }
        data.addProperty("psprnbr", passport(psprnbr));
        data.add("phGb", field(request, "phGb"));
        data.add("verInfo", verInfo(request, store));
        data.add("qrantRstInfo", renewalQrantRstInfo(psprnbr, user, store));
        return reply("S", "found", data);
    }

    /** get_observ_slf_dgnss_list: the self-check history, newest first, with today's count and the count of all. */
    static Object selfCheckList(JsonObject request, Store store) {
        if (user(request, store) == null) {
            return reply("F", "no registration for psprnbr", null);
        }
        String psprnbr = text(request, "psprnbr");
        List<JsonObject> checks = store.list("selfcheck", psprnbr);
        String today = now().substring(0, 10);
        int todayCount = 0;
        JsonArray list = new JsonArray();
        for (int i = checks.size() - 1; i >= 0; i--) {
            JsonObject check = checks.get(i);
            String day = check.get("dgnssDt").getAsString().substring(0, 10);
            if (day.equals(today)) {
                todayCount++;
            }
            list.add(check.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("verInfo", verInfo(request, store));
        data.addProperty("psprnbr", passport(psprnbr));
        data.add("searchGb", field(request, "searchGb"));
        data.addProperty("allDgnssCnt", checks.size());
        data.addProperty("dayDgnssCnt", todayCount);
        data.add("lastDgnssDt", checks.isEmpty() ? JsonNull.INSTANCE : checks.get(checks.size() - 1).get("dgnssDt"));
        data.add("list", list);
        return reply("S", "found", data);
    }

    /** /appins/get_app_version: the stored newest version ("app"/"version" verInfo), else the sender's own. */
    static Object appVersion(JsonObject request, Store store) {
        JsonObject answer = new JsonObject();
        answer.add("version", verInfo(request, store).get("verInfo"));
        answer.addProperty("result", "S");
        return answer;
    }

    /** /appins/get_arvl_prearnge_date: the arrival date a quarantine update stored (taPrearngedate); "F" without one. */
    static Object arrivalDate(JsonObject request, Store store) {
        JsonObject answer = new JsonObject();
        JsonObject user = user(request, store);
        JsonElement date = user == null ? JsonNull.INSTANCE
                : field(qrantRstInfo(text(request, "psprnbr"), user, store), "taPrearngedate");
        answer.addProperty("result", date.isJsonNull() ? "F" : "S");
        answer.add("arvlPrearngedate", date);
        return answer;
    }

    /** /appins/get_last_observ_slf_dgnss: the newest self-check as stored; {} when there is none. */
    static Object oldLastSelfCheck(JsonObject request, Store store) {
        String psprnbr = text(request, "psprnbr");
        List<JsonObject> checks = psprnbr == null ? null : store.list("selfcheck", psprnbr);
        return checks == null || checks.isEmpty() ? new JsonObject() : checks.get(checks.size() - 1).deepCopy();
    }

    /** The DefaultData block (verInfo) of every answer: the stored app version record, popups "N" when unset. */
    public static JsonObject verInfo(JsonObject request, Store store) {
        JsonObject app = store.find("app", "version");
        JsonObject user = user(request, store);
        JsonObject v = new JsonObject();
        v.addProperty("sn", user != null && user.has("sn") ? user.get("sn").getAsInt() : 0);
        v.addProperty("phGb", request.has("phGb") ? text(request, "phGb") : "A");
        String version = app != null && app.has("verInfo") ? text(app, "verInfo") : text(request, "verInfo");
        v.addProperty("verInfo", version == null ? "" : version);
        for (String key : new String[]{"verDt", "verCeckYn", "updatePopupYn", "chckPopupYn", "chckBeginDate", "chckEndDate"}) {
            JsonElement value = field(app, key);
            if (value.isJsonNull() && key.endsWith("Yn")) {
                v.addProperty(key, "N");
            } else {
                v.add(key, value);
            }
        }
        return v;
    }

    /** {"verInfo": DefaultData} - the data of the answers that only confirm. */
    static JsonObject data(JsonObject request, Store store) {
        JsonObject data = new JsonObject();
        data.add("verInfo", verInfo(request, store));
        return data;
    }

    /** The inner answer {status, msg, data}; "S" is success. */
    public static JsonObject reply(String status, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    /** The registration the request's psprnbr names, or null. */
    public static JsonObject user(JsonObject request, Store store) {
        String psprnbr = text(request, "psprnbr");
        return psprnbr == null ? null : store.find("user", psprnbr);
    }

    static boolean hasSymptom(JsonObject check) {
        for (Map.Entry<String, JsonElement> e : check.entrySet()) {
            if (e.getKey().endsWith("Yn") && !e.getKey().equals("clncVisitYn") && e.getValue().isJsonPrimitive()
                    && "Y".equals(e.getValue().getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The passport itself: the renewal app sends psprnbr as Base64 (NO_WRAP) of its UTF-8 text. */
    public static String passport(String sent) {
        return sent == null ? null : new String(Base64.getDecoder().decode(sent), StandardCharsets.UTF_8);
    }

    static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static JsonElement field(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key) : JsonNull.INSTANCE;
    }

    static String now() {
        return new SimpleDateFormat(DATE_TIME).format(new Date());
    }
}
