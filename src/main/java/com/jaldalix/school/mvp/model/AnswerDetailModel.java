/*
 * Wraps six answer-page requests in one pattern: follow a user, answer detail, paged issue
 * comments, post a comment, collect and praise. Each method converts the caller's Map with the
 * inherited getParamsToJson and calls the matching method of the request service from the
 * RetrofitManager singleton. It then hands that request to BaseModel.subscribe with the context,
 * the caller's transformer and listener. The class has no fields, so calls are independent and can
 * come in any order. Every method returns void, so any result has to arrive through the listener
 * given to subscribe.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

/**
 * T only types the transformer argument; it is taken and returned as the same T, so the
 * transformer cannot change the element type, and BaseModel itself is extended raw.
 */
public class AnswerDetailModel<T> extends BaseModel {
    /**
     * 用户关注
     *
     * @param context
     * @param params
     * @param applicationQuaInfo
     * @param listener
     */
    public void saveUserAttention(Context context, Map params, ObservableTransformer<T, T> applicationQuaInfo, ObserverResponseListener listener) {
        // Calls the same service method as saveUserAttention in ArticleModel, AskHimDetailModel
        // and HomeVideoModel, so a change to that endpoint affects all of them.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveUserAttention(getParamsToJson(params)), listener, applicationQuaInfo, false, false);
    }

    /**
     * 查询回答的详情
     *
     * @param context
     * @param params
     * @param applicationQuaInfo
     * @param listener
     */
    public void queryAnswerDetailInfo(Context context, Map params, ObservableTransformer<T, T> applicationQuaInfo, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryAnswerDetailInfo(getParamsToJson(params)), listener, applicationQuaInfo, false, false);
    }

    /**
     * 问题评论分页接口
     *
     * @param context
     * @param params
     * @param applicationQuaInfo
     * @param listener
     */
    public void queryIssueCommentPage(Context context, Map params, ObservableTransformer<T, T> applicationQuaInfo, ObserverResponseListener listener) {
        // Paging comes only from keys the caller puts in params; the model adds no keys of its
        // own.
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryIssueCommentPage(getParamsToJson(params)), listener, applicationQuaInfo, false, false);
    }

    /**
     * 评论提交
     *
     * @param context
     * @param params
     * @param applicationQuaInfo
     * @param listener
     */
    public void saveIssueComment(Context context, Map params, ObservableTransformer<T, T> applicationQuaInfo, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveIssueComment(getParamsToJson(params)), listener, applicationQuaInfo, false, false);
    }

    /**
     * 回答收藏
     *
     * @param context
     * @param params
     * @param applicationQuaInfo
     * @param listener
     */
    public void saveQaCollect(Context context, Map params, ObservableTransformer<T, T> applicationQuaInfo, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveQaCollect(getParamsToJson(params)), listener, applicationQuaInfo, false, false);
    }

    /**
     * 回答点赞
     *
     * @param context
     * @param params
     * @param applicationQuaInfo
     * @param listener
     */
    public void saveQuestPraise(Context context, Map params, ObservableTransformer<T, T> applicationQuaInfo, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveQuestPraise(getParamsToJson(params)), listener, applicationQuaInfo, false, false);
    }
}
