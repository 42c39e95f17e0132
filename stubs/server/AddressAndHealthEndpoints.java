/*
 * Part of the back end's stand-in (see StandInServer): the registration's additional info (mod_bas_add_info),
 * the health-status form (insert_health_sts_info), the Korean address page (/appins/get_juso.do) and the English
 * address search of the address API (/addrlink/addrEngApi.do), both over the small address list below.
 *
 * Store (keys as in RenewalEndpoints: the psprnbr as the app sends it):
 *   record "user"/psprnbr    mod_bas_add_info merges its fields (schulNm, acqntncTelno, postNo, rsAddr) into it
 *   record "health"/psprnbr  the insert_health_sts_info body as sent, psprnbr decoded (the passport itself)
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

public final class AddressAndHealthEndpoints {
    /**
     * The addresses the stand-in knows. Korean page fields (setAddress order): zonecode, address, bcode, sido,
     * sigungu, sigunguCode, roadnameCode, roadAddress, bname, buildingCode, buildingName; then the English API's
     * roadAddr, siNm, sggNm, emdNm, rn.
     */
    static final String[][] ADDRESSES = {
            {"03171", "서울특별시 종로구 세종대로 209", "1111011900", "서울특별시", "종로구", "11110", "111103100012",
                    "서울특별시 종로구 세종대로 209", "세종로", "1111011900100010000000001", "정부서울청사",
                    "209 Sejong-daero, Jongno-gu, Seoul", "Seoul", "Jongno-gu", "Sejongno", "Sejong-daero"},
            {"30128", "세종특별자치시 도움6로 11", "3611011000", "세종특별자치시", "", "36110", "361102005009",
                    "세종특별자치시 도움6로 11", "어진동", "3611011000106360000000001", "정부세종청사",
                    "11 Doum 6-ro, Sejong-si", "Sejong-si", "", "Eojin-dong", "Doum 6-ro"},
            {"22382", "인천광역시 중구 공항로 272", "2811012400", "인천광역시", "중구", "28110", "281104000001",
                    "인천광역시 중구 공항로 272", "운서동", "2811012400102720000000001", "인천국제공항",
                    "272 Gonghang-ro, Jung-gu, Incheon", "Incheon", "Jung-gu", "Unseo-dong", "Gonghang-ro"},
    };

    private AddressAndHealthEndpoints() {}

    public static void register(StandInServer server) {
        server.on("/appins/advanc/mod_bas_add_info.json", AddressAndHealthEndpoints::updateAddInfo);
        server.on("/appins/advanc/insert_health_sts_info.json", AddressAndHealthEndpoints::insertHealthStatus);
        server.on("/appins/get_juso.do", AddressAndHealthEndpoints::addressPage);
        server.on("/addrlink/addrEngApi.do", AddressAndHealthEndpoints::englishAddress);
    }

    /** mod_bas_add_info: merges the additional info into the registration. */
    static Object updateAddInfo(JsonObject request, Store store) {
        JsonObject user = RenewalEndpoints.user(request, store);
        if (user == null) {
            return RenewalEndpoints.reply("F", "no registration for psprnbr", null);
        }
        for (Map.Entry<String, JsonElement> e : request.entrySet()) {
            if (!e.getKey().equals("verInfo") && !e.getKey().equals("phGb") && !e.getKey().equals("psprnbr")) {
                user.add(e.getKey(), e.getValue());
            }
        }
        return RenewalEndpoints.reply("S", "stored", RenewalEndpoints.data(request, store));
    }

    /** insert_health_sts_info: stores the health-status form of a registered user; data is the DefaultData. */
    static Object insertHealthStatus(JsonObject request, Store store) {
        String psprnbr = RenewalEndpoints.text(request, "psprnbr");
        if (RenewalEndpoints.user(request, store) == null) {
            return RenewalEndpoints.reply("F", "no registration for psprnbr", null);
        }
        JsonObject health = store.record("health", psprnbr);
        for (Map.Entry<String, JsonElement> e : request.entrySet()) {
            health.add(e.getKey(), e.getValue());
        }
        health.addProperty("psprnbr", RenewalEndpoints.passport(psprnbr));
        return RenewalEndpoints.reply("S", "stored", RenewalEndpoints.verInfo(request, store));
    }

    /** get_juso.do: a page listing the addresses; picking one hands its fields to window.TestApp.setAddress. */
    static Object addressPage(JsonObject request, Store store) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><ul>");
        for (int i = 0; i < ADDRESSES.length; i++) {
            html.append("<li><a href=\"#\" onclick=\"pick(").append(i).append(");return false;\">")
                    .append(ADDRESSES[i][0]).append(' ').append(ADDRESSES[i][1]).append("</a></li>");
        }
        html.append("</ul><script>var addresses=[");
        for (int i = 0; i < ADDRESSES.length; i++) {
            JsonArray fields = new JsonArray();
            for (int f = 0; f < 11; f++) {
                fields.add(ADDRESSES[i][f]);
            }
            html.append(i == 0 ? "" : ",").append(fields);
        }
        html.append("];function pick(i){var a=addresses[i];window.TestApp.setAddress(")
                .append("a[0],a[1],a[2],a[3],a[4],a[5],a[6],a[7],a[8],a[9],a[10]);}</script></body></html>");
        return html.toString();
    }

    /** addrEngApi.do: the addresses whose English form contains the keyword (case ignored), one page of them. */
    static Object englishAddress(JsonObject request, Store store) {
        // Of the address API's request parameters, only keyword, currentPage and countPerPage are
        // read here. confmKey and resultType are ignored, so a request without an approved key
        // still gets results and the answer is always JSON. The public address API refuses a key
        // it has not approved, and it answers in XML unless resultType asks for JSON. Each juso
        // entry built below also holds only these nine fields, fewer than the public API gives;
        // jibunAddr, for one, is never filled.
        String keyword = RenewalEndpoints.text(request, "keyword");
        String needle = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        int page = number(request, "currentPage", 1);
        int perPage = number(request, "countPerPage", 10);
        JsonArray matches = new JsonArray();
        for (String[] a : ADDRESSES) {
            String english = (a[11] + " " + a[0]).toLowerCase(Locale.ROOT);
            if (!needle.isEmpty() && english.contains(needle)) {
                JsonObject juso = new JsonObject();
                juso.addProperty("zipNo", a[0]);
                juso.addProperty("roadAddr", a[11]);
                juso.addProperty("korAddr", a[7]);
                juso.addProperty("admCd", a[2]);
                juso.addProperty("siNm", a[12]);
                juso.addProperty("sggNm", a[13]);
                juso.addProperty("emdNm", a[14]);
                juso.addProperty("rn", a[15]);
                juso.addProperty("rnMgtSn", a[6]);
                matches.add(juso);
            }
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(matches.size(), page * perPage); i++) {
            pageItems.add(matches.get(i));
        }
        JsonObject common = new JsonObject();
        common.addProperty("errorCode", needle.isEmpty() ? "E0005" : "0");
        common.addProperty("errorMessage", needle.isEmpty() ? "keyword missing" : "normal");
        common.addProperty("totalCount", String.valueOf(matches.size()));
        common.addProperty("currentPage", String.valueOf(page));
        common.addProperty("countPerPage", String.valueOf(perPage));
        JsonObject results = new JsonObject();
        results.add("common", common);
        results.add("juso", pageItems);
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return answer;
    }

    private static int number(JsonObject request, String key, int fallback) {
        try {
            String value = RenewalEndpoints.text(request, key);
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
