/*
 * Submits a school advertising record: the map becomes JSON, goes to the singleton request
 * service, and the reply reaches the listener through the inherited subscribe call.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineAdModel<T> extends BaseModel {
    /**
     * Nothing is validated here, so an empty map is still serialized and sent. Both subscribe
     * flags are fixed at false.
     */
    public void saveSchoolAdvertising(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().saveSchoolAdvertising(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
