/*
 * Wraps four request-service calls: a hot Q&A list, an issue info page, saving a user attention
 * and saving a question praise. Each method converts its params map with the inherited
 * getParamsToJson, takes the call from the RetrofitManager singleton's request service, and passes
 * it to subscribe along with the listener and transformer, with both trailing flags false.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class QuestionRecomModel<T>  extends BaseModel{

    public void queryQaHotList(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryQaHotList(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void queryIssueInfoListPage(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryIssueInfoListPage(getParamsToJson(params)), aul, schedulers,false,false);
    }

    /**
     * This save and saveQuestPraise below also appear in QuestionAttendModel and
     * QuestionDetailModel and reach the same service methods.
     */
    public void saveUserAttention(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().saveUserAttention(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void saveQuestPraise(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().saveQuestPraise(getParamsToJson(params)), aul, schedulers,false,false);
    }
}
