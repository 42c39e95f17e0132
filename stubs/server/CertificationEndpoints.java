/*
 * Part of the back end's stand-in (see StandInServer): the older /appins/ SMS certification that the phone
 * certification wizard (PhoneCertificateActivity's step 2) calls. Same store model as MenuEndpoints' /advanc/ pair:
 * record table "sms" key psprnbr (telno, crtfcEsntlNo, crtfcNo = the number the SMS would carry, vrify), ids from
 * record "seq"/"sms". Answers in the older raw shape {result, crtfcEsntlNo}.
 */
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

public final class CertificationEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private CertificationEndpoints() {}

    public static void register(StandInServer server) {
        server.on("/appins/sms_dmstc_crtfc.json", CertificationEndpoints::sendCertification);
        server.on("/appins/sms_crtfc_vrify.json", CertificationEndpoints::confirmCertification);
    }

    /** sms_dmstc_crtfc: keeps a new certification number for the phone; "F" without a phone number. */
    static Object sendCertification(JsonObject request, Store store) {
        String psprnbr = OldEndpoints.text(request, "psprnbr");
        String telno = OldEndpoints.text(request, "telno");
        JsonObject answer = new JsonObject();
        if (psprnbr == null || telno == null || telno.isEmpty()) {
            answer.addProperty("result", "F");
            return answer;
        }
        JsonObject seq = store.record("seq", "sms");
        int id = seq.has("n") ? seq.get("n").getAsInt() + 1 : 1;
        seq.addProperty("n", id);
        JsonObject sms = store.record("sms", psprnbr);
        sms.addProperty("telno", telno);
        sms.addProperty("crtfcEsntlNo", id);
        sms.addProperty("crtfcNo", String.format("%06d", RANDOM.nextInt(1000000)));
        sms.addProperty("vrify", "N");
        answer.addProperty("result", "S");
        answer.addProperty("crtfcEsntlNo", String.valueOf(id));
        return answer;
    }

    /** sms_crtfc_vrify: "S" when phone, certification and number match the last one sent for that passport. */
    static Object confirmCertification(JsonObject request, Store store) {
        String psprnbr = OldEndpoints.text(request, "psprnbr");
        JsonObject sms = psprnbr == null ? null : store.find("sms", psprnbr);
        JsonObject answer = new JsonObject();
        if (sms == null || !String.valueOf(OldEndpoints.text(sms, "telno")).equals(OldEndpoints.text(request, "telno"))
                || !String.valueOf(OldEndpoints.text(sms, "crtfcEsntlNo")).equals(OldEndpoints.text(request, "crtfcEsntlNo"))
                || !String.valueOf(OldEndpoints.text(sms, "crtfcNo")).equals(OldEndpoints.text(request, "crtfcNo"))) {
            answer.addProperty("result", "F");
            return answer;
        }
        sms.addProperty("vrify", "Y");
        answer.addProperty("result", "S");
        answer.addProperty("crtfcEsntlNo", sms.get("crtfcEsntlNo").getAsInt());
        return answer;
    }
}
