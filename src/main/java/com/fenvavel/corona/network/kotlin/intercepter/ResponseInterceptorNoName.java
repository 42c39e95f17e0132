package com.fenvavel.corona.network.kotlin.intercepter;

import org.json.JSONException;
import org.json.JSONObject;

import s.p.c.h;

import t.b0;
import t.c0;
import t.f0.g.f;
import t.t_2;

/**
 * Like ResponseInterceptor, but the raw body text goes under message, so bodies that are not JSON
 * are wrapped too.
 */
public final class ResponseInterceptorNoName implements t_2 {
    @Override
    public b0 intercept(t_2.a chain) {
        if (chain == null) {
            h.e("chain");
            throw null;
        }

        f realChain = (f) chain;
        b0 response = realChain.a(realChain.f);

        // 응답 본문을 문자열 그대로 message에 담아 code, status와 함께 감싼다
        try {
            JSONObject mainData = new JSONObject();
            String status = "";
            int code = 0;


            c0 originalBody = response.k;
            // With no body, message is left out of the wrapper entirely.
            if (originalBody != null) {
                mainData.put("message", originalBody.string());
            }


            // Any status other than 200 becomes code 404 with status ERROR.
            if (response.g == 200) {
                code = 200;
                status = "OK";
            } else {
                code = 404;
                status = "ERROR";

            }
            mainData.put("code", code);
            mainData.put("status", status);

            c0 body = response.k;
            // Without an original body, the wrapper gets a null content type.
            c0 wrappedBody = c0.create(body != null ? body.contentType() : null, mainData.toString());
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
