/*
 * Requests a data count: the map becomes JSON, goes to the singleton request service, and the
 * inherited subscribe passes the reply to the listener.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineMsgModel<T> extends BaseModel {
    /**
     * Matches dataInfoCount in the mine model, and both subscribe flags are false.
     */
    public void dataInfoCount(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().dataInfoCount(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
