/*
 * Collects the requests behind the video detail screen: loading the detail, its statistics and its
 * comment pages, and saving a collection, a view record, a follow change, a like or a new comment.
 * Every method follows one pattern. Params go through getParamsToJson, the result is passed to a
 * method on the RetrofitManager singleton's request service, and that request goes to
 * BaseModel.subscribe with the caller's transformer, the listener and two false flags. There are
 * no fields, so no state carries from one call to the next.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class VideoDetailModel<T> extends BaseModel {
    //查询视频详情
    public void getData(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        // getData is the only method here whose name differs from the service method it calls,
        // queryVideoDetailsInfo, so search for that name when tracing the endpoint.
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryVideoDetailsInfo(getParamsToJson(params)), listener, transformer, false, false);
    }

    //视频收藏保存
    public void saveVideoCollect(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveVideoCollect(getParamsToJson(params)), listener, transformer, false, false);
    }

    //视频浏览记录保存
    public void saveVideoRecord(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveVideoRecord(getParamsToJson(params)), listener, transformer, false, false);
    }

    //添加关注和删除关注
    public void saveUserAttention(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        // A single service method handles both directions of the follow change and no flag is
        // added here, so params alone must say which one is meant.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveUserAttention(getParamsToJson(params)), listener, transformer, false, false);
    }

    //视频点赞保存
    public void saveVideoPraise(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveVideoPraise(getParamsToJson(params)), listener, transformer, false, false);
    }

    //新增视频评论
    public void saveVideoComment(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveVideoComment(getParamsToJson(params)), listener, transformer, false, false);
    }

    //统计视频相关信息
    public void statisticsVideoRelatedInfo(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        // Results come only through the listener; this method returns nothing, so callers cannot
        // chain on it.
        subscribe(context, RetrofitManager.getInstance().getRequestService().statisticsVideoRelatedInfo(getParamsToJson(params)), listener, transformer, false, false);
    }

    //  查询视频评论分页
    public void queryVideoCommentPage(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        // Nothing is added to params here, so any paging values for the comment page must come
        // from the caller.
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryVideoCommentPage(getParamsToJson(params)), listener, transformer, false, false);
    }
}
