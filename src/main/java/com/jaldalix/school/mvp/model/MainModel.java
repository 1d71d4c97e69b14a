/*
 * Sends a video-duration query to the singleton request service and passes the resulting stream to
 * the inherited subscribe helper, which reports to the listener.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MainModel<T> extends BaseModel {
    public MainModel() {
    }

    /**
     * The map is turned into JSON first. The cast to Observable<T> is unchecked, so a wrong T
     * fails only where an emitted item is used as T.
     */
    public void getVideoDurationInfo(Context context, Map params, ObservableTransformer<T, T> tObservableTransformer, ObserverResponseListener observerResponseListener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().getVideoDurationInfo(getParamsToJson(params));
        subscribe(context, observable, observerResponseListener, tObservableTransformer, false, false);
    }
}
