/*
 * Groups six request-service calls: a money-set list, three payment calls, user statistics and a
 * reward ranking list. Each method is stateless: it serializes the params map with the inherited
 * getParamsToJson, looks up the request service on the RetrofitManager singleton, and passes the
 * call to subscribe with the caller's listener and transformer and two false flags. The class type
 * parameter only types the transformer, so one instance fixes that type for all six calls.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineVipModel<T> extends BaseModel {

    public void querySysMoneySetList(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().querySysMoneySetList(getParamsToJson(params)), aul, schedulers,false,false);
    }
    /**
     * alipay, balancePay and wxPay have the same shape and differ only in which service method
     * builds the call, so the params map must carry whatever that particular service method
     * expects.
     */
    public void alipay(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().alipay(getParamsToJson(params)), aul, schedulers,false,false);
    }
    public void balancePay(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().balancePay(getParamsToJson(params)), aul, schedulers,false,false);
    }
    public void wxPay(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().wxPay(getParamsToJson(params)), aul, schedulers,false,false);
    }

    /**
     * MineOtherModel and QuestionAttendModel wrap the same service call, so a change to its
     * signature touches all three.
     */
    public void queryUserInfoStatistics(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryUserInfoStatistics(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void queryRewardRankingList(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryRewardRankingList(getParamsToJson(params)), aul, schedulers,false,false);
    }
}
