package com.evrebex.rekan.utils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    private static Retrofit ourInstance;

    private RetrofitManager() {
    }

    private static Retrofit getInstance() {
        if (ourInstance != null) {
            return ourInstance;
        }
        synchronized (Retrofit.class) {
            if (ourInstance != null) {
                return ourInstance;
            }
            ourInstance = new Retrofit.Builder()
                    .baseUrl(System.getProperty("rekan.api", "https://api.app-backend.example/"))
                    .client(getOkhttpClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return ourInstance;
    }

    public static <T> T create(final Class<T> service) {
        return getInstance().create(service);
    }

    private static OkHttpClient getOkhttpClient() {
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(
                new InputStream[]{
                        new Buffer().writeUtf8("").inputStream()},
                null,
                null
        );
        return new OkHttpClient.Builder()
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new CommonInterceptor())
                .build();
    }
}
