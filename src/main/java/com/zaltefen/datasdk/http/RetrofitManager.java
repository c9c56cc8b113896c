package com.zaltefen.datasdk.http;

import com.google.gson.Gson;

import f.l.d.e_2;

import java.util.concurrent.TimeUnit;

import l.a0;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    public static RetrofitManager instance;
    public static Retrofit retrofit;
    public static Gson mGson;

    // 제일 처음 생성자
    public RetrofitManager() {
        // The constructor overwrites the static retrofit, so each new instance after reset()
        // replaces the shared one for all callers.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/")  // URL
                .client(httpClient())    // client
                .addConverterFactory(GsonConverterFactory.create(gson()))      // Json 변환을 위한 Factory
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) // RxJava adapterFactory
                .build();
    }

    public static Gson gson(){
        if (mGson == null){
            synchronized (RetrofitManager.class){
                final e_2 builder = new e_2();
                builder.c();
                mGson = builder.a();
            }
        }
        return mGson;
    }

    /**
     * Builds a new client on every call, so each construction gets its own client and timeouts.
     */
    public static a0 httpClient() {
        final a0.a client = new a0.a();
        // log full request and response bodies
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.a(HttpLoggingInterceptor.Level.BODY);
        client.a(logging);
        client.a(30, TimeUnit.SECONDS);
        client.b(20, TimeUnit.SECONDS);
        client.c(20, TimeUnit.SECONDS);
        client.b(true);
        return client.a();
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                instance = new RetrofitManager();
            }
        }
        return instance;
    }

    /**
     * Clears only the instance. The next getInstance() rebuilds retrofit, while mGson stays.
     */
    public static void reset() {
        instance = null;
    }
    /**
     * API 매칭을 위하여 ApiService 받음
     */
    public <T> T create(final Class<T> service) {
        // Uses the static retrofit, which belongs to the most recently constructed manager, not
        // necessarily this one.
        return retrofit.create(service);
    }
}
