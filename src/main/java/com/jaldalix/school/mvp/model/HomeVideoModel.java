/*
 * Covers the actions on home-feed videos: the followed-course list, collect, not interested,
 * praise, play record and user follow. Every method converts its Map with getParamsToJson, calls
 * the same-named method on the RetrofitManager request service, and passes the request to
 * BaseModel.subscribe with the caller's transformer and listener. The class holds no state, so
 * each action is sent on its own.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class HomeVideoModel<T> extends BaseModel {

    /**
     * 获取关注课程列表
     */
    public void queryConcernedVideo(Context context, Map params, ObservableTransformer<T, T> homeFragmentConcern, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryConcernedVideo(getParamsToJson(params)), listener, homeFragmentConcern, false, false);
    }

    /**
     * 视频收藏接口
     */
    public void saveVideoCollect(Context context, Map params, ObservableTransformer<T, T> homeVedioValue, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveVideoCollect(getParamsToJson(params)), listener, homeVedioValue, false, false);
    }

    /**
     * 视频不感兴趣接口
     *
     * @param context
     * @param params
     * @param homeVedioValue
     * @param listener
     */
    public void saveVideoNoInterest(Context context, Map params, ObservableTransformer<T, T> homeVedioValue, ObserverResponseListener listener) {
        // The model does not hide the video itself; it only sends the not-interested request.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveVideoNoInterest(getParamsToJson(params)), listener, homeVedioValue, false, false);
    }

    /**
     * 视频点赞
     */
    public void saveVideoPraise(Context context, Map requestParams, ObservableTransformer<T, T> homeVedioValue, ObserverResponseListener listener) {
        // Works the same as the other methods even though its map is named requestParams.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveVideoPraise(getParamsToJson(requestParams)), listener, homeVedioValue, false, false);
    }

    /**
     * 视频播放保存，用于播放记录保存和埋点
     */
    public void saveVideoRecord(Context context, Map params, ObservableTransformer<T, T> homeVedioValue, ObserverResponseListener listener) {
        // One request records both playback history and the tracking event, so calling it twice
        // for one play sends two records.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveVideoRecord(getParamsToJson(params)), listener, homeVedioValue, false, false);
    }

    /**
     * 用户关注
     *
     * @param context
     * @param params
     * @param homeVedioValue
     * @param listener
     */
    public void saveUserAttention(Context context, Map params, ObservableTransformer<T, T> homeVedioValue, ObserverResponseListener listener) {
        // Same service method as saveUserAttention in the other models.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveUserAttention(getParamsToJson(params)), listener, homeVedioValue, false, false);
    }
}
