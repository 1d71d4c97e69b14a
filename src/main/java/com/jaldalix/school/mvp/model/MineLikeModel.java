/*
 * Queries praise pages and updates praise status. Each method JSON-encodes its map, calls the
 * singleton request service, and lets subscribe drive the listener.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineLikeModel<T> extends BaseModel {
    /**
     * Any paging keys must be in the map, because nothing here adds them.
     */
    public void queryPraisePage(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().queryPraisePage(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * The cast to Observable<T> is unchecked, so a wrong T fails only where items are used.
     */
    public void updatePraiseDataStatus(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().updatePraiseDataStatus(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
