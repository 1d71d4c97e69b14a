/*
 * Tries one-tap login as soon as initData runs. The carrier SDK is asked for a login token within
 * 5000 ms, and a token with the success code is sent to the server through withoutCodeLogin. A 200
 * reply saves the user, opens MainActivity and closes this screen. A token failure, a non-200
 * reply and a request error each show a message, open SMS phone login and close this screen.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.AboutUsBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.LoginContract;
import com.jaldalix.school.mvp.presenter.LoginPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.SPUtil;
import com.jaldalix.school.utils.ToastUtils;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本机号码一键登录：运营商给出 token 后免验证码登录；取号失败时改用手机号验证码登录
 */
public class LoginByNumberActivity extends BaseMvpActivity<LoginContract.View, LoginContract.Presenter> implements LoginContract.View, TokenResultListener {
    /**
     * 运营商取号成功的返回码
     */
    private static final String CODE_SUCCESS = "600000";
    /**
     * Obtained in initData, with this activity as both its context and its token listener.
     */
    private PhoneNumberAuthHelper mAlicomAuthHelper;

    public static void forward(Context context) {
        Intent intent = new Intent(context, LoginByNumberActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_number;
    }

    @Override
    public LoginContract.Presenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public LoginContract.View createView() {
        return this;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(this, this);
        // 5000 is the timeout in milliseconds for getting the token; the result arrives in
        // onTokenSuccess or onTokenFailed.
        mAlicomAuthHelper.getLoginToken(this, 5000);
    }

    @Override
    public void onTokenSuccess(String ret) {
        TokenRet tokenRet = TokenRet.fromJson(ret);
        // The result arrives as a JSON string, and only a parsed result with the success code
        // sends the token on.
        if (tokenRet != null && CODE_SUCCESS.equals(tokenRet.getCode())) {
            Map<String, Object> params = new HashMap<>();
            params.put("token", tokenRet.getToken());
            getPresenter().withoutCodeLogin(params);
        }
    }

    @Override
    public void onTokenFailed(String ret) {
        // Posted to the UI thread so the toast and the next activity are started from the main
        // thread, whichever thread the SDK reports on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show("一键登录不可用，请使用验证码登录");
                toPhoneLogin();
            }
        });
    }

    private void toPhoneLogin() {
        LoginByPhoneActivity.forward(this, null, -1);
        // finish keeps this screen out of the back stack, so Back from phone login does not retry
        // one-tap login.
        finish();
    }

    @Override
    public void withoutCodeLogin(BaseResponses<UserInfoBean> bean) {
        if (bean.getCode() == 200) {
            SPUtil.putObject(this, "userInfo", bean.getData());
            // Stores the same keys as LoginActivity's authorized login, so both paths leave the
            // same saved state.
            SPUtil.put(this, "login", true);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            ToastUtils.show(bean.getMsg());
            // A rejected token also falls back to SMS login.
            toPhoneLogin();
        }
    }

    @Override
    public void error(String msg) {
        ToastUtils.show(msg);
        toPhoneLogin();
    }

    /**
     * Empty, because these replies answer requests that only the other login screens make.
     */
    @Override
    public void getAuthorizationLogin(BaseResponses<UserInfoBean> bean) {
    }

    @Override
    public void getSchoolUser(BaseResponses<UserInfo> bean) {
    }

    @Override
    public void login(BaseResponses<UserInfoBean> bean) {
    }

    @Override
    public void sendSmsCode(BaseResponses bean) {
    }

    @Override
    public void querySysAgreementList(BaseResponses<List<AboutUsBean>> bean) {
    }

    @Override
    public void updateSchoolUser(BaseResponses bean) {
    }

    @Override
    public void getAlipaySign(BaseResponses bean) {
    }

    @Override
    public void queryUserIsRegister(BaseResponses<Boolean> bean) {
    }
}
