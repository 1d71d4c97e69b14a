/*
 * Lists user settings and updates one. Each method serializes its map, calls the singleton request
 * service and subscribes the caller's listener through the given transformer.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineNotifySetModel<T> extends BaseModel {
    /**
     * Whatever keys the map holds, including none, are sent unchanged.
     */
    public void queryUserSetList(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().queryUserSetList(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * The setting to change and its new value both come from the map.
     */
    public void updateUserSet(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().updateUserSet(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
