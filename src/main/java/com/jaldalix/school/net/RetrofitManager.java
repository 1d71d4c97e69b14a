package com.jaldalix.school.net;

import com.jaldalix.school.gson.MGson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one ApiService. Methods are checked when first called, not at create(), because
 * getBanner and getKeyWorld carry no HTTP annotation.
 */
public class RetrofitManager {
    private static RetrofitManager sInstance;
    private final ApiService mApiService;

    private RetrofitManager() {
        // Connect 15 s, read 30 s; writes keep OkHttp's default. A timeout reaches ExceptionHandle
        // as 1006. A host set in api.host must end in "/" like API.HOST, or the Retrofit builder
        // throws.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // The system property api.host, when set, names another server (e.g. a local test one).
        mApiService = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.host", API.HOST))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(MGson.newGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so two threads on first use cannot build two clients.
     */
    public static synchronized RetrofitManager getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitManager();
        }
        return sInstance;
    }

    public ApiService getRequestService() {
        return mApiService;
    }
}
