/*
 * Issues two request-service calls, a track-list query and a user-attention save. Each converts
 * the params map with getParamsToJson and passes the resulting call, listener and scheduler
 * transformer to the inherited subscribe. subscribe takes the listener before the transformer, the
 * reverse of these methods' own parameter order.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineTrackModel<T>  extends BaseModel {

    public void queryUserTrackList(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryUserTrackList(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void saveUserAttention(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().saveUserAttention(getParamsToJson(params)), aul, schedulers,false,false);
    }

}
