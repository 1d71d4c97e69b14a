/*
 * Submits a school answer: the params map is converted with the inherited getParamsToJson, and the
 * resulting service call is passed to subscribe with the caller's listener, the scheduler
 * transformer and two false flags.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class PublicAnswerModel<T>  extends BaseModel {

    public void saveSchoolAnswer(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().saveSchoolAnswer(getParamsToJson(params)), aul, schedulers,false,false);
    }

}
