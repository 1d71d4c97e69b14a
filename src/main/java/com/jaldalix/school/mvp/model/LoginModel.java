/*
 * Gathers the sign-in and account requests: SMS code, login with or without a code, a payment-sign
 * request, third-party authorization login, a registration check, and reading and writing the
 * user's school details. It also fetches the user agreement. Each method converts its argument
 * with getParamsToJson, calls the same-named RetrofitManager service method, and passes the
 * request to BaseModel.subscribe with the caller's transformer and listener. The model enforces no
 * order between these steps; any sequence, such as requesting a code before login, is left to the
 * caller.
 */
package com.jaldalix.school.mvp.model;

import android.content.Context;

import com.jaldalix.school.mvp.Observer.ObserverResponseListener;
import com.jaldalix.school.mvp.base.BaseModel;
import com.jaldalix.school.net.RetrofitManager;

import io.reactivex.ObservableTransformer;

import java.util.Map;

public class LoginModel<T> extends BaseModel {

    /**
     * 请求验证码的接口
     *
     * @param params
     */
    public void sendSmsCode(Context context, Map params, ObservableTransformer<T, T> codeNumber, ObserverResponseListener listener) {
        // Only sends the code request; the code is neither stored nor checked here.
        subscribe(context, RetrofitManager.getInstance().getRequestService().sendSmsCode(getParamsToJson(params)), listener, codeNumber, false, false);

    }

    /**
     * 登录
     *
     * @param params
     */
    public void login(Context context, Map params, ObservableTransformer<T, T> codeNumber, ObserverResponseListener listener) {
        // Code-based login; the code entered by the user must be put in params by the caller.
        subscribe(context, RetrofitManager.getInstance().getRequestService().login(getParamsToJson(params)), listener, codeNumber, false, false);
    }

    /**
     * 不带验证码的
     *
     * @param params
     */
    public void withoutCodeLogin(Context context, Map params, ObservableTransformer<T, T> codeNumber, ObserverResponseListener listener) {
        // Login through a separate endpoint that needs no SMS code.
        subscribe(context, RetrofitManager.getInstance().getRequestService().withoutCodeLogin(getParamsToJson(params)), listener, codeNumber, false, false);
    }

    /**
     * 获取支付宝签名
     */
    public void getAlipaySign(Context context, Map params, ObservableTransformer<T, T> codeNumber, ObserverResponseListener listener) {
        // The sign comes back only through the listener; the model does not keep it.
        subscribe(context, RetrofitManager.getInstance().getRequestService().getAlipaySign(getParamsToJson(params)), listener, codeNumber, false, false);
    }

    /**
     * 授权第三方登录
     *
     * @param params
     */
    public void getAuthorizationLogin(Context context, Map params, ObservableTransformer<T, T> codeNumber, ObserverResponseListener listener) {
        // Third-party login; the authorization result has to be placed in params before this call.
        subscribe(context, RetrofitManager.getInstance().getRequestService().getAuthorizationLogin(getParamsToJson(params)), listener, codeNumber, false, false);
    }
    /**
     * 校验用户信息是否注册
     */
    public void queryUserIsRegister(Context context, Map params, ObservableTransformer<T, T> codeNumber, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().queryUserIsRegister(getParamsToJson(params)), listener, codeNumber, false, false);
    }

    /**
     * 填写学校信息提交
     *
     * @param context
     * @param params
     * @param codeNumber
     * @param listener
     */
    public void updateSchoolUser(Context context, Map params, ObservableTransformer<T, T> codeNumber, ObserverResponseListener listener) {
        subscribe(context, RetrofitManager.getInstance().getRequestService().updateSchoolUser(getParamsToJson(params)), listener, codeNumber, false, false);
    }

    /**
     * 获取用户学校信息
     *
     * @param context
     * @param params
     * @param codeNumber
     * @param listener
     */
    public void getSchoolUser(Context context, Object params, ObservableTransformer<T, T> codeNumber, ObserverResponseListener listener) {
        // Takes an Object instead of a Map, so getParamsToJson must accept any object here.
        subscribe(context, RetrofitManager.getInstance().getRequestService().getSchoolUser(getParamsToJson(params)), listener, codeNumber, false, false);
    }

    /**
     * 用户协议
     *
     * @param context
     * @param params
     * @param codeNumber
     * @param listener
     */
    public void querySysAgreementList(Context context, Object params, ObservableTransformer<T, T> codeNumber, ObserverResponseListener listener) {
        // Same agreement endpoint as AboutUsModel.querySysAgreementList, also taking an Object.
        subscribe(context, RetrofitManager.getInstance().getRequestService().querySysAgreementList(getParamsToJson(params)), listener, codeNumber, false, false);
    }
}
