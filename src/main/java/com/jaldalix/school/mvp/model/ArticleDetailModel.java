package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

/**
 * 自学成才详情
 */
public class ArticleDetailModel<T> extends BaseModel {

    /**
     * 获取文章详情
     *
     * @param context
     * @param params
     * @param courseDetailMain
     * @param listener
     */
    public void getData(Context context, Map params, ObservableTransformer<T, T> courseDetailMain, ObserverResponseListener listener) {
        // The article detail comes from queryEssayDetails, so "article" and "essay" name the same
        // resource in this class.
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryEssayDetails(getParamsToJson(params)), listener, courseDetailMain, false, false);
    }

    /**
     * 评论
     *
     * @param context
     * @param params
     * @param courseDetailMain
     * @param listener
     */
    public void saveEssayComment(Context context, Map params, ObservableTransformer<T, T> courseDetailMain, ObserverResponseListener listener) {
        // A new comment and a reply to a comment use separate services; saveEssayCommentReply
        // below is the reply path.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveEssayComment(getParamsToJson(params)), listener, courseDetailMain, false, false);
    }

    /**
     * 获取课件评论集合
     *
     * @param context
     * @param params
     * @param courseDetailMain
     * @param listener
     */
    public void queryEssayCommentPage(Context context, Map params, ObservableTransformer<T, T> courseDetailMain, ObserverResponseListener listener) {
        // Paging values must be supplied in params, because nothing here defaults them.
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryEssayCommentPage(getParamsToJson(params)), listener, courseDetailMain, false, false);
    }

    /**
     * 课件评论回复
     *
     * @param context
     * @param params
     * @param courseDetailMain
     * @param listener
     */
    public void saveEssayCommentReply(Context context, Map params, ObservableTransformer<T, T> courseDetailMain, ObserverResponseListener listener) {
        // This is the reply counterpart of saveEssayComment, so the parent comment must be
        // identified in params.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveEssayCommentReply(getParamsToJson(params)), listener, courseDetailMain, false, false);
    }

    /**
     * 关注
     *
     * @param context
     * @param params
     * @param courseDetailMain
     * @param listener
     */
    public void saveEssayAttention(Context context, Map params, ObservableTransformer<T, T> courseDetailMain, ObserverResponseListener listener) {
        // Following the article itself differs from saveUserAttention below, which follows a
        // commenter.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveEssayAttention(getParamsToJson(params)), listener, courseDetailMain, false, false);
    }

    /**
     * 点赞
     *
     * @param context
     * @param params
     * @param courseDetailMain
     * @param listener
     */
    public void saveQaPraise(Context context, Map params, ObservableTransformer<T, T> courseDetailMain, ObserverResponseListener listener) {
        // Essay praise goes through saveQaPraise, the same service that CommentsReplayModel uses
        // for courseware.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveQaPraise(getParamsToJson(params)), listener, courseDetailMain, false, false);
    }

    /**
     * 评论者--用户关注
     *
     * @param context
     * @param params
     * @param courseDetailMain
     * @param listener
     */
    public void saveUserAttention(Context context, Map params, ObservableTransformer<T, T> courseDetailMain, ObserverResponseListener listener) {
        // This is the same user-follow service that the other models call.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveUserAttention(getParamsToJson(params)), listener, courseDetailMain, false, false);
    }

    /**
     * 举报
     *
     * @param context
     * @param params
     * @param courseDetailMain
     * @param listener
     */
    public void saveComplaint(Context context, Map params, ObservableTransformer<T, T> courseDetailMain, ObserverResponseListener listener) {
        // A report is sent with whatever fields params holds, and no category is added here.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveComplaint(getParamsToJson(params)), listener, courseDetailMain, false, false);
    }

}
