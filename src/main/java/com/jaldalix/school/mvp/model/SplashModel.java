/*
 * Groups the requests made from the splash screen: the advertising list, plus four login and
 * signing calls that match SettingModel's methods line for line. Each method takes the request
 * service from the RetrofitManager singleton and calls it with params passed through
 * getParamsToJson. It then hands that request to BaseModel.subscribe with the caller's listener,
 * the caller's transformer and two false flags. No fields are kept, so the calls are independent
 * of one another.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class SplashModel<T> extends BaseModel {

    //查询广告信息列表
    public void queryAdvertisingPutInList(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        // Nothing is returned; subscribe gets both the caller's transformer and the listener, and
        // the response is delivered only to that listener.
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryAdvertisingPutInList(getParamsToJson(params)), listener, transformer, false, false);
    }
    //无验证码登录
    public void withoutCodeLogin(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().withoutCodeLogin(getParamsToJson(params)), listener, transformer, false, false);
    }

    //获取阿里服务和支付宝支付签名
    public void getAlipaySign(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        // Calls the same getAlipaySign service method as SettingModel and WithDrawModel, so a
        // change to that endpoint affects all three.
        subscribe(context, RetrofitManager.getInstance().getRequestService().getAlipaySign(getParamsToJson(params)), listener, transformer, false, false);
    }

    //获取授权登录
    public void getAuthorizationLogin(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().getAuthorizationLogin(getParamsToJson(params)), listener, transformer, false, false);
    }

    //查询用户是否需要注册登录
    public void queryUserIsRegister(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryUserIsRegister(getParamsToJson(params)), listener, transformer, false, false);
    }

}
