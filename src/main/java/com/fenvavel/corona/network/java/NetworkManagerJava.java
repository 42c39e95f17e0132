package com.fenvavel.corona.network.java;

import com.fenvavel.corona.network.java.intercepterJava.RequestInterceptorJava;
import com.fenvavel.corona.network.java.intercepterJava.ResponseInterceptorJava;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import t.OkHttpClient;
import t.g0.HttpLoggingInterceptor;

public class NetworkManagerJava {
    private static Retrofit retrofit;

    /**
     * Despite the class name this is a static method, not a constructor. Each call builds a new
     * client and Retrofit and overwrites the static field, so instances returned earlier stay
     * separate.
     */
    public static Retrofit NetworkManagerJava() {
        final Long SERVER_TIMEOUT = (long) 5;
        final Long ALL_TIMEOUT = (long) 5;

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.c(HttpLoggingInterceptor.Level.NONE);

        // 로깅 / 어푸리케이션 헤더 입력 / 레스폰스 인터셉터 / timeout 설정
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpClient.Builder Builder = new OkHttpClient.Builder(okHttpClient);
        Builder.a(logging);
        Builder.a(new RequestInterceptorJava());
        Builder.a(new ResponseInterceptorJava());
        Builder.b(SERVER_TIMEOUT, TimeUnit.SECONDS);
        Builder.d(ALL_TIMEOUT, TimeUnit.SECONDS);
        Builder.c(ALL_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient = new OkHttpClient(Builder);

        Retrofit.Builder RetrofitBuilder = new Retrofit.Builder();
        // Retrofit rejects a base URL that does not end in "/". Interface paths start with "/", so
        // they resolve from the host root.
        RetrofitBuilder.baseUrl("https://m2.bokjiro.go.kr/");
        RetrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        RetrofitBuilder.client(okHttpClient);
        retrofit = RetrofitBuilder.build();
        return retrofit;
    }
}
