/*
 * Sends one JSON POST with a UTF-8 body and returns the response body as a single trimmed string,
 * or null on failure. For non-200 codes it reads the error stream, so callers still receive the
 * server's error body. The connection sits in the conn field, so each call replaces the previous
 * one.
 */
package app.net.request;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpPoster {

    /**
     * Holds the connection from the latest post call, which is disconnected in finally before post
     * returns.
     */
    public HttpURLConnection conn;

    public String post(String serverURL, String postBody) {

        Log.d("HttpConnect", "serverURL : " + serverURL);

        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        String line;
        try {
            // URL 객체생성
            URL url = new URL(serverURL);
            conn = (HttpURLConnection) url.openConnection();
            // Connecting and reading each give up after 5000 ms. A timeout surfaces as an
            // IOException, and post returns null.
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");

            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.connect();

            OutputStream outStream = conn.getOutputStream();
            // A null postBody throws NullPointerException here, after the connection is open, and
            // the catch below turns that into null.
            outStream.write(postBody.getBytes("UTF-8"));
            outStream.flush();
            outStream.close();

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) { //200
                Log.d("HttpConnect", "hello");
                inputStream = conn.getInputStream();
            } else { // error response
                // getErrorStream can return null when there is no error body. The reader
                // constructor then throws NullPointerException and post returns null.
                inputStream = conn.getErrorStream();
            }

            inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            // readLine drops line breaks, so a two-line reply "a" then "b" comes back as "ab".
            while (true) {
                line = bufferedReader.readLine();
                if (line != null) {
                    sb.append(line);
                } else {
                    break;
                }
            }
            // Returning here still runs finally, so the streams are closed and the connection
            // dropped before the caller gets the string.
            return sb.toString().trim();
        } catch (NullPointerException e) {
            return null;
        } catch (java.io.IOException e) {
            // the streams are closed below and null is returned
        } finally {
            // bufferedReader is set only once reading has started; failures before that point
            // close no streams here.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                    inputStreamReader.close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Also closes the request stream and the socket when writing or reading failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
