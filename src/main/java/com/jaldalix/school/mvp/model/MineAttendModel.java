/*
 * Queries pages of user attention records and saves new ones. Each call converts its map to JSON,
 * calls the singleton request service, and lets the inherited subscribe drive the listener through
 * the given transformer.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineAttendModel<T> extends BaseModel {
    /**
     * The map is passed whole to getParamsToJson, so any paging keys must already be in it.
     */
    public void queryUserAttentionPage(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().queryUserAttentionPage(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Calls the same service method as the saveUserAttention in the collect model, so the two give
     * the same result.
     */
    public void saveUserAttention(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().saveUserAttention(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
