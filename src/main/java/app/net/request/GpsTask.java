/*
 * Sends the stored passport number with the current longitude and latitude as JSON to the
 * observ_lc endpoint and logs the reply. The body is built from GlobalValues when the task is
 * constructed. doInBackground checks the coordinates again when it runs.
 */
package app.net.request;

import android.os.AsyncTask;
import android.util.Log;

import com.fenvavel.corona.Values.GlobalValues;

import org.json.JSONException;
import org.json.JSONObject;

public class GpsTask extends AsyncTask<Void, Void, String> {
    public String tag = "GpsRequest";
    public String url = System.getProperty("api.base.url", "https://service.example/") + "appins/observ_lc.json";
    public String requestBody = null;

    @Override
    public String doInBackground(Void... params) {
        HttpPoster poster = new HttpPoster();
        String response = "";
        // If either coordinate is exactly 0.0, no request is sent. For example, latitude 37.5 with
        // longitude 0.0 returns "" and logs an empty reply.
        if (GlobalValues.longitude != 0.0 && GlobalValues.latitude != 0.0) {
            response = poster.post(url, requestBody);
        }
        return response;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d(tag, "Receive : " + result);
    }

    /**
     *   * GPS 좌표 수집 POST API
     *   * psprnbr 여권번호
     *   * lo Longitude
     *   * la Latitude
     */
    public GpsTask() {
        JSONObject json = new JSONObject();
        try {
            json.put("psprnbr", GlobalValues.passportNumber);
            // Coordinates are sent as strings, so 126.97 becomes "126.97".
            json.put("lo", Double.toString(GlobalValues.longitude));
            json.put("la", Double.toString(GlobalValues.latitude));
            requestBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(tag, "Parameters : " + requestBody);
    }
}
