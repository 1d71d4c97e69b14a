/*
 * Serves the main profile screen with user statistics, a data count and a user update. Each method
 * converts the map to JSON, calls the singleton request service, and subscribes with the caller's
 * transformer and listener, keeping no state between calls. Two of these methods reach the same
 * service methods as methods in other models.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineModel<T> extends BaseModel {

    /**
     * The reply reaches the listener only through subscribe. Nothing is returned.
     */
    public void queryUserInfoStatistics(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().queryUserInfoStatistics(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Its body matches dataInfoCount in the message model, so both send the same request for the
     * same map.
     */
    public void dataInfoCount(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().dataInfoCount(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * This shares its service method with updateSchoolUser in the info and phone-change models.
     */
    public void updateSchoolUser(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().updateSchoolUser(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
