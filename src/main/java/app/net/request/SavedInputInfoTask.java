/*
 * Posts the details held in GlobalValues to the observ_bass endpoint and logs the reply. The
 * constructor snapshots the values, and doInBackground posts them through HttpPoster. Compared
 * with the argument-based input task, it leaves out strtpntCatl and schulNm but keeps phGb.
 */
package app.net.request;

import android.os.AsyncTask;
import android.util.Log;

import com.fenvavel.corona.Values.GlobalValues;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedInputInfoTask extends AsyncTask<Void, Void, String> {
    public String tag = "InputInfoRequest";
    /**
     * The base address comes from api.base.url, or the built-in prefix when that property is
     * unset.
     */
    public String url = System.getProperty("api.base.url", "https://service.example/") + "appins/observ_bass.json";
    public String requestBody = null;

    @Override
    public String doInBackground(Void... params) {
        HttpPoster poster = new HttpPoster();
        return poster.post(url, requestBody);
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d(tag, "Recive : " + result);
    }

    /*
     *   * psprnbr 입국한 여권번호
     *   * nlty 국적 코드(상수데이터)
     *   * selfTelno 본인 전화번호
     *   * acqntncTelno 지인/가족 전화번호
     *   * romgTelno 로밍전화번호(출국시 번호)
     *   * romgNation 로밍국가
     *   * /observ_bass (POST) 기초 정보입력
     */
    public SavedInputInfoTask() {
        // Values are copied at construction, so later changes to GlobalValues are not sent.
        JSONObject json = new JSONObject();
        try {
            json.put("psprnbr", GlobalValues.passportNumber);
            json.put("nlty", GlobalValues.nationality);
            json.put("selfTelno", GlobalValues.firstPhoneNumber);
            json.put("acqntncTelno", GlobalValues.secondPhoneNumber);
            json.put("romgTelno", GlobalValues.thirdPhoneNumber);
            json.put("romgNation", GlobalValues.thirdPhoneNation);
            // phGb is always "A".
            json.put("phGb", "A");
            requestBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(tag, "Parameters : " + requestBody);
    }
}
