/*
 * Backs the withdrawal flow with five requests: saving a cash withdrawal, fetching a payment
 * signature, updating the user, wallet statistics and the current review-process state. Each
 * method converts params with getParamsToJson, calls the matching RetrofitManager request-service
 * method, and passes the request to BaseModel.subscribe with the caller's transformer and
 * listener. Nothing is stored between calls, so any order the screen needs, such as checking the
 * review state before saving, is left to the caller.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class WithDrawModel<T> extends BaseModel {
    //保存提现记录
    public void saveSchoolCash(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().saveSchoolCash(getParamsToJson(params)), listener, transformer, false, false);
    }

    //获取阿里服务和支付宝支付签名
    public void getAlipaySign(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        // Calls the same service method as getAlipaySign in SettingModel and SplashModel.
        subscribe(context, RetrofitManager.getInstance().getRequestService().getAlipaySign(getParamsToJson(params)), listener, transformer, false, false);
    }

    //  修改学生用户信息
    public void updateSchoolUser(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().updateSchoolUser(getParamsToJson(params)), listener, transformer, false, false);
    }

    //  钱包统计
    public void countWallet(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().countWallet(getParamsToJson(params)), listener, transformer, false, false);
    }

    //  用户当前审核流程状态
    public void userCurrentProcessState(Context context, Map params, ObservableTransformer<T, T> transformer, ObserverResponseListener listener) {
        // The response type is fixed only by the caller's listener; this method does not inspect
        // or convert the result.
        subscribe(context, RetrofitManager.getInstance().getRequestService().userCurrentProcessState(getParamsToJson(params)), listener, transformer, false, false);
    }
}
