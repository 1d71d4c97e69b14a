/*
 * Wraps six server calls made from the settings screen. Each method gets the shared request
 * service from the RetrofitManager singleton, runs its params through getParamsToJson, and calls
 * the service method that matches its own name, except userLogout, which calls userLogout. It then
 * passes that request, the caller's listener and the caller's transformer to BaseModel.subscribe,
 * always with two false flags. The class holds no fields, so the methods share no state and need
 * no particular call order.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

/**
 * T only links the transformer's input type to its output type; the listener stays raw, so the
 * compiler does not check its response type against T.
 */
public class SettingModel<T> extends BaseModel {
    //退出登录
    public void userLogout(Context context, Object params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        // Unlike every other method here, userLogout takes params as a plain Object rather than a
        // Map, so anything getParamsToJson accepts can be passed.
        subscribe(context, RetrofitManager.getInstance().getRequestService().userLogout(getParamsToJson(params)), listener, transformer, false, false);
    }

    //无验证码登录
    public void withoutCodeLogin(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        // Builds the same service call with the same arguments as SplashModel.withoutCodeLogin, so
        // the two only behave alike while both stay unchanged.
        subscribe(context, RetrofitManager.getInstance().getRequestService().withoutCodeLogin(getParamsToJson(params)), listener, transformer, false, false);
    }

    //获取阿里服务和支付宝支付签名
    public void getAlipaySign(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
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

    //查询版本信息
    public void querySysVersionList(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        // No result is returned; the response reaches the caller only through the listener that
        // subscribe is given.
        subscribe(context, RetrofitManager.getInstance().getRequestService().querySysVersionList(getParamsToJson(params)), listener, transformer, false, false);
    }
}
