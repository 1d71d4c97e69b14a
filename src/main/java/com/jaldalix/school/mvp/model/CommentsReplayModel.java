/*
 * Groups nine comment-thread requests for three kinds of content: video courses, essays and
 * questions. Each kind has a reply-list query, a submit and a praise. The class does not branch on
 * the content kind; the caller picks the method that matches the item it shows. Every method
 * converts the Map with the inherited getParamsToJson, calls the same-named method on the
 * RetrofitManager request service and passes the request to subscribe with the caller's
 * transformer and listener.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class CommentsReplayModel<T> extends BaseModel {
    /**
     * 视频课回复
     *
     * @param context
     * @param params
     * @param valueToutiaoFullscreen
     * @param listener
     */
    public void queryVideoCommentReplyPage(Context context, Map params, ObservableTransformer<T, T> valueToutiaoFullscreen, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryVideoCommentReplyPage(getParamsToJson(params)), listener, valueToutiaoFullscreen, false, false);
    }

    /**
     * 课件回复
     *
     * @param context
     * @param params
     * @param valueToutiaoFullscreen
     * @param listener
     */
    public void queryEssayCommentReplyPage(Context context, Map params, ObservableTransformer<T, T> valueToutiaoFullscreen, ObserverResponseListener listener) {
        // Essay replies have their own endpoint, separate from video replies; sending essay ids
        // here to the video method would reach the wrong service call.
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryEssayCommentReplyPage(getParamsToJson(params)), listener, valueToutiaoFullscreen, false, false);
    }

    /**
     * 问题评论
     *
     * @param context
     * @param params
     * @param valueToutiaoFullscreen
     * @param listener
     */
    public void queryIssueCommentPage(Context context, Map params, ObservableTransformer<T, T> valueToutiaoFullscreen, ObserverResponseListener listener) {
        // Questions have no reply-page endpoint here, so their thread is loaded through the
        // general issue comment page, the same call AnswerDetailModel makes.
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryIssueCommentPage(getParamsToJson(params)), listener, valueToutiaoFullscreen, false, false);
    }

    /**
     * 视频课程评论回复
     *
     * @param context
     * @param params
     * @param valueToutiaoFullscreen
     * @param listener
     */
    public void saveVideoCommentReply(Context context, Map params, ObservableTransformer<T, T> valueToutiaoFullscreen, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveVideoCommentReply(getParamsToJson(params)), listener, valueToutiaoFullscreen, false, false);
    }

    /**
     * 自学成才课件评论回复
     *
     * @param context
     * @param params
     * @param valueToutiaoFullscreen
     * @param listener
     */
    public void saveEssayCommentReply(Context context, Map params, ObservableTransformer<T, T> valueToutiaoFullscreen, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveEssayCommentReply(getParamsToJson(params)), listener, valueToutiaoFullscreen, false, false);
    }

    /**
     * 问题评论提交
     *
     * @param context
     * @param params
     * @param valueToutiaoFullscreen
     * @param listener
     */
    public void saveIssueComment(Context context, Map params, ObservableTransformer<T, T> valueToutiaoFullscreen, ObserverResponseListener listener) {
        // Posts through saveIssueComment, not a reply-named endpoint; any reply target has to be
        // carried in params.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveIssueComment(getParamsToJson(params)), listener, valueToutiaoFullscreen, false, false);
    }


    /**
     * 视频点赞
     *
     * @param context
     * @param params
     * @param valueToutiaoFullscreen
     * @param listener
     */
    public void saveVideoPraise(Context context, Map params, ObservableTransformer<T, T> valueToutiaoFullscreen, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveVideoPraise(getParamsToJson(params)), listener, valueToutiaoFullscreen, false, false);
    }

    /**
     * 课件点赞
     *
     * @param context
     * @param params
     * @param valueToutiaoFullscreen
     * @param listener
     */
    public void saveQaPraise(Context context, Map params, ObservableTransformer<T, T> valueToutiaoFullscreen, ObserverResponseListener listener) {
        // Essay praise goes through saveQaPraise, the same service method ArticleDetailModel uses.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveQaPraise(getParamsToJson(params)), listener, valueToutiaoFullscreen, false, false);
    }

    /**
     * 问题点赞
     *
     * @param context
     * @param params
     * @param valueToutiaoFullscreen
     * @param listener
     */
    public void saveQuestPraise(Context context, Map params, ObservableTransformer<T, T> valueToutiaoFullscreen, ObserverResponseListener listener) {
        // Question praise uses saveQuestPraise, also called by AnswerDetailModel and
        // AskHimDetailModel.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveQuestPraise(getParamsToJson(params)), listener, valueToutiaoFullscreen, false, false);
    }

}
