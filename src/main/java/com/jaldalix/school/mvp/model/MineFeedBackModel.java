/*
 * Saves system feedback and lists system labels. Each call converts its map to JSON, calls the
 * singleton request service and subscribes with the caller's transformer and listener.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineFeedBackModel<T> extends BaseModel {
    /**
     * The map is sent as given, so any label choice must already be in it.
     */
    public void saveSysFeedback(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().saveSysFeedback(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Its result arrives only through the listener passed to this call.
     */
    public void querySysLabelList(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().querySysLabelList(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
