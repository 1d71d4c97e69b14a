/*
 * Loads a special column opened from a boutique label by converting the Map with getParamsToJson
 * and passing the service's querySpecialColumn request to the inherited subscribe.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

/**
 * 精品-点击进入标签
 */
public class BoutiqueLabelModel<T> extends BaseModel {
    /**
     * 特殊专栏点击进入
     */
    public void querySpecialColumn(Context context, Map params, ObservableTransformer<T, T> boutiqueFragmentValue, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().querySpecialColumn(getParamsToJson(params)), listener, boutiqueFragmentValue, false, false);
    }
}
