/*
 * Wraps two request-service calls, a pay-password update and its SMS request. Each method converts
 * params with getParamsToJson and passes the call to the inherited subscribe, with both trailing
 * flags false. No state links the two calls, so any ordering between them is up to the caller.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MinePayPswModel<T> extends BaseModel {

    public void updateUserPayPassword(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().updateUserPayPassword(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void updatePayPasswordsendSms(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().updatePayPasswordsendSms(getParamsToJson(params)), aul, schedulers,false,false);
    }
}
