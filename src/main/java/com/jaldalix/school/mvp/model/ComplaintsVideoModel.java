/*
 * Drives the complaint form: it loads the label list for complaint reasons and then submits the
 * complaint. Both convert the Map with getParamsToJson and subscribe through BaseModel.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

/**
 * 投诉视频
 */
public class ComplaintsVideoModel<T> extends BaseModel {

    /**
     * 词典类获取接口
     *
     * @param context
     * @param params
     * @param complaintVSLValue
     * @param listener
     */
    public void querySysLabelList(Context context, Map params, ObservableTransformer<T, T> complaintVSLValue, ObserverResponseListener listener) {
        // Fetches labels through the general querySysLabelList endpoint; which labels come back
        // depends only on params.
        subscribe(context, RetrofitManager.getInstance().getRequestService().querySysLabelList(getParamsToJson(params)), listener, complaintVSLValue, false, false);
    }

    /**
     * 举报提交信息
     *
     * @param context
     * @param params
     * @param complaintValue
     * @param listener
     */
    public void saveComplaint(Context context, Map params, ObservableTransformer<T, T> complaintValue, ObserverResponseListener listener) {
        // Same service method as ArticleDetailModel.saveComplaint.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveComplaint(getParamsToJson(params)), listener, complaintValue, false, false);
    }
}
