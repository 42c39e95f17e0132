/*
 * Posts the details held in GlobalValues to the mod_observ_bass endpoint and logs the reply. The
 * constructor reads the values, and doInBackground sends them through HttpPoster. Unlike the
 * argument-based edit task, it sends neither strtpntCatl nor phGb.
 */
package app.net.request;

import android.os.AsyncTask;
import android.util.Log;

import com.fenvavel.corona.Values.GlobalValues;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedEditInfoTask extends AsyncTask<Void, Void, String> {
    /**
     * Shares its tag with EditInfoTask, so log lines from the two look alike.
     */
    public String tag = "EditInfoRequest";
    public String url = System.getProperty("api.base.url", "https://service.example/") + "appins/mod_observ_bass.json";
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
     *   * psprnbr 입국한 여권번호
     *   * nlty 국적 코드(상수데이터)
     *   * selfTelno 본인 전화번호
     *   * acqntncTelno 지인/가족 전화번호
     *   * romgTelno 로밍전화번호(출국시 번호)
     *   * romgNation 로밍국가
     */
    public SavedEditInfoTask() {
        // Values are read at construction, so GlobalValues changes made before execute are not
        // sent.
        JSONObject json = new JSONObject();
        try {
            // Android's JSONObject.put removes the key for a null value, so a null GlobalValues
            // field is simply left out of the body.
            json.put("psprnbr", GlobalValues.passportNumber);
            json.put("nlty", GlobalValues.nationality);
            json.put("selfTelno", GlobalValues.firstPhoneNumber);
            json.put("acqntncTelno", GlobalValues.secondPhoneNumber);
            json.put("romgTelno", GlobalValues.thirdPhoneNumber);
            json.put("romgNation", GlobalValues.thirdPhoneNation);
            // schulNm is filled from schoolInKorea.
            json.put("schulNm", GlobalValues.schoolInKorea);
            requestBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(tag, "Parameters : " + requestBody);
    }
}
