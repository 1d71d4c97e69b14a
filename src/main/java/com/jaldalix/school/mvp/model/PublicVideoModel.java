/*
 * Wraps three request-service calls: saving a video, updating drafts and fetching video duration
 * information. Each converts the params map with the inherited getParamsToJson, gets the call from
 * the RetrofitManager singleton's request service, and passes it to subscribe with the listener,
 * the scheduler transformer and two false flags. Nothing is stored, so the calls are independent.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class PublicVideoModel<T>  extends BaseModel {

    public void saveSchoolVideo(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().saveSchoolVideo(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void updateDrafts(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().updateDrafts(getParamsToJson(params)), aul, schedulers,false,false);
    }

    public void getVideoDurationInfo(Context context,Map params, ObservableTransformer<T, T> schedulers, ObserverResponseListener aul) {
        subscribe(context,RetrofitManager.getInstance().getRequestService().getVideoDurationInfo(getParamsToJson(params)), aul, schedulers,false,false);
    }
}
