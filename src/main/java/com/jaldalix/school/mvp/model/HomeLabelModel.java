/*
 * Handles home-page labels. It reads the user's sorted label list, saves a new order, and loads
 * the data for the label editor. Each call converts the Map with getParamsToJson and passes the
 * RetrofitManager service request to subscribe with the caller's transformer and listener.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class HomeLabelModel<T> extends BaseModel {
    /**
     * 查询首页标签接口
     *
     * @param context
     * @param params
     * @param homeFragmentValue
     * @param listener
     */

    public void queryUserLabelSortList(Context context, Map params, ObservableTransformer<T, T> homeFragmentValue, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryUserLabelSortList(getParamsToJson(params)), listener, homeFragmentValue, false, false);
    }

    /**
     * 编辑标签保存接口
     *
     * @param context
     * @param params
     * @param editLabelValue
     * @param listener
     */
    public void saveUserLabelSort(Context context, Map params, ObservableTransformer<T, T> editLabelValue, ObserverResponseListener listener) {
        // The saved order is whatever the caller encodes in params; the model neither sorts nor
        // checks it.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveUserLabelSort(getParamsToJson(params)), listener, editLabelValue, false, false);
    }

    /**
     * 进入编辑标签获取接口
     *
     * @param context
     * @param params
     * @param editLabelValue
     * @param listener
     */
    public void querySysVersionList(Context context, Map params, ObservableTransformer<T, T> editLabelValue, ObserverResponseListener listener) {
        // Calls the service's querySysVersionList, even though the doc above describes fetching
        // data for the label editor.
        subscribe(context, RetrofitManager.getInstance().getRequestService().querySysVersionList(getParamsToJson(params)), listener, editLabelValue, false, false);

    }


}
