/*
 * Adds JSON content-type, UTF-8 charset and JSON accept headers to every outgoing request before
 * passing it down the OkHttp chain, and returns the chain's response unchanged.
 */
package com.fenvavel.corona.network.kotlin.intercepter;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

public final class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Objects.requireNonNull(chain, "chain");

        Request original = chain.request();
        Objects.requireNonNull(original);
        // 모든 요청에 JSON / UTF-8 헤더를 추가한다
        Request.Builder builder = original.newBuilder();
        // addHeader appends, so a request that already carries one of these headers goes out with
        // both values.
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("Accept-Charset", "UTF-8");
        builder.addHeader("Accept", "application/json");
        Request request = builder.build();
        Response response = chain.proceed(request);

        Objects.requireNonNull(response, "chain.proceed(request)");

        return response;
    }

}
