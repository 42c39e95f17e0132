/*
 * Collects the self-check answers, temperature and remark into one JSON object, adding the fixed
 * phGb "A" and the current version info.
 */
package lib.app.main.renewal.request;

import android.app.Activity;

import com.fenvavel.corona.renewal.util.VersionInfoProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the daily self-check body (observ_slf_dgnss). Null values are left out.
 */
public final class SelfCheckRequestBuilder {
    private final Activity activity;

    public SelfCheckRequestBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * answer1 to answer5 go in order to feverYn, coughYn, neckPainYn, rsprtnDffcltyYn and
     * clncVisitYn. They and the temperature string are stored as given, without conversion.
     */
    public JSONObject build(String psprnbr, String answer1, String answer2, String answer3, String answer4,
                            String answer5, String temperature, String masterPassport, String remark) {
        JSONObject json = new JSONObject();
        try {
            json.put("psprnbr", psprnbr);
            json.put("mstrPsprnbr", masterPassport);
            json.put("feverYn", answer1);
            json.put("coughYn", answer2);
            json.put("neckPainYn", answer3);
            json.put("rsprtnDffcltyYn", answer4);
            json.put("clncVisitYn", answer5);
            json.put("tp", temperature);
            json.put("etcSymptmsCn", remark);
            json.put("phGb", "A");
            json.put("verInfo", new VersionInfoProvider(activity).create());
        } catch (JSONException e) {
            // A JSON error is rethrown unchecked, so callers never receive a partial object.
            throw new IllegalStateException(e);
        }
        return json;
    }
}
