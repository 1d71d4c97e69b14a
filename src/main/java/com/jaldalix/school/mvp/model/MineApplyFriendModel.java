/*
 * Wraps five friend endpoints: a page query, a list query, update, delete and save. Every method
 * takes the same three steps: JSON-encode the map, call the same-named method on the singleton
 * request service, then subscribe with the caller's transformer and listener. No fields are kept,
 * so the calls share no state and may run in any order.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineApplyFriendModel<T> extends BaseModel {
    /**
     * T comes from an unchecked cast of the service's stream, so the caller must choose T to match
     * what that endpoint emits.
     */
    public void queryUserFriendPage(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().queryUserFriendPage(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Unpaged counterpart of the query above. It calls a separate service method.
     */
    public void queryUserFriendList(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().queryUserFriendList(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Every field to change comes from the map, and nothing is checked first.
     */
    public void updateUserFriend(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().updateUserFriend(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * The delete target comes only from the map. An empty map still sends a request.
     */
    public void deleteUserFriend(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().deleteUserFriend(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Both subscribe flags stay false here, as in every method of this class.
     */
    public void saveUserFriend(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().saveUserFriend(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
