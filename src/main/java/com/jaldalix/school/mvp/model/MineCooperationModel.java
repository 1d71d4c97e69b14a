/*
 * Submits a resource-partner record: the map becomes JSON, goes to the singleton request service,
 * and the inherited subscribe delivers the reply to the listener.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineCooperationModel<T> extends BaseModel {
    /**
     * Nothing is validated here, and an empty map is still sent.
     */
    public void saveResourcePartner(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().saveResourcePartner(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
