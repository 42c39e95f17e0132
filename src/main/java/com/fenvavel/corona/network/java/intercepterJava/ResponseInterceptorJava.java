package com.fenvavel.corona.network.java.intercepterJava;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseInterceptorJava implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String text = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject msgObject;
            // Any value other than 200 is reported as code 404 with status ERROR, so callers
            // cannot tell other failures apart. For example, a 200 body {"a":1} becomes an object
            // with code 200, status "OK" and message {"a":1}.
            if (response.code() == 200) {
                jsonObject.put("code", 200);
                jsonObject.put("status", "OK");
                text = response.body().string();
                msgObject = new JSONObject(text);
            } else {
                jsonObject.put("code", 404);
                jsonObject.put("status", "ERROR");
                text = response.body().string();
                msgObject = new JSONObject(text);
            }
            jsonObject.put("message", msgObject);
            ResponseBody body = ResponseBody.create(response.body().contentType(), jsonObject.toString());
            Response.Builder builder = response.newBuilder();
            builder.body(body);
            return builder.build();
        } catch (JSONException e) {
            // handled below
        }
        // Reached only when the body text is not a JSON object. The body was read above, so the
        // response goes on with that text, unwrapped, as a body that can be read again.
        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), text)).build();
    }
}
