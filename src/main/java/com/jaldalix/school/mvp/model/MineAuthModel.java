/*
 * Submits data-authentication details: the map is JSON-encoded, sent through the singleton request
 * service, and the reply is delivered to the listener by the inherited subscribe.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineAuthModel<T> extends BaseModel {
    /**
     * The cast to Observable<T> is unchecked, so T must match what the service emits.
     */
    public void saveDataAuthentication(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().saveDataAuthentication(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
