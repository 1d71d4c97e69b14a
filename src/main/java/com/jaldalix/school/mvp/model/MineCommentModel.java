/*
 * Queries a page of comments and changes comment status for essays and for general comments. Each
 * method JSON-encodes the map, calls the singleton request service and subscribes the caller's
 * listener through the given transformer. Nothing is shared between calls.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineCommentModel<T> extends BaseModel {
    /**
     * Any paging keys must already be in the map, because they are passed whole to
     * getParamsToJson.
     */
    public void queryAllCommentPage(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().queryAllCommentPage(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Goes to the essay-specific status endpoint. The method below uses the general one.
     */
    public void updateEssayCommentDataStatus(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().updateEssayCommentDataStatus(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Its body matches the essay variant except for the service method it calls.
     */
    public void updateCommentDataStatus(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().updateCommentDataStatus(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
