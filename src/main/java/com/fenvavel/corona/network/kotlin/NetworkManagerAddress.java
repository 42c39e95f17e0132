/*
 * Holds one Retrofit instance for a second host, read from api.address.url when the class loads.
 * It uses the same interceptor classes, interceptor order and 5-second timeouts as NetworkManager.
 * getRetrofitService creates endpoint services on it, with Gson parsing and main-thread callbacks.
 */
package com.fenvavel.corona.network.kotlin;

import com.fenvavel.corona.network.kotlin.intercepter.RequestInterceptor;
import com.fenvavel.corona.network.kotlin.intercepter.ResponseInterceptor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkManagerAddress {
    private static final long ALL_TIMEOUT = 5L;
    private static final long SERVER_TIMEOUT = 5L;
    public static final NetworkManagerAddress INSTANCE = new NetworkManagerAddress();
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;

    static {
        // okhttp 설정
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // 로깅 / 어푸리케이션 헤더 입력 / 레스폰스 인터셉터 / timeout 설정
        builder.addInterceptor(logging);
        // ResponseInterceptor is added first, so it sees each request before RequestInterceptor
        // does and each response after it; replies from this host pass through it as well.
        builder.addInterceptor(new ResponseInterceptor());
        builder.addInterceptor(new RequestInterceptor());
        builder.connectTimeout(SERVER_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(ALL_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(ALL_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient = builder.build();

        // retrofit 설정
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // This property is separate from api.base.url; a leading-slash endpoint path resolves
        // against this host's root, whatever path the property holds.
        retrofitBuilder.baseUrl(System.getProperty("api.address.url", "https://www.juso.go.kr/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command));
        retrofit = retrofitBuilder.build();
    }

    // retrofit instance 생성
    public static <T> T getRetrofitService(Class<T> restClass) {
        return retrofit.create(restClass);
    }

    private NetworkManagerAddress() {}
}
