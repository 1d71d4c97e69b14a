/*
 * Lists draft pages and deletes drafts. Each method serializes its map, calls the singleton
 * request service, and subscribes the given listener through the given transformer.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineDraftModel<T> extends BaseModel {
    /**
     * The cast to Observable<T> is unchecked, so T must fit the page the service emits.
     */
    public void queryDraftsPage(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().queryDraftsPage(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Which draft is deleted depends entirely on the map.
     */
    public void deleteDrafts(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().deleteDrafts(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
