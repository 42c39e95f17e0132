package com.fenvavel.corona.network.java;

import com.fenvavel.corona.network.java.intercepterJava.RequestInterceptorJava;
import com.fenvavel.corona.network.java.intercepterJava.ResponseInterceptorNoNameJava;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class NetworkManagerNoNameJava {
    private static Retrofit retrofit;

    /**
     * Same setup as NetworkManagerJava except for the response interceptor. Each call builds and
     * returns a new Retrofit and overwrites the static field.
     */
    public static Retrofit NetworkManagerNoNameJava() {
        final Long SERVER_TIMEOUT = 5L;
        final Long ALL_TIMEOUT = 5L;

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // 로깅 / 어푸리케이션 헤더 입력 / 레스폰스 인터셉터 / timeout 설정
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpClient.Builder Builder = okHttpClient.newBuilder();
        Builder.addInterceptor(logging);
        // The request interceptor is passed to addInterceptor(...) before the response one. The kotlin package
        // managers use the opposite order.
        Builder.addInterceptor(new RequestInterceptorJava());
        Builder.addInterceptor(new ResponseInterceptorNoNameJava());
        Builder.connectTimeout(SERVER_TIMEOUT, TimeUnit.SECONDS);
        Builder.writeTimeout(ALL_TIMEOUT, TimeUnit.SECONDS);
        Builder.readTimeout(ALL_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient = Builder.build();

        Retrofit.Builder RetrofitBuilder = new Retrofit.Builder();
        RetrofitBuilder.baseUrl(System.getProperty("api.base.url", "https://m2.bokjiro.go.kr/"));
        RetrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        RetrofitBuilder.client(okHttpClient);
        RetrofitBuilder.callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command));
        retrofit = RetrofitBuilder.build();
        return retrofit;
    }
}
