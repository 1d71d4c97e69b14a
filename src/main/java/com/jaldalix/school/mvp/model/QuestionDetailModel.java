/*
 * Wraps five request-service calls: the ask detail, a page of school answers, and three saves for
 * collect, praise and user attention. Each method serializes the params map with getParamsToJson
 * and forwards the call, the listener and the transformer to the inherited subscribe, passing
 * false for both trailing flags. The class type parameter binds only the transformer, so every
 * call on one instance uses the same T.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class QuestionDetailModel<T>  extends BaseModel {

    public void queryAskDetail(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryAskDetail(getParamsToJson(params)), aul, schedulers,false,false);
    }

    /**
     * Any paging values travel inside the params map, because this method adds nothing to it
     * before conversion.
     */
    public void querySchoolAnswerPage(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().querySchoolAnswerPage(getParamsToJson(params)), aul, schedulers,false,false);
    }

    /**
     * Same service call as PublicQuestionInviteModel.saveQaCollect.
     */
    public void saveQaCollect(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().saveQaCollect(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void saveQuestPraise(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().saveQuestPraise(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void saveUserAttention(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().saveUserAttention(getParamsToJson(params)), aul, schedulers,false,false);
    }
}
