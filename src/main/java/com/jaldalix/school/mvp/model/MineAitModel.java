/*
 * Pages through call-my records and updates relation records. Each method turns its map into JSON,
 * calls the same-named method on the singleton request service, and hands the stream, transformer
 * and listener to the inherited subscribe. The class keeps no state, so the two calls are
 * independent.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineAitModel<T> extends BaseModel {
    /**
     * Whatever the map holds, an empty map included, is serialized and sent unchanged.
     */
    public void queryCallMyRecordPage(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().queryCallMyRecordPage(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * The result goes only to the listener passed to this call.
     */
    public void updateRelationRecord(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().updateRelationRecord(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
