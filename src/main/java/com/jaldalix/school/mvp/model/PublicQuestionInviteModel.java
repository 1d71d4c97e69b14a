/*
 * Wraps three request-service calls: an invite page query, an issue update and a Q&A collect save.
 * Every method follows one pattern: serialize the params map with the inherited getParamsToJson,
 * fetch the call from RetrofitManager's request service, then pass it to subscribe with the
 * listener before the transformer and two false flags. No fields are kept between calls.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class PublicQuestionInviteModel<T> extends BaseModel{

    public void queryInvitePage(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryInvitePage(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void updateSchoolIssue(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().updateSchoolIssue(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void saveQaCollect(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().saveQaCollect(getParamsToJson(params)), aul, schedulers,false,false);
    }
}
