/*
 * Part of the back end's stand-in (see StandInServer): the smart band readings SmartBandService uploads.
 * list "band"/psprnbr = each insert_lbdy_info body as sent (psprnbr decoded: the passport itself), plus sn and inputDt;
 * get_last_lbdy_info answers the last.
 */
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class BandEndpoints {
    private BandEndpoints() {
    }

    static void register(StandInServer server) {
        server.on("/appins/advanc/insert_lbdy_info.json", BandEndpoints::insertReading);
        server.on("/appins/advanc/get_last_lbdy_info.json", BandEndpoints::lastReading);
    }

    static Object insertReading(JsonObject request, Store store) {
        if (RenewalEndpoints.user(request, store) == null) {
            return RenewalEndpoints.reply("F", "unknown psprnbr", null);
        }
        List<JsonObject> readings = store.list("band", RenewalEndpoints.text(request, "psprnbr"));
        JsonObject reading = request.deepCopy();
        reading.remove("verInfo");
        reading.addProperty("psprnbr", RenewalEndpoints.passport(RenewalEndpoints.text(request, "psprnbr")));
        reading.addProperty("sn", String.valueOf(readings.size() + 1));
        reading.addProperty("inputDt", new SimpleDateFormat(RenewalEndpoints.DATE_TIME).format(new Date()));
        readings.add(reading);
        return RenewalEndpoints.reply("S", "stored", RenewalEndpoints.data(request, store));
    }

    static Object lastReading(JsonObject request, Store store) {
        String psprnbr = RenewalEndpoints.text(request, "psprnbr");
        List<JsonObject> readings = psprnbr == null ? null : store.list("band", psprnbr);
        if (readings == null || readings.isEmpty()) {
            return RenewalEndpoints.reply("F", "no reading", null);
        }
        JsonObject data = readings.get(readings.size() - 1).deepCopy();
        data.add("verInfo", RenewalEndpoints.verInfo(request, store));
        return RenewalEndpoints.reply("S", "last reading", data);
    }
}
