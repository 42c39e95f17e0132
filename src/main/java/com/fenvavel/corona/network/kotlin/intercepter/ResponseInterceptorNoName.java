/*
 * Wraps each response as a JSON object with code, status and message, where message is the raw
 * body text rather than parsed JSON. Only HTTP 200 gives code 200 and status OK; every other
 * status becomes 404 and ERROR, so a 500 reaches the caller as code 404.
 */
package com.fenvavel.corona.network.kotlin.intercepter;

import java.io.IOException;
import java.util.Objects;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;

public final class ResponseInterceptorNoName implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Objects.requireNonNull(chain, "chain");

        Response response = chain.proceed(chain.request());

        // 응답 본문을 문자열 그대로 message에 담아 code, status와 함께 감싼다
        try {
            JSONObject mainData = new JSONObject();
            String status = "";
            int code = 0;


            ResponseBody originalBody = response.body();
            if (originalBody != null) {
                // Reading the body with string() consumes it, which is why a fresh body is built
                // below; a null body simply leaves message out.
                mainData.put("message", originalBody.string());
            }


            if (response.code() == 200) {
                code = 200;
                status = "OK";
            } else {
                code = 404;
                status = "ERROR";

            }
            mainData.put("code", code);
            mainData.put("status", status);

            ResponseBody body = response.body();
            ResponseBody wrappedBody = ResponseBody.create(body != null ? body.contentType() : null, mainData.toString());
            Response.Builder builder = response.newBuilder();
            builder.body(wrappedBody);
            response = builder.build();
        } catch (JSONException e) {
            // The response goes on as it came.
        }

        return response;
    }
}
