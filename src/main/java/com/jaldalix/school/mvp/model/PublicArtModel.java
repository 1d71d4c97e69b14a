/*
 * Wraps three request-service calls: saving an essay, querying the user's label sort list and
 * updating drafts. Each method converts params with getParamsToJson and forwards the call,
 * listener and transformer to the inherited subscribe. PublicQuestionModel and PublicVideoModel
 * wrap the same updateDrafts call, so one service method serves all three.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class PublicArtModel<T> extends BaseModel {
    public void saveSchoolEssay(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().saveSchoolEssay(getParamsToJson(params)), aul, schedulers,false,false);
    }
    public void queryUserLabelSortList(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryUserLabelSortList(getParamsToJson(params)), aul, schedulers,false,false);
    }
    public void updateDrafts(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().updateDrafts(getParamsToJson(params)), aul, schedulers,false,false);
    }

}
