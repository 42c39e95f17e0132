package com.fenvavel.corona.network.java.intercepterJava;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import t.Interceptor;
import t.Request;
import t.Response;
import t.ResponseBody;
import t.f0.g.RealInterceptorChain;

public class ResponseInterceptorNoNameJava implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = ((RealInterceptorChain) chain).f;
        Response response = ((RealInterceptorChain) chain).a(request);
        try {
            JSONObject jsonObject = new JSONObject();
            // Unlike ResponseInterceptorJava, the body is stored in "message" as plain text. A
            // JSON body arrives escaped inside a string, and a non-JSON body is wrapped too.
            if (response.k != null) jsonObject.put("message", response.k.string());
            if (response.g == 200) {
                jsonObject.put("code", 200);
                jsonObject.put("status", "OK");
            } else {
                jsonObject.put("code", 404);
                jsonObject.put("status", "ERROR");
            }
            ResponseBody body = ResponseBody.create(response.k.contentType(), jsonObject.toString());
            Response.Builder builder = new Response.Builder(response);
            builder.g = body;
            return builder.a();
        } catch (JSONException e) {
            response.toString();
        } catch (Exception ignored) {
            // 그 외 예외 시 원본 응답을 그대로 반환
        }
        // Reached after a JSONException or any other exception. The original response object is
        // returned.
        return response;
    }
}
