/*
 * Holds one Retrofit instance for the same api.base.url host as NetworkManager, built once at
 * class load. It differs only in using ResponseInterceptorNoName as its response interceptor.
 * getRetrofitService builds endpoint services on that client.
 */
package com.fenvavel.corona.network.kotlin;

import com.fenvavel.corona.network.kotlin.intercepter.RequestInterceptor;
import com.fenvavel.corona.network.kotlin.intercepter.ResponseInterceptorNoName;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkManagerNoName {
    private static final long ALL_TIMEOUT = 5L;
    private static final long SERVER_TIMEOUT = 5L;
    public static final NetworkManagerNoName INSTANCE = new NetworkManagerNoName();
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;

    static {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // 로깅 / 어푸리케이션 헤더 입력 / 레스폰스 인터셉터 / timeout 설정
        builder.addInterceptor(logging);
        // Added before RequestInterceptor, so on the way back it receives the response after
        // RequestInterceptor has returned it.
        builder.addInterceptor(new ResponseInterceptorNoName());
        builder.addInterceptor(new RequestInterceptor());
        builder.connectTimeout(SERVER_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(ALL_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(ALL_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Read once at class load; NetworkManager reads the same property on its own, so both get
        // the same value only if it is set before either class loads.
        retrofitBuilder.baseUrl(System.getProperty("api.base.url", "https://m2.bokjiro.go.kr/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command));
        retrofit = retrofitBuilder.build();
    }

    public static <T> T getRetrofitService(Class<T> restClass) {
        // Each call returns a new proxy over the one shared client.
        return retrofit.create(restClass);
    }

    private NetworkManagerNoName() {}
}
