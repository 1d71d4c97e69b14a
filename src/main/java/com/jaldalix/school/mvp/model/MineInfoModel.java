/*
 * Fetches and updates the school user. The fetch serializes an arbitrary object, while the update
 * serializes a map; both then go through the singleton request service and the inherited
 * subscribe.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineInfoModel<T> extends BaseModel {

    /**
     * This takes Object, not Map, so getParamsToJson must accept any object. Whatever is passed is
     * serialized as the request body.
     */
    public void getSchoolUser(final Context context, Object object, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().getSchoolUser(getParamsToJson(object));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Calls the same service method as updateSchoolUser in the phone-change and mine models.
     */
    public void updateSchoolUser(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().updateSchoolUser(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
