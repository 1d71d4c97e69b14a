/*
 * Wraps six request-service calls: an attention page query, recommended users, saving a user
 * attention, saving a question praise, user info statistics and a specialist query. Each method
 * makes the same pass-through: the params map goes through the inherited getParamsToJson, the
 * RetrofitManager singleton's request service builds the call, and subscribe receives it with the
 * listener, the scheduler transformer and two false flags. The class holds no fields, so calls may
 * be made in any order and any number of times.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class QuestionAttendModel<T>  extends BaseModel {

    public void queryAttentionPage(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryAttentionPage(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void queryRecommendUser(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryRecommendUser(getParamsToJson(params)), aul, schedulers,false,false);
    }

    /**
     * saveUserAttention is wrapped the same way in several other models here, and all of them
     * reach one service method, so a change to that method's signature touches every such wrapper.
     */
    public void saveUserAttention(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().saveUserAttention(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void saveQuestPraise(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().saveQuestPraise(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void queryUserInfoStatistics(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryUserInfoStatistics(getParamsToJson(params)), aul, schedulers,false,false);
    }

    /**
     * Identical to QuestionModel.querySpecialist; the two share one service method.
     */
    public void querySpecialist(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().querySpecialist(getParamsToJson(params)), aul, schedulers,false,false);
    }

}
