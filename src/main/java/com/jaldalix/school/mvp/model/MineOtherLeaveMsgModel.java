/*
 * Handles leave-messages and their replies, with a paged query and a save for each. Every method
 * JSON-encodes its map, calls the same-named method on the singleton request service, casts the
 * stream to Observable<T> unchecked and subscribes with both flags false. The class holds no
 * fields, so the four calls do not depend on one another.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineOtherLeaveMsgModel<T> extends BaseModel {
    /**
     * This queries replies. The next method queries the messages themselves, each through its own
     * service method.
     */
    public void queryLeaveMessageReplyPage(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().queryLeaveMessageReplyPage(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Any paging keys must already be in the map, because it is serialized whole.
     */
    public void queryUserLeaveMessagePage(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().queryUserLeaveMessagePage(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * The map alone carries the message content. Nothing is checked before it is sent.
     */
    public void saveUserLeaveMessage(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().saveUserLeaveMessage(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * The reply is saved through a service method separate from the message save above.
     */
    public void saveLeaveMessageReply(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().saveLeaveMessageReply(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
