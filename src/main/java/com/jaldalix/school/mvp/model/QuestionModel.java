/*
 * Wraps two request-service calls, an ask list page query and a specialist query. Each converts
 * the params map with getParamsToJson and hands the call, the listener and the scheduler
 * transformer to the inherited subscribe with both flags false.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class QuestionModel<T> extends BaseModel {

    public void queryAskListPage(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryAskListPage(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void querySpecialist(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().querySpecialist(getParamsToJson(params)), aul, schedulers,false,false);
    }
}
