package com.fenvavel.corona.network.java;

import com.fenvavel.corona.network.java.intercepterJava.RequestInterceptorJava;
import com.fenvavel.corona.network.java.intercepterJava.ResponseInterceptorNoNameJava;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import t.OkHttpClient;
import t.g0.HttpLoggingInterceptor;

public class NetworkManagerNoNameJava {
    private static Retrofit retrofit;

    /**
     * Same setup as NetworkManagerJava except for the response interceptor. Each call builds and
     * returns a new Retrofit and overwrites the static field.
     */
    public static Retrofit NetworkManagerNoNameJava() {
        final Long SERVER_TIMEOUT = (long) 5;
        final Long ALL_TIMEOUT = (long) 5;

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.c(HttpLoggingInterceptor.Level.NONE);

        // 로깅 / 어푸리케이션 헤더 입력 / 레스폰스 인터셉터 / timeout 설정
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpClient.Builder Builder = new OkHttpClient.Builder(okHttpClient);
        Builder.a(logging);
        // The request interceptor is passed to a(...) before the response one. The kotlin package
        // managers use the opposite order.
        Builder.a(new RequestInterceptorJava());
        Builder.a(new ResponseInterceptorNoNameJava());
        Builder.b(SERVER_TIMEOUT, TimeUnit.SECONDS);
        Builder.d(ALL_TIMEOUT, TimeUnit.SECONDS);
        Builder.c(ALL_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient = new OkHttpClient(Builder);

        Retrofit.Builder RetrofitBuilder = new Retrofit.Builder();
        RetrofitBuilder.baseUrl("https://m2.bokjiro.go.kr/");
        RetrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        RetrofitBuilder.client(okHttpClient);
        retrofit = RetrofitBuilder.build();
        return retrofit;
    }
}
