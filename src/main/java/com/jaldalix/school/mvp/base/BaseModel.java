package com.jaldalix.school.mvp.base;

import android.content.Context;

import com.google.gson.Gson;
import com.jaldalix.school.mvp.Observer.ExceptionHandle;
import com.jaldalix.school.mvp.Observer.ObserverResponseListener;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Runs an ApiService request on the io thread and answers the listener on the main thread.
 */
public class BaseModel {
    /**
     * Every body built here is sent as UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    /**
     * The transformer ties the request to the view's lifecycle: after it ends, nothing reaches
     * the listener. Every caller passes false for isDialog and cancelable, so no dialog is shown.
     */
    @SuppressWarnings("unchecked")
    public <T> void subscribe(Context context, Observable observable, final ObserverResponseListener<T> listener,
                              ObservableTransformer<T, T> transformer, boolean isDialog, boolean cancelable) {
        ((Observable<T>) observable).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer)
                .subscribe(new Observer<T>() {
                    // The Disposable is not kept; only the transformer can end the request early.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(T t) {
                        listener.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error goes through ExceptionHandle, so listeners see codes 1000 to
                        // 1006 or a ResponeThrowable passed up as is.
                        listener.onError(ExceptionHandle.handleException(e));
                    }

                    // Completion is not forwarded, so a request that completes without a value
                    // never calls the listener.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    public <T> void subscribe(Context context, Observable observable, ObserverResponseListener<T> listener, boolean isDialog, boolean cancelable) {
        // The identity transformer binds to no lifecycle, so replies still arrive after the screen
        // is gone.
        subscribe(context, observable, listener, upstream -> upstream, isDialog, cancelable);
    }

    /**
     * The params (usually a Map, with nested maps under "query") as a JSON body; null sends {}.
     */
    public RequestBody getParamsToJson(Object params) {
        // Gson skips null map values by default, so a key mapped to null is not sent at all.
        return RequestBody.create(JSON, params == null ? "{}" : GSON.toJson(params));
    }

    /**
     * A body from a ready JSON string.
     */
    public RequestBody getRequestBody(String json) {
        // The string is sent unchanged; nothing checks that it is JSON.
        return RequestBody.create(JSON, json);
    }
}
