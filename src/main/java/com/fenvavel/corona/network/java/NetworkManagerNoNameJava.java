/*
 * Builds a Retrofit instance for the default API host on a fresh OkHttp client, in the same way as
 * NetworkManagerJava. The difference is that ResponseInterceptorNoNameJava rewraps each body with
 * the raw text as a string message rather than a parsed object. Each call reads api.base.url again
 * and overwrites the static field.
 */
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

    public static Retrofit buildRetrofit() {
        final Long SERVER_TIMEOUT = 5L;
        final Long ALL_TIMEOUT = 5L;

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // 로깅 / 어푸리케이션 헤더 입력 / 레스폰스 인터셉터 / timeout 설정
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        builder.addInterceptor(logging);
        // The request interceptor is passed to addInterceptor(...) before the response one. The kotlin package
        // managers use the opposite order.
        builder.addInterceptor(new RequestInterceptorJava());
        // Being added last, this interceptor rewraps the body before RequestInterceptorJava and
        // the logging interceptor get the response back.
        builder.addInterceptor(new ResponseInterceptorNoNameJava());
        builder.connectTimeout(SERVER_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(ALL_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(ALL_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(System.getProperty("api.base.url", "https://m2.bokjiro.go.kr/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        // Callbacks of enqueued calls are posted to the Android main looper through a new Handler
        // each time, so they must not block.
        retrofitBuilder.callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command));
        retrofit = retrofitBuilder.build();
        return retrofit;
    }
}
