/*
 * Wraps three request-service calls: user info statistics, saving a user attention and updating a
 * school user. Each method turns the raw params map into a request body with the inherited
 * getParamsToJson, takes the call from the RetrofitManager singleton's request service, and hands
 * it to the inherited subscribe along with the caller's listener and scheduler transformer. The
 * class holds no state, so the calls may come in any order.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineOtherModel<T>  extends BaseModel {

    public void queryUserInfoStatistics(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryUserInfoStatistics(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void saveUserAttention(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().saveUserAttention(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void updateSchoolUser(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().updateSchoolUser(getParamsToJson(params)), aul, schedulers,false,false);
    }
}
