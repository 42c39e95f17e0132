/*
 * Replaces each response body with a JSON object that holds the raw body text as a string under
 * message. It adds code 200 and status OK for HTTP 200, or code 404 and status ERROR for any other
 * status. The response keeps its own status line and headers.
 */
package com.fenvavel.corona.network.java.intercepterJava;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseInterceptorNoNameJava implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        try {
            JSONObject jsonObject = new JSONObject();
            if (response.body() != null) jsonObject.put("message", response.body().string());
            if (response.code() == 200) {
                jsonObject.put("code", 200);
                jsonObject.put("status", "OK");
            } else {
                // For example, a 500 reply yields code 404 in the body while response.code() still
                // returns 500.
                jsonObject.put("code", 404);
                jsonObject.put("status", "ERROR");
            }
            ResponseBody body = ResponseBody.create(response.body() != null ? response.body().contentType() : null, jsonObject.toString());
            Response.Builder builder = response.newBuilder();
            builder.body(body);
            return builder.build();
        } catch (JSONException e) {
            // handled below
        } catch (Exception ignored) {
            // 그 외 예외 시 원본 응답을 그대로 반환
        }
        return response;
    }
}
