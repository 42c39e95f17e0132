/*
 * Adds JSON Content-Type, JSON Accept and UTF-8 Accept-Charset headers to each outgoing request,
 * then sends the rebuilt request down the chain.
 */
package com.fenvavel.corona.network.java.intercepterJava;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptorJava implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // 공통 헤더 설정
        builder.addHeader("Content-Type", "application/json");
        // addHeader appends, so a header already on the request ends up with two values.
        builder.addHeader("Accept-Charset", "UTF-8");
        builder.addHeader("Accept", "application/json");
        Request request = builder.build();
        return chain.proceed(request);
    }
}
