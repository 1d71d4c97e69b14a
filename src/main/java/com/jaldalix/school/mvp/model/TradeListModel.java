/*
 * Requests order records either one page at a time or as a whole list. Both methods run params
 * through getParamsToJson, call the matching RetrofitManager request-service method, and hand the
 * request to BaseModel.subscribe with the caller's transformer and listener.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class TradeListModel<T> extends BaseModel {
    //交易记录
    public void queryOrderRecordPage(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        // Nothing is added to params here, so any paging values must already be in the map the
        // caller passes.
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryOrderRecordPage(getParamsToJson(params)), listener, transformer, false, false);
    }
    //交易记录列表
    public void queryOrderRecordList(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryOrderRecordList(getParamsToJson(params)), listener, transformer, false, false);
    }
}
