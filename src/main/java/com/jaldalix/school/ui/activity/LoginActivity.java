/*
 * Offers four ways to log in. SMS login and one-tap number login open their own screens. WeChat
 * and Alipay first obtain a third-party authorization, then ask the server whether that openId is
 * registered. A registered account logs in with the openId directly, while an unregistered one
 * goes to phone login carrying the openId and bind type so it can be bound there. On start the
 * screen also loads the agreement list and links the first entry's title.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import com.jaldalix.school.utils.alipay.AliPayUtils;
import com.jaldalix.school.utils.alipay.AuthResult;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录方式选择：手机号验证码登录、本机号码一键登录、微信/支付宝授权登录
 */
public class LoginActivity extends BaseMvpActivity<LoginContract.View, LoginContract.Presenter> implements LoginContract.View, View.OnClickListener, AliPayUtils.AliPayListener {
    /**
     * 绑定类型：1 微信，2 支付宝（与 MineAccountActivity 绑定账号时一致）
     */
    private static final int BIND_WECHAT = 1;
    /**
     * Sent to the server as "type" with the openId, and passed to LoginByPhoneActivity for
     * binding.
     */
    private static final int BIND_ALIPAY = 2;
    private AliPayUtils payUtils = new AliPayUtils();
    private TextView agreementTv;
    /**
     * openId and bindType are saved in checkRegister and read back when queryUserIsRegister
     * replies, because that reply carries only a Boolean; -1 means no authorization has run yet.
     */
    private String openId;
    private int bindType = -1;

    /**
     * 也会从 Application 的 Context 打开（登录失效时），所以要新开任务栈
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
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
        findViewById(R.id.phoneLoginTv).setOnClickListener(this);
        findViewById(R.id.numberLoginTv).setOnClickListener(this);
        findViewById(R.id.wechatLoginTv).setOnClickListener(this);
        findViewById(R.id.alipayLoginTv).setOnClickListener(this);
        agreementTv = findViewById(R.id.agreementTv);
        // Registers this activity for AliPayUtils' results, which arrive in onSuccess and
        // onAliPayError.
        payUtils.setListener(this);
    }

    @Override
    public void initData() {
        // Sent with empty params; the reply arrives in querySysAgreementList.
        getPresenter().querySysAgreementList(new HashMap<String, Object>());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phoneLoginTv:
                // null and -1 mean plain phone login with nothing to bind.
                LoginByPhoneActivity.forward(this, null, -1);
                break;
            case R.id.numberLoginTv:
                LoginByNumberActivity.forward(this);
                break;
            case R.id.wechatLoginTv:
                wxLogin();
                break;
            case R.id.alipayLoginTv:
                Map<String, Object> params = new HashMap<>();
                // 金额为 "0" 表示只做授权，不是支付
                params.put("transactionMoney", "0");
                // The server returns a signed auth string, which getAlipaySign passes to authV2.
                getPresenter().getAlipaySign(params);
                break;
        }
    }

    private void wxLogin() {
        Platform authorize = ShareSDK.getPlatform(Wechat.NAME);
        if (authorize.isAuthValid()) {
            // A cached WeChat authorization is removed first, so each tap asks WeChat again and
            // returns a current openid.
            authorize.removeAccount(true);
        }
        authorize.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // ShareSDK hands back the user info as a map, and its "openid" entry is the id
                // that is checked for registration.
                checkRegister((String) hashMap.get("openid"), BIND_WECHAT);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Posted to the UI thread so the toast is shown from the main thread, whichever
                // thread ShareSDK calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("微信授权失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        authorize.SSOSetting(false);
        // showUser(null) starts the authorization and the fetch of the user's own info, which ends
        // in the listener set above.
        authorize.showUser(null);
    }

    /**
     * 授权拿到 openId 后先查是否已注册：已注册直接授权登录，否则去手机号登录并绑定
     */
    private void checkRegister(String openId, int bindType) {
        this.openId = openId;
        this.bindType = bindType;
        Map<String, Object> params = new HashMap<>();
        params.put("openId", openId);
        params.put("type", bindType);
        getPresenter().queryUserIsRegister(params);
    }

    @Override
    public void queryUserIsRegister(BaseResponses<Boolean> bean) {
        // Any code other than 200 shows the server's message and ends the flow.
        if (bean.getCode() != 200) {
            ToastUtils.show(bean.getMsg());
        } else if (Boolean.TRUE.equals(bean.getData())) {
            Map<String, Object> params = new HashMap<>();
            params.put("openId", openId);
            params.put("type", bindType);
            getPresenter().getAuthorizationLogin(params);
        } else {
            // For example, an unregistered Alipay user arrives at phone login with its openId and
            // bindType 2.
            LoginByPhoneActivity.forward(this, openId, bindType);
        }
    }

    @Override
    public void getAuthorizationLogin(BaseResponses<UserInfoBean> bean) {
        if (bean.getCode() == 200) {
            // LoginByNumberActivity writes the same two keys on success.
            SPUtil.putObject(this, "userInfo", bean.getData());
            SPUtil.put(this, "login", true);
            startActivity(new Intent(this, MainActivity.class));
            // finish takes the login screen off the back stack, so Back from MainActivity does not
            // return here.
            finish();
        } else {
            ToastUtils.show(bean.getMsg());
        }
    }

    @Override
    public void getAlipaySign(BaseResponses bean) {
        // A non-200 reply ends the Alipay flow here without a message.
        if (bean.getCode() == 200) {
            payUtils.authV2(this, (String) bean.getData());
        }
    }

    @Override
    public void onSuccess(AuthResult result) {
        // Alipay's openId goes through the same registration check as WeChat's, tagged with type
        // 2.
        checkRegister(result.getAlipayOpenId(), BIND_ALIPAY);
    }

    @Override
    public void onAliPayError() {
        ToastUtils.show("支付宝授权失败");
    }

    @Override
    public void querySysAgreementList(BaseResponses<List<AboutUsBean>> bean) {
        // Only the first agreement is linked; an empty or missing list leaves agreementTv as the
        // layout set it.
        if (bean.getCode() == 200 && bean.getData() != null && !bean.getData().isEmpty()) {
            final AboutUsBean agreement = bean.getData().get(0);
            agreementTv.setText(agreement.getTitle());
            agreementTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the agreement's content in the web view, with its title.
                    WebViewX5Activity.forward(LoginActivity.this, agreement.getTitle(), agreement.getContent());
                }
            });
        }
    }

    /**
     * LoginContract.View is shared by the login screens, and this screen never makes the requests
     * these replies answer, so they are left empty.
     */
    @Override
    public void withoutCodeLogin(BaseResponses<UserInfoBean> bean) {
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
    public void updateSchoolUser(BaseResponses bean) {
    }

    @Override
    public void error(String msg) {
        // Request failures from the presenter are only shown, and the user stays on this screen to
        // try again.
        ToastUtils.show(msg);
    }
}
