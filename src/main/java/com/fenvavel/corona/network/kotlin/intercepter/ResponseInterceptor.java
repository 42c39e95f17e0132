package com.fenvavel.corona.network.kotlin.intercepter;

import org.json.JSONException;
import org.json.JSONObject;

import s.p.c.h;

import t.b0;
import t.c0;
import t.f0.g.f;
import t.t_2;

/**
 * Replaces each response body with a JSON object holding code, status and message. The original
 * body must itself be a JSON object.
 */
public final class ResponseInterceptor implements t_2 {
    @Override
    public b0 intercept(t_2.a chain) {
        if (chain == null) {
            // A null chain never gets past this check.
            h.e("chain");
            throw null;
        }

        f realChain = (f) chain;
        b0 response = realChain.a(realChain.f);

        // 응답 본문을 code, status, message 형식의 JSON으로 감싼다
        try {
            JSONObject mainData = new JSONObject();
            String status = "";
            int code = 0;
            JSONObject message;

            // Any status other than 200 is reported as code 404 with status ERROR. For example, a
            // 500 also becomes 404.
            if (response.g == 200) {
                code = 200;
                status = "OK";
                c0 successBody = response.k;
                if (successBody != null) {
                    message = new JSONObject(successBody.string());
                } else {
                    h.d();
                    throw null;
                }
            } else {
                code = 404;
                status = "ERROR";
                c0 errorBody = response.k;
                if (errorBody != null) {
                    message = new JSONObject(errorBody.string());
                } else {
                    h.d();
                    throw null;
                }
            }
            mainData.put("code", code);
            mainData.put("status", status);
            mainData.put("message", message);

            c0 body = response.k;
            if (body == null) {
                h.d();
                throw null;
            }
            // The wrapped body keeps the original body's content type.
            c0 wrappedBody = c0.create(body.contentType(), mainData.toString());
            b0.a builder = new b0.a(response);
            builder.g = wrappedBody;
            response = builder.a();
            h.b(response, "response.newBuilder().body(body).build()");
        } catch (JSONException e) {
            response.toString();
            h.b(response, "response");
        }

        return response;
    }
}
