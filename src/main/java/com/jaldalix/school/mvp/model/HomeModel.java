/*
 * Requests banner data; unlike the Map-based models, it takes the page name as a String and turns
 * it into a body with the inherited getRequestBody instead of getParamsToJson before calling
 * subscribe.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

public class HomeModel<T> extends BaseModel {
    /**
     * 获取首页banner条
     */
    public void getBanner(Context context, String pageName, ObservableTransformer<T, T> homeFragmentRecommend, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().getBanner(getRequestBody(pageName)), listener, homeFragmentRecommend, false, false);
    }
}
