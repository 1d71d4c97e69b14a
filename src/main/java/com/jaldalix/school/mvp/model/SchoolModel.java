/*
 * Queries the system label list: the params map is converted with the inherited getParamsToJson,
 * and the resulting request-service call goes to subscribe with the listener, the transformer and
 * two false flags.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class SchoolModel<T> extends BaseModel{

    public void querySysLabelList(Context context, Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().querySysLabelList(getParamsToJson(params)), aul, schedulers,false,false);
    }
}
