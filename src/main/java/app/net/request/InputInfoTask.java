/*
 * Posts passport, nationality, phone, roaming and school fields as one JSON body to the
 * observ_bass endpoint and logs the reply. The body is built once in the constructor.
 * doInBackground sends it through HttpPoster on a background thread, and onPostExecute logs the
 * result on the main thread. Its keys and argument order match the edit task, which posts to
 * mod_observ_bass instead.
 */
package app.net.request;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class InputInfoTask extends AsyncTask<Void, Void, String> {
    public String tag = "InputInfoRequest";
    /**
     * The base address comes from the api.base.url system property, or the built-in prefix when it
     * is unset.
     */
    public String url = System.getProperty("api.base.url", "https://service.example/") + "appins/observ_bass.json";
    public String requestBody = null;

    @Override
    public String doInBackground(Void... params) {
        HttpPoster poster = new HttpPoster();
        // Returns null if the body is null or the request fails.
        return poster.post(url, requestBody);
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d(tag, "Recive : " + result);
    }

    /*
     *   * psprnbr 입국한 여권번호
     *   * strtpntCatl 출발지별 입국장소(상수데이터)
     *   * nlty 국적 코드(상수데이터)
     *   * selfTelno 본인 전화번호
     *   * acqntncTelno 지인/가족 전화번호
     *   * romgTelno 로밍전화번호(출국시 번호)
     *   * romgNation 로밍국가
     *   * /observ_bass (POST) 기초 정보입력
     */
    public InputInfoTask(String passportNumber, String nationIdx, String firstPhoneNumber, String secondPhoneNumber, String thirdPhoneNumber, String thirdPhoneNation, String schoolInNation, String nationCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("psprnbr", passportNumber);
            json.put("nlty", nationIdx);
            // The last constructor argument fills strtpntCatl, while the second argument fills
            // nlty.
            json.put("strtpntCatl", nationCode);
            json.put("selfTelno", firstPhoneNumber);
            json.put("acqntncTelno", secondPhoneNumber);
            json.put("romgTelno", thirdPhoneNumber);
            json.put("romgNation", thirdPhoneNation);
            // phGb is fixed at "A".
            json.put("phGb", "A");
            json.put("schulNm", schoolInNation);
            requestBody = json.toString();
        } catch (JSONException e) {
            // On failure requestBody stays null, and the later post returns null.
            e.printStackTrace();
        }
        Log.d(tag, "Parameters : " + requestBody);
    }
}
