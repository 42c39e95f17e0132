package com.fenvavel.corona.network.kotlin.intercepter;

import java.io.IOException;
import java.util.Objects;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;

/**
 * Replaces each response body with a JSON object holding code, status and message. The original
 * body must itself be a JSON object; any other body goes on as it came.
 */
public final class ResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // A null chain never gets past this check.
        Objects.requireNonNull(chain, "chain");

        Response response = chain.proceed(chain.request());
        String text = null;

        // 응답 본문을 code, status, message 형식의 JSON으로 감싼다
        try {
            JSONObject mainData = new JSONObject();
            String status = "";
            int code = 0;
            JSONObject message;

            // Any status other than 200 is reported as code 404 with status ERROR. For example, a
            // 500 also becomes 404.
            if (response.code() == 200) {
                code = 200;
                status = "OK";
                ResponseBody successBody = response.body();
                if (successBody != null) {
                    text = successBody.string();
                    message = new JSONObject(text);
                } else {
                    throw new NullPointerException();
                }
            } else {
                code = 404;
                status = "ERROR";
                ResponseBody errorBody = response.body();
                if (errorBody != null) {
                    text = errorBody.string();
                    message = new JSONObject(text);
                } else {
                    throw new NullPointerException();
                }
            }
            mainData.put("code", code);
            mainData.put("status", status);
            mainData.put("message", message);

            ResponseBody body = response.body();
            // The wrapped body keeps the original body's content type.
            ResponseBody wrappedBody = ResponseBody.create(body.contentType(), mainData.toString());
            Response.Builder builder = response.newBuilder();
            builder.body(wrappedBody);
            response = builder.build();
        } catch (JSONException e) {
            // The body was read above: it goes on unwrapped, as a body that can be read again.
            response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), text)).build();
        }

        return response;
    }
}
