/*
 * Sends two system-message requests, a paged query and an update keyed by user IDs. Each runs
 * params through getParamsToJson, calls the matching method on the RetrofitManager request
 * service, and passes the request to BaseModel.subscribe with the caller's transformer and
 * listener.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class SysNotifyListModel<T> extends BaseModel {
    //查询系统消息(首页系统消息)
    public void querySysLogPage(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().querySysLogPage(getParamsToJson(params)), listener, transformer, false, false);
    }
    //根据用户ID更新系统消息
    public void updateByUserIds(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        // The argument order matches querySysLogPage; only the service method differs, so which
        // messages are updated is decided entirely by params.
        subscribe(context, RetrofitManager.getInstance().getRequestService().updateByUserIds(getParamsToJson(params)), listener, transformer, false, false);
    }
}
