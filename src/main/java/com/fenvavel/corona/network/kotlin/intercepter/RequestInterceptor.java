package com.fenvavel.corona.network.kotlin.intercepter;

import java.util.Objects;

import s.p.c.h;

import t.b0;
import t.f0.g.f;
import t.t_2;
import t.z;

/**
 * Adds JSON content headers to every outgoing request before it is passed on down the chain.
 */
public final class RequestInterceptor implements t_2 {

    @Override
    public b0 intercept(t_2.a chain) {
        if (chain == null) {
            h.e("chain");
            throw null;
        }

        f realChain = (f) chain;
        z original = realChain.f;
        Objects.requireNonNull(original);
        // 모든 요청에 JSON / UTF-8 헤더를 추가한다
        z.a builder = new z.a(original);
        builder.c.a("Content-Type", "application/json");
        builder.c.a("Accept-Charset", "UTF-8");
        builder.c.a("Accept", "application/json");
        z request = builder.a();
        // The rebuilt request goes on instead of the original, so the server receives the added
        // headers.
        b0 response = realChain.b(request, realChain.b, realChain.c, realChain.d);

        h.b(response, "chain.proceed(request)");

        return response;
    }

}
