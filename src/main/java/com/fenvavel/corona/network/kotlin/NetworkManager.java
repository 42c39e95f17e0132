package com.fenvavel.corona.network.kotlin;

import com.fenvavel.corona.network.kotlin.intercepter.RequestInterceptor;
import com.fenvavel.corona.network.kotlin.intercepter.ResponseInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import t.OkHttpClient;
import t.g0.HttpLoggingInterceptor;

/**
 * The client and Retrofit are built once, when the class loads, and are shared by every service
 * created through INSTANCE.
 */
public final class NetworkManager {
    private static final long ALL_TIMEOUT = 5L;
    private static final long SERVER_TIMEOUT = 5L;
    public static final NetworkManager INSTANCE = new NetworkManager();
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;

    static {
        // okhttp 설정
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.c(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder(new OkHttpClient());
        // 로깅 / 어푸리케이션 헤더 입력 / 레스폰스 인터셉터 / timeout 설정
        builder.a(logging);
        // ResponseInterceptor is passed to a(...) before RequestInterceptor, the reverse of the
        // java package managers. Keep this order unless both interceptors are checked.
        builder.a(new ResponseInterceptor());
        builder.a(new RequestInterceptor());
        builder.b(SERVER_TIMEOUT, TimeUnit.SECONDS);
        builder.d(ALL_TIMEOUT, TimeUnit.SECONDS);
        builder.c(ALL_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient = new OkHttpClient(builder);

        // retrofit 설정
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl("https://m2.bokjiro.go.kr/");
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        retrofit = retrofitBuilder.build();
    }

    // retrofit instance 생성
    public final <T> T getRetrofitService$app_release(Class<T> restClass) {
        // Each call makes a new service proxy over the one shared Retrofit and client.
        return retrofit.create(restClass);
    }

    private NetworkManager() {}
}
