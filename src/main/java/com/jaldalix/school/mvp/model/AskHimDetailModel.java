/*
 * Serves the question detail screen with four requests: follow the asker, load the question, list
 * its answers and praise the question. Each method turns the Map into a body with getParamsToJson,
 * calls the same-named method on the RetrofitManager request service, and gives the request to
 * BaseModel.subscribe with the caller's transformer and listener. No state is kept between calls.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class AskHimDetailModel<T> extends BaseModel {
    /**
     * 用户关注
     *
     * @param context
     * @param params
     * @param homeMainValue
     * @param listener
     */
    public void saveUserAttention(Context context, Map params, ObservableTransformer<T, T> homeMainValue, ObserverResponseListener listener) {
        // Same service method as the other models' saveUserAttention; only the transformer passed
        // in differs.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveUserAttention(getParamsToJson(params)), listener, homeMainValue, false, false);
    }

    /**
     * 查询问题详情
     *
     * @param context
     * @param params
     * @param homeMainValue
     * @param listener
     */
    public void queryAskTaDetail(Context context, Map params, ObservableTransformer<T, T> homeMainValue, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryAskTaDetail(getParamsToJson(params)), listener, homeMainValue, false, false);
    }

    /**
     * 查询问题相关回答
     *
     * @param context
     * @param params
     * @param homeMainValue
     * @param listener
     */
    public void queryAskAndAnswerList(Context context, Map params, ObservableTransformer<T, T> homeMainValue, ObserverResponseListener listener) {
        // The answer list is selected only by what the caller puts in params, since nothing is
        // added or checked here.
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryAskAndAnswerList(getParamsToJson(params)), listener, homeMainValue, false, false);
    }

    /**
     * 问题点赞
     *
     * @param context
     * @param params
     * @param homeMainValue
     * @param listener
     */
    public void saveQuestPraise(Context context, Map params, ObservableTransformer<T, T> homeMainValue, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveQuestPraise(getParamsToJson(params)), listener, homeMainValue, false, false);
    }
}
