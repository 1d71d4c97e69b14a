/*
 * Requests an SMS code and resets the password. Each method JSON-encodes its map, calls the
 * singleton request service and subscribes the caller's listener through the given transformer.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Map;

public class MineChangePswModel<T> extends BaseModel {
    /**
     * The map is sent as given, and nothing here checks its keys.
     */
    public void retrievePassword(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().retrievePassword(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }

    /**
     * Has the same body as sendSmsCode in the phone-change model, so both send identical requests
     * for identical maps.
     */
    public void sendSmsCode(final Context context, Map map, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        Observable<T> observable = (Observable<T>) RetrofitManager.getInstance().getRequestService().sendSmsCode(getParamsToJson(map));
        subscribe(context, observable, listener, transformer, false, false);
    }
}
