/*
 * Wraps three request-service calls: saving an issue, querying the user's label sort list and
 * updating drafts, the last two being the same as in PublicArtModel. Each method converts the
 * params map with getParamsToJson and hands the resulting call to the inherited subscribe together
 * with the caller's listener and scheduler transformer, with both trailing flags false. The class
 * keeps no state.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class PublicQuestionModel<T>  extends BaseModel {
    public void saveSchoolIssue(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().saveSchoolIssue(getParamsToJson(params)), aul, schedulers,false,false);
    }
    public void queryUserLabelSortList(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryUserLabelSortList(getParamsToJson(params)), aul, schedulers,false,false);
    }
    public void updateDrafts(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().updateDrafts(getParamsToJson(params)), aul, schedulers,false,false);
    }
}
