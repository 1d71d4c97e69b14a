/*
 * Sends the agreement-list query by converting the request object with the inherited
 * getParamsToJson, building the call from the RetrofitManager singleton's request service, and
 * passing it to BaseModel.subscribe with the caller's transformer and listener.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

public class AboutUsModel<T> extends BaseModel {

    public void querySysAgreementList(Context context, Object obj, ObservableTransformer<T, T> issueInfo, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().querySysAgreementList(getParamsToJson(obj)), listener, issueInfo, false, false);
    }
}
