/*
 * Backs the hot list and teacher pages. It runs a paged play-list query, video collect, the
 * teacher and course page, a teacher's work detail, more teachers, and everything under a special
 * column. Each method converts the Map with getParamsToJson, calls the same-named method on the
 * RetrofitManager request service, and hands the request to subscribe with the caller's
 * transformer and listener. No fields are kept, so paging state such as the page number has to be
 * supplied in params by the caller.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class HotListModel<T> extends BaseModel {

    /**
     * 播放列表查询
     *
     * @param context
     * @param params
     * @param hotListValue
     * @param listener
     */
    public void queryHotListPage(Context context, Map params, ObservableTransformer<T, T> hotListValue, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryHotListPage(getParamsToJson(params)), listener, hotListValue, false, false);
    }

    /**
     * 视频收藏接口
     *
     * @param context
     * @param params
     * @param hotListValue
     * @param listener
     */
    public void saveVideoCollect(Context context, Map params, ObservableTransformer<T, T> hotListValue, ObserverResponseListener listener) {
        // Same endpoint as BoutiqueModel and HomeVideoModel use for collecting a video.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveVideoCollect(getParamsToJson(params)), listener, hotListValue, false, false);
    }

    /**
     * 小清新
     *
     * @param context
     * @param params
     * @param hotListValue
     * @param listener
     */
    public void querytopTeacherAndCoursePage(Context context, Map params, ObservableTransformer<T, T> hotListValue, ObserverResponseListener listener) {
        // Calls querytopTeacherAndCoursePage, whose lowercase "top" must match the service method
        // exactly.
        subscribe(context, RetrofitManager.getInstance().getRequestService().querytopTeacherAndCoursePage(getParamsToJson(params)), listener, hotListValue, false, false);
    }

    /**
     * 小清新老师视频详情
     *
     * @param context
     * @param params
     * @param hotListValue
     * @param listener
     */
    public void queryTopTeacherWorkDetails(Context context, Map params, ObservableTransformer<T, T> hotListValue, ObserverResponseListener listener) {
        // Detail of one teacher's work; the work is chosen only by the keys in params.
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryTopTeacherWorkDetails(getParamsToJson(params)), listener, hotListValue, false, false);
    }

    /**
     * 小清新轻学习老师查看更多
     *
     * @param context
     * @param params
     * @param hotListValue
     * @param listener
     */
    public void queryTopTeacherMore(Context context, Map params, ObservableTransformer<T, T> hotListValue, ObserverResponseListener listener) {
        // Loads the full teacher list behind the "more" entry of the light-learning section.
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryTopTeacherMore(getParamsToJson(params)), listener, hotListValue, false, false);
    }

    /**
     * 查询专栏下所有信息
     * @param context
     * @param params
     * @param hotListValue
     * @param listener
     */
    public void querySpecialColumnMore(Context context, Map params, ObservableTransformer<T, T> hotListValue, ObserverResponseListener listener) {
        // Differs from BoutiqueLabelModel.querySpecialColumn; this call uses the separate
        // querySpecialColumnMore endpoint.
        subscribe(context, RetrofitManager.getInstance().getRequestService().querySpecialColumnMore(getParamsToJson(params)), listener, hotListValue, false, false);
    }
}
