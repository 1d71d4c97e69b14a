/*
 * Updates the school user and requests an SMS code, each by converting the map to JSON, calling
 * the singleton request service and subscribing with the caller's transformer and listener.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineChangePhoneModel<T> extends BaseModel {
    /**
     * Calls the same service method as updateSchoolUser in the info and mine models. Only the map
     * contents differ between the callers.
     */
    public void updateSchoolUser(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().updateSchoolUser(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Calls the same service method as sendSmsCode in the password model.
     */
    public void sendSmsCode(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().sendSmsCode(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
