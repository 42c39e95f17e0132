/*
 * Part of the back end's stand-in (see StandInServer): what the renewal menu, the edit screens and the QR pass ask
 * for - health-target state, health-status info, quarantine exemption, the push list, the SMS phone certification,
 * the phone-number and visited-nation updates and the passport certification. Raw bodies, as RenewalEndpoints.
 *
 * Store (keys: the psprnbr as the app sends it; answers give the passport itself, as RenewalEndpoints.passport):
 *   record "user"/psprnbr    mod_bas_telno_info sets selfTelno + selfTelnoCrtfc "S" (after an SMS certification),
 *                            mod_bas_visit_nation_info sets visitNations, observ_duplicate_check sets psprnbrVrifySe "S"
 *   record "health"/psprnbr  read only (insert_health_sts_info stores it)
 *   record "sms"/psprnbr     the last SMS certification: telno, crtfcEsntlNo, crtfcNo (the code the SMS would carry),
 *                            vrify "Y" once confirmed
 *   record "seq"/"sms"       {"n": last crtfcEsntlNo}
 *   list   "push"/psprnbr    the notifications sent to that user (pushTitle, pushMsg, pushGb, pushLang, inputDt), oldest
 *                            first; nothing in the app sends them
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;

public final class MenuEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private MenuEndpoints() {}

    public static void register(StandInServer server) {
        server.on("/appins/advanc/get_health_taget_info.json", MenuEndpoints::healthTarget);
        server.on("/appins/advanc/get_health_sts_info.json", MenuEndpoints::healthStatus);
        server.on("/appins/advanc/get_mofa_iec_info.json", MenuEndpoints::exemption);
        server.on("/appins/advanc/get_push_list.json", MenuEndpoints::pushList);
        server.on("/appins/advanc/sms_dmstc_crtfc.json", MenuEndpoints::sendCertification);
        server.on("/appins/advanc/sms_crtfc_vrify.json", MenuEndpoints::confirmCertification);
        server.on("/appins/advanc/mod_bas_telno_info.json", MenuEndpoints::updatePhone);
        server.on("/appins/advanc/mod_bas_visit_nation_info.json", MenuEndpoints::updateVisitNation);
        server.on("/appins/advanc/observ_duplicate_check.json", MenuEndpoints::certifyPassport);
    }

    /** get_health_taget_info: healthTagetYn "Y" once the user's health status is stored. */
    static Object healthTarget(JsonObject request, Store store) {
        if (RenewalEndpoints.user(request, store) == null) {
            return RenewalEndpoints.reply("F", "no registration for psprnbr", null);
        }
        JsonObject data = base(request, store);
        data.addProperty("healthTagetYn", store.find("health", RenewalEndpoints.text(request, "psprnbr")) != null ? "Y" : "N");
        return RenewalEndpoints.reply("S", "found", data);
    }

    /** get_health_sts_info: the stored health status (HealthInfoData) and the quarantine info. */
    static Object healthStatus(JsonObject request, Store store) {
        String psprnbr = RenewalEndpoints.text(request, "psprnbr");
        JsonObject user = RenewalEndpoints.user(request, store);
        JsonObject health = psprnbr == null ? null : store.find("health", psprnbr);
        if (user == null || health == null) {
            return RenewalEndpoints.reply("F", "no health status for psprnbr", null);
        }
        JsonObject info = health.deepCopy();
        info.remove("verInfo");
        info.addProperty("psprnbr", RenewalEndpoints.passport(psprnbr));
        // the issue time of the pass: the form's issue day (sent as yyyyMMdd), else the registration time
        String issued = RenewalEndpoints.text(health, "brcdIssuDt");
        if (issued != null && issued.matches("\\d{8}")) {
            issued = issued.substring(0, 4) + "-" + issued.substring(4, 6) + "-" + issued.substring(6) + " 00:00:00";
        } else if (issued == null) {
            issued = RenewalEndpoints.text(user, "frstRegistDt");
        }
        info.addProperty("brcdIssuDt", issued);
        if (!info.has("mofaIecYn")) {
            info.add("mofaIecYn", RenewalEndpoints.field(user, "mofaIecYn"));
        }
        JsonObject data = base(request, store);
        data.add("info", info);
        data.add("qrantRstInfo", RenewalEndpoints.renewalQrantRstInfo(psprnbr, user, store));
        return RenewalEndpoints.reply("S", "found", data);
    }

    /** get_mofa_iec_info: whether a quarantine exemption is registered (health status first, then registration). */
    static Object exemption(JsonObject request, Store store) {
        JsonObject user = RenewalEndpoints.user(request, store);
        if (user == null) {
            return RenewalEndpoints.reply("F", "no registration for psprnbr", null);
        }
        JsonObject health = store.find("health", RenewalEndpoints.text(request, "psprnbr"));
        String exempt = RenewalEndpoints.text(health, "mofaIecYn");
        if (exempt == null) {
            exempt = RenewalEndpoints.text(user, "mofaIecYn");
        }
        JsonObject data = base(request, store);
        data.addProperty("mofaIecYn", exempt == null ? "N" : exempt);
        return RenewalEndpoints.reply("S", "found", data);
    }

    /** get_push_list: the user's notifications, newest first, numbered by rn. */
    static Object pushList(JsonObject request, Store store) {
        String psprnbr = RenewalEndpoints.text(request, "psprnbr");
        List<JsonObject> pushes = store.list("push", psprnbr == null ? "" : psprnbr);
        JsonArray list = new JsonArray();
        for (int i = pushes.size() - 1; i >= 0; i--) {
            JsonObject push = pushes.get(i).deepCopy();
            push.addProperty("rn", String.valueOf(pushes.size() - i));
            list.add(push);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalCount", String.valueOf(pushes.size()));
        answer.add("data", list);
        return answer;
    }

    /** sms_dmstc_crtfc: makes a new certification code for the number (the SMS itself can't be sent here). */
    static Object sendCertification(JsonObject request, Store store) {
        String psprnbr = RenewalEndpoints.text(request, "psprnbr");
        String telno = RenewalEndpoints.text(request, "telno");
        if (psprnbr == null || telno == null || telno.isEmpty()) {
            return RenewalEndpoints.reply("F", "telno missing", null);
        }
        JsonObject seq = store.record("seq", "sms");
        int id = seq.has("n") ? seq.get("n").getAsInt() + 1 : 1;
        seq.addProperty("n", id);
        JsonObject sms = store.record("sms", psprnbr);
        sms.addProperty("telno", telno);
        sms.addProperty("crtfcEsntlNo", id);
        sms.addProperty("crtfcNo", String.format("%06d", RANDOM.nextInt(1000000)));
        sms.addProperty("vrify", "N");
        JsonObject data = base(request, store);
        data.addProperty("result", "S");
        data.addProperty("crtfcEsntlNo", id);
        return RenewalEndpoints.reply("S", "sent", data);
    }

    /** sms_crtfc_vrify: confirms the code of the last certification of that number. */
    static Object confirmCertification(JsonObject request, Store store) {
        String psprnbr = RenewalEndpoints.text(request, "psprnbr");
        JsonObject sms = psprnbr == null ? null : store.find("sms", psprnbr);
        if (sms == null || !RenewalEndpoints.text(sms, "telno").equals(RenewalEndpoints.text(request, "telno"))
                || !RenewalEndpoints.text(sms, "crtfcEsntlNo").equals(RenewalEndpoints.text(request, "crtfcEsntlNo"))
                || !RenewalEndpoints.text(sms, "crtfcNo").equals(RenewalEndpoints.text(request, "crtfcNo"))) {
            return RenewalEndpoints.reply("F", "certification number does not match", null);
        }
        sms.addProperty("vrify", "Y");
        JsonObject data = base(request, store);
        data.addProperty("result", "S");
        data.addProperty("crtfcEsntlNo", RenewalEndpoints.text(sms, "crtfcEsntlNo"));
        return RenewalEndpoints.reply("S", "certified", data);
    }

    /** mod_bas_telno_info: stores the new own number once it was certified by SMS. */
    static Object updatePhone(JsonObject request, Store store) {
        JsonObject user = RenewalEndpoints.user(request, store);
        if (user == null) {
            return RenewalEndpoints.reply("F", "no registration for psprnbr", null);
        }
        String telno = RenewalEndpoints.text(request, "selfTelno");
        JsonObject sms = store.find("sms", RenewalEndpoints.text(request, "psprnbr"));
        if (telno == null || sms == null || !"Y".equals(RenewalEndpoints.text(sms, "vrify"))
                || !telno.equals(RenewalEndpoints.text(sms, "telno"))) {
            return RenewalEndpoints.reply("F", "phone number not certified", null);
        }
        user.addProperty("selfTelno", telno);
        user.addProperty("selfTelnoCrtfc", "S");
        return RenewalEndpoints.reply("S", "stored", RenewalEndpoints.data(request, store));
    }

    /** mod_bas_visit_nation_info: replaces the visited nations. */
    static Object updateVisitNation(JsonObject request, Store store) {
        JsonObject user = RenewalEndpoints.user(request, store);
        if (user == null) {
            return RenewalEndpoints.reply("F", "no registration for psprnbr", null);
        }
        user.add("visitNations", RenewalEndpoints.field(request, "visitNations"));
        return RenewalEndpoints.reply("S", "stored", RenewalEndpoints.data(request, store));
    }

    /** observ_duplicate_check (renewal): the passport number entered matches a registration, which is then certified. */
    static Object certifyPassport(JsonObject request, Store store) {
        JsonObject user = RenewalEndpoints.user(request, store);
        if (user == null) {
            return RenewalEndpoints.reply("F", "no registration for psprnbr", null);
        }
        user.addProperty("psprnbrVrifySe", "S");
        return RenewalEndpoints.reply("S", "certified", RenewalEndpoints.data(request, store));
    }

    /** psprnbr, phGb and the verInfo block every data object starts with. */
    private static JsonObject base(JsonObject request, Store store) {
        JsonObject data = new JsonObject();
        data.add("verInfo", RenewalEndpoints.verInfo(request, store));
        data.addProperty("psprnbr", RenewalEndpoints.passport(RenewalEndpoints.text(request, "psprnbr")));
        data.addProperty("phGb", "A");
        return data;
    }
}
