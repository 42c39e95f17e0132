package com.fenvavel.corona.network.java.intercepterJava;

import java.io.IOException;

import t.Interceptor;
import t.Request;
import t.Response;
import t.f0.g.RealInterceptorChain;

public class RequestInterceptorJava implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        // Headers go on a rebuilt copy of the chain's request. They apply to every call through
        // this client, so endpoints need not declare them.
        Request.Builder builder = new Request.Builder(realChain.f);
        // 공통 헤더 설정
        builder.c.a("Content-Type", "application/json");
        builder.c.a("Accept-Charset", "UTF-8");
        builder.c.a("Accept", "application/json");
        Request request = builder.a();
        return realChain.b(request, realChain.b, realChain.c, realChain.d);
    }
}
