/*
 * Posts passport, nationality, phone, roaming and school fields as one JSON body to the
 * mod_observ_bass endpoint and logs the reply. The constructor builds the body once from its
 * arguments. doInBackground then sends it through HttpPoster off the main thread, and
 * onPostExecute logs the result on the main thread.
 */
package app.net.request;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class EditInfoTask extends AsyncTask<Void, Void, String> {
    public String tag = "EditInfoRequest";
    /**
     * The base address comes from the api.base.url system property, falling back to the built-in
     * prefix when it is unset.
     */
    public String url = System.getProperty("api.base.url", "https://service.example/") + "appins/mod_observ_bass.json";
    public String requestBody = null;

    /**
     * A task instance can be executed only once, so resending needs a new instance, which rebuilds
     * the body.
     */
    @Override
    public String doInBackground(Void... params) {
        HttpPoster poster = new HttpPoster();
        return poster.post(url, requestBody);
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        // result is null whenever HttpPoster.post failed.
        Log.d(tag, "Recive : " + result);
    }

    /**
     *   * psprnbr 입국한 여권번호
     *   * strtpntCatl 출발지별 입국장소(상수데이터)
     *   * nlty 국적 코드(상수데이터)
     *   * selfTelno 본인 전화번호
     *   * acqntncTelno 지인/가족 전화번호
     *   * romgTelno 로밍전화번호(출국시 번호)
     *   * romgNation 로밍국가
     */
    public EditInfoTask(String passportNumber, String nationIdx, String firstPhoneNumber, String secondPhoneNumber, String thirdPhoneNumber, String thirdPhoneNation, String schoolInNation, String nationCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("psprnbr", passportNumber);
            // Argument order differs from key order: the second argument fills nlty and the last
            // argument fills strtpntCatl.
            json.put("nlty", nationIdx);
            json.put("strtpntCatl", nationCode);
            json.put("selfTelno", firstPhoneNumber);
            json.put("acqntncTelno", secondPhoneNumber);
            json.put("romgTelno", thirdPhoneNumber);
            json.put("romgNation", thirdPhoneNation);
            json.put("schulNm", schoolInNation);
            // phGb is always "A", whatever the arguments are.
            json.put("phGb", "A");
            requestBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(tag, "Parameters : " + requestBody);
    }
}
