/*
 * Asks whether two users are friends by passing the Map through getParamsToJson to the service's
 * checkUserFriend and subscribing through BaseModel with the caller's transformer and listener.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class ChatModel<T> extends BaseModel {
    /**
     * 用户是否为好友关系
     *
     * @param context
     * @param params
     * @param chatValue
     * @param listener
     */
    public void checkUserFriend(Context context, Map params, ObservableTransformer<T, T> chatValue, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().checkUserFriend(getParamsToJson(params)), listener, chatValue, false, false);
    }
}
