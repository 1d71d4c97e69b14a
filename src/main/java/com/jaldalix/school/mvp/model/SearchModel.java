/*
 * Wraps five request-service calls: a combined video, essay and Q&A query, saving a video record,
 * a search history page, deleting a school video and saving a user attention. Each method is a
 * stateless pass-through: it converts params with getParamsToJson, gets the call from the
 * RetrofitManager singleton's request service, and hands it to the inherited subscribe with the
 * listener, the scheduler transformer and two false flags.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class SearchModel<T>  extends BaseModel {

    public void queryVideoAndEssayAndQa(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().queryVideoAndEssayAndQa(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void saveVideoRecord(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().saveVideoRecord(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void querySearchHistoryPage(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().querySearchHistoryPage(getParamsToJson(params)), aul, schedulers,false,false);
    }

    /**
     * The delete goes through the same subscribe path as the queries; anything the request sends
     * comes only from params, since nothing is added here.
     */
    public void deleteSchoolVideo(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().deleteSchoolVideo(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void saveUserAttention(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().saveUserAttention(getParamsToJson(params)), aul, schedulers,false,false);
    }
}
