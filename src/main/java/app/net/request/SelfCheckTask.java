/*
 * Posts the stored passport number with seven self-check answers as JSON to the observ_slf_dgnss
 * endpoint and logs the reply. The constructor builds the body, doInBackground sends it through
 * HttpPoster, and onPostExecute logs the result, which is null on failure.
 */
package app.net.request;

import android.os.AsyncTask;
import android.util.Log;

import com.fenvavel.corona.Values.GlobalValues;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfCheckTask extends AsyncTask<Void, Void, String> {
    public String tag = "SelfCheckRequest";
    /**
     * The base address comes from the api.base.url system property, or the built-in prefix when it
     * is unset.
     */
    public String url = System.getProperty("api.base.url", "https://service.example/") + "appins/observ_slf_dgnss.json";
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

    /**
     *   * 자가진단 POST API
     *   * psprnbr 입국한 여권번호
     *   * feverYn 발열 여부
     *   * coughYn 기침 여부
     *   * phlegmYn 가래 여부
     *   * chillYn 오한 혹은 근육통 여부
     *   * neckPainYn 인후통 여부
     *   * rsprtnDffcltyYn 호흡곤란여부
     *   * clncVisitYn 병원 방문 여부
     */
    public SelfCheckTask(String isFever, String withCoughYn, String withSphumYn, String withChillYn, String withNekPain, String withBreathYn, String isHospitalNear) {
        // Answers are placed under the keys in argument order and passed through unchanged as
        // strings. The passport number is read from GlobalValues at construction.
        JSONObject json = new JSONObject();
        try {
            json.put("psprnbr", GlobalValues.passportNumber);
            json.put("feverYn", isFever);
            json.put("coughYn", withCoughYn);
            json.put("phlegmYn", withSphumYn);
            json.put("chillYn", withChillYn);
            json.put("neckPainYn", withNekPain);
            json.put("rsprtnDffcltyYn", withBreathYn);
            // The last argument fills clncVisitYn.
            json.put("clncVisitYn", isHospitalNear);
            requestBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(tag, "Parameters : " + requestBody);
    }
}
