/*
 * Turns sixteen registration fields into one JSONObject and adds fixed phGb and verInfo entries.
 * The activity is kept only to build the version info.
 */
package app.feature.selfcheck.renewal.request;

import android.app.Activity;

import com.fenvavel.corona.renewal.util.VersionInfoProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the registration body (observ_bass) of one user or companion. Null values are left out.
 */
public final class RegistrationRequestBuilder {
    /**
     * Used only as the argument to VersionInfoProvider in build.
     */
    private final Activity activity;

    public RegistrationRequestBuilder(Activity activity) {
        this.activity = activity;
    }

    public JSONObject build(String psprnbr, String passportType, String romgNation, String selfTelno,
                            String romgTelno, String selfTelnoCrtfc, String romgTelnoCrtfc, String diviceId,
                            String acqntncTelno, String pushTokenKey, String etcInfo, String visitNations,
                            String mstrPsprnbr, String relateNm, String diviceLang, String signImage) {
        // A fresh object on every call, so one builder can produce bodies for several people in
        // turn.
        JSONObject json = new JSONObject();
        try {
            // Keys are the server's field names, and psprnbrVrifySe takes passportType.
            // JSONObject.put with a null value removes the key, which is how null arguments end up
            // absent.
            json.put("psprnbr", psprnbr);
            json.put("psprnbrVrifySe", passportType);
            json.put("romgNation", romgNation);
            json.put("selfTelno", selfTelno);
            json.put("romgTelno", romgTelno);
            json.put("selfTelnoCrtfc", selfTelnoCrtfc);
            json.put("romgTelnoCrtfc", romgTelnoCrtfc);
            json.put("diviceId", diviceId);
            json.put("acqntncTelno", acqntncTelno);
            json.put("pushTokenKey", pushTokenKey);
            json.put("etcInfo", etcInfo);
            json.put("visitNations", visitNations);
            json.put("mstrPsprnbr", mstrPsprnbr);
            json.put("relateNm", relateNm);
            json.put("diviceLang", diviceLang);
            json.put("signImage", signImage);
            // These two entries are added on every call, whatever the arguments are.
            json.put("phGb", "A");
            json.put("verInfo", new VersionInfoProvider(activity).create());
        } catch (JSONException e) {
            // Rethrown unchecked, so callers never receive a half-filled body.
            throw new IllegalStateException(e);
        }
        return json;
    }
}
