/*
 * Backs the boutique page: it loads the page data, collects a video, and follows or unfollows a
 * column or topic. Each call converts the Map with getParamsToJson and passes the matching
 * RetrofitManager service request to BaseModel.subscribe.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class BoutiqueModel<T> extends BaseModel {
    /**
     * 精品
     *
     * @param context
     * @param params
     * @param boutiqueFragmentValue
     * @param listener
     */
    public void queryBoutiqueInfo(Context context, Map params, ObservableTransformer<T, T> boutiqueFragmentValue, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryBoutiqueInfo(getParamsToJson(params)), listener, boutiqueFragmentValue, false, false);
    }

    /**
     * 视频收藏接口
     *
     * @param context
     * @param params
     * @param boutiqueFragmentValue
     * @param listener
     */
    public void saveVideoCollect(Context context, Map params, ObservableTransformer<T, T> boutiqueFragmentValue, ObserverResponseListener listener) {
        // Same service method as saveVideoCollect in HomeVideoModel and HotListModel.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveVideoCollect(getParamsToJson(params)), listener, boutiqueFragmentValue, false, false);
    }

    /**
     * 关注或取消特殊栏目，主题
     *
     * @param context
     * @param params
     * @param boutiqueFragmentValue
     * @param listener
     */
    public void saveEssayAttention(Context context, Map params, ObservableTransformer<T, T> boutiqueFragmentValue, ObserverResponseListener listener) {
        // Uses saveEssayAttention, the endpoint ArticleDetailModel uses for following an essay,
        // here for columns and topics.
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveEssayAttention(getParamsToJson(params)), listener, boutiqueFragmentValue, false, false);
    }
}
