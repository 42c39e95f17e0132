package com.fenvavel.corona.network.kotlin;

import com.fenvavel.corona.network.kotlin.intercepter.RequestInterceptor;
import com.fenvavel.corona.network.kotlin.intercepter.ResponseInterceptorNoName;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import t.OkHttpClient;
import t.g0.HttpLoggingInterceptor;

/**
 * Differs from NetworkManager only in using ResponseInterceptorNoName in place of
 * ResponseInterceptor. Host, timeouts and interceptor order are the same.
 */
public final class NetworkManagerNoName {
    private static final long ALL_TIMEOUT = 5L;
    private static final long SERVER_TIMEOUT = 5L;
    public static final NetworkManagerNoName INSTANCE = new NetworkManagerNoName();
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;

    static {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.c(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder(new OkHttpClient());
        // 로깅 / 어푸리케이션 헤더 입력 / 레스폰스 인터셉터 / timeout 설정
        builder.a(logging);
        builder.a(new ResponseInterceptorNoName());
        builder.a(new RequestInterceptor());
        builder.b(SERVER_TIMEOUT, TimeUnit.SECONDS);
        // All three timeouts are 5 seconds. SERVER_TIMEOUT and ALL_TIMEOUT are separate constants,
        // so changing one leaves the others as they are.
        builder.d(ALL_TIMEOUT, TimeUnit.SECONDS);
        builder.c(ALL_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient = new OkHttpClient(builder);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl("https://m2.bokjiro.go.kr/");
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        retrofit = retrofitBuilder.build();
    }

    public final <T> T getRetrofitService$app_release(Class<T> restClass) {
        return retrofit.create(restClass);
    }

    private NetworkManagerNoName() {}
}
