/*
 * Builds and holds one shared Retrofit setup. getInstance lazily creates the manager, and its
 * constructor builds a static Retrofit from httpClient and gson. create turns a service interface
 * into a working client. Retrofit, Gson and the instance are static fields shared by all callers.
 * reset clears only the instance, so the next getInstance builds a new Retrofit that replaces the
 * old one.
 */
package com.zaltefen.datasdk.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zaltefen.datasdk.client.ItemTypeAdapterFactory;
import com.zaltefen.datasdk.rxutils.CommonMap;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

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
        // The base URL can be overridden with the api.baseUrl system property, and Retrofit
        // requires it to end in a slash.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.baseUrl", "http://api.example/"))  // URL
                .client(httpClient())    // client
                .addConverterFactory(GsonConverterFactory.create(gson()))      // Json 변환을 위한 Factory
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) // RxJava adapterFactory
                .build();
    }

    public static Gson gson(){
        // Built on the first call and cached afterwards. The constructor calls this, so the
        // Retrofit converter and any direct callers share one Gson with null serialization and the
        // empty-"datas" handling.
        if (mGson == null){
            synchronized (RetrofitManager.class){
                final GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                builder.registerTypeAdapterFactory(new ItemTypeAdapterFactory());
                mGson = builder.create();
            }
        }
        return mGson;
    }

    public static OkHttpClient httpClient() {
        final OkHttpClient.Builder client = new OkHttpClient.Builder();
        // log full request and response bodies
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Interceptors run in the order they are added, so the logger records each request before
        // the common parameters are added to its URL.
        client.addInterceptor(logging);
        // every request carries the common parameters
        client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(CommonMap.addCommonParams(chain.request().url().toString())).build()));
        client.connectTimeout(30, TimeUnit.SECONDS);
        client.readTimeout(20, TimeUnit.SECONDS);
        client.writeTimeout(20, TimeUnit.SECONDS);
        // Lets OkHttp retry a request silently after a connection failure, on top of the timeouts
        // above.
        client.retryOnConnectionFailure(true);
        return client.build();
    }

    /**
     * The second check runs under the class lock, so concurrent first calls still create only one
     * manager.
     */
    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }
    /**
     * API 매칭을 위하여 ApiService 받음
     */
    public <T> T create(final Class<T> service) {
        // Uses the static Retrofit built by the most recent constructor call.
        return retrofit.create(service);
    }
}
