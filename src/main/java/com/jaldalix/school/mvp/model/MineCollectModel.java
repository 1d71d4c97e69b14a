/*
 * Gathers the collection-screen requests: paged queries for videos, essays and Q&A, deletes of
 * videos, essays and issues, and saves for attention, video collect, no-interest, praise and
 * record. Each method follows one pattern: JSON-encode the input, call a method on the singleton
 * request service, cast the stream to Observable<T> unchecked, and subscribe with both flags
 * false. The class keeps no state, so calls do not depend on one another. Two Q&A methods reach
 * service methods named differently from themselves.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineCollectModel<T> extends BaseModel {

    /**
     * The result reaches the listener only through subscribe. Nothing is returned to the caller.
     */
    public void queryVideoCollectPage(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().queryVideoCollectPage(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Uses a different service method from the collect query above.
     */
    public void querySchoolVideoPage(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().querySchoolVideoPage(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * The whole map is serialized, so the service receives every key the caller puts in.
     */
    public void queryEssayDataModel(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().queryEssayDataModel(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Has the same body shape as the other page queries. Only the service method differs.
     */
    public void queryEssayAttentionPage(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().queryEssayAttentionPage(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Despite its name, this calls queryAskListPage on the service, not queryQaCollectPage.
     */
    public void queryQaCollectPage(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().queryAskListPage(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * This is the method that reaches the service's queryQaCollectPage.
     */
    public void queryQaCollect(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().queryQaCollectPage(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Calls the same service method as saveUserAttention in the attend model.
     */
    public void saveUserAttention(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().saveUserAttention(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Which video is removed depends only on the map. An empty map still sends a request.
     */
    public void deleteSchoolVideo(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().deleteSchoolVideo(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Deletes through the service's essay endpoint and otherwise matches deleteSchoolVideo.
     */
    public void deleteSchoolEssay(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().deleteSchoolEssay(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Deletes through the service's issue endpoint. The result goes to the listener as in the
     * other deletes.
     */
    public void deleteSchoolIssue(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().deleteSchoolIssue(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * The cast to Observable<T> is unchecked, so a wrong T shows up only when an item is used.
     */
    public void saveVideoCollect(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().saveVideoCollect(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Sends the map as given, with no check of its contents.
     */
    public void saveVideoNoInterest(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().saveVideoNoInterest(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Follows the same steps as the other save calls, with a separate service method.
     */
    public void saveVideoPraise(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().saveVideoPraise(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * This is the last of the save calls, and both subscribe flags stay false.
     */
    public void saveVideoRecord(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().saveVideoRecord(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
