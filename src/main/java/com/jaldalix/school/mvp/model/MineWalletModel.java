/*
 * Wraps three request-service calls: an order-record page query, a user process-state query and a
 * wallet count. Each method is a one-line pass-through: it converts the params map with
 * getParamsToJson, obtains the call from the RetrofitManager singleton's request service, and
 * hands it, the listener and the scheduler transformer to the inherited subscribe with both flags
 * false.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineWalletModel<T> extends BaseModel {

    public void queryOrderRecordPageInfo(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryOrderRecordPageInfo(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void userCurrentProcessState(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().userCurrentProcessState(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void countWallet(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().countWallet(getParamsToJson(params)), aul, schedulers,false,false);
    }
}
