/*
 * Sends the two requests for the self-study article list, a user follow and the list query. Each
 * converts the Map with getParamsToJson, calls the RetrofitManager request service and passes the
 * request to the inherited subscribe with the caller's transformer and listener.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

/**
 * 自学成才美/国名校资源
 */
public class ArticleModel<T> extends BaseModel {
    /**
     * 用户关注
     *
     * @param context
     * @param params
     * @param courseMain
     * @param listener
     */
    public void saveUserAttention(Context context, Map params, ObservableTransformer<T, T> courseMain, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveUserAttention(getParamsToJson(params)), listener, courseMain, false, false);
    }

    /**
     * 自学成才列表
     *
     * @param context
     * @param params
     * @param courseMain
     * @param listener
     */
    public void getData(Context context, Map params, ObservableTransformer<T, T> courseMain, ObserverResponseListener listener) {
        // getData reaches the service's queryEssayDataModel; the method name here does not match
        // the endpoint name.
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryEssayDataModel(getParamsToJson(params)), listener, courseMain, false, false);
    }
}
