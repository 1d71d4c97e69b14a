/*
 * Fetches an upload token or a combined upload signature from the RetrofitManager request service.
 * Neither call takes caller params, and each request is handed to BaseModel.subscribe without a
 * transformer.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

public class UplodQnModel extends BaseModel {
    //获取上传凭证
    public void getUpToken(Context context, ObserverResponseListener listener) {
        // getParamsToJson is given null because no params are sent, and the subscribe overload
        // used here takes no transformer argument.
        subscribe(context, RetrofitManager.getInstance().getRequestService().getUpToken(getParamsToJson(null)), listener, false, false);
    }

    //获取腾讯云和七牛云签名
    public void getTxyAndQnSign(Context context, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().getTxyAndQnSign(getParamsToJson(null)), listener, false, false);
    }
}
