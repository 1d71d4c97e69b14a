/*
 * Lets a user sign in with a phone number and an SMS code, optionally carrying an openId and
 * bindType handed over by forward. initData reads those extras, wires the views and builds a
 * 60-second countdown on the get-code button. getCode and login check the inputs and pass a
 * parameter map to LoginPresenter. The presenter answers through the LoginContract.View callbacks,
 * where sendSmsCode starts the countdown and login saves the user and opens MainActivity.
 * onDestroy cancels the countdown so it stops ticking once the screen is gone.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.AboutUsBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.LoginContract;
import com.jaldalix.school.mvp.presenter.LoginPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.CountDownTimerUtils;
import com.jaldalix.school.utils.PhoneUtil;
import com.jaldalix.school.utils.SPUtil;
import com.jaldalix.school.utils.ToastUtils;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements LoginContract.View so the presenter can deliver results here; only login and
 * sendSmsCode act on their response, and the other callbacks have empty bodies.
 */
public class LoginByPhoneActivity extends BaseMvpActivity<LoginContract.View, LoginContract.Presenter> implements LoginContract.View, View.OnClickListener {
    private EditText phoneEt;
    private EditText codeEt;
    private TextView getCodeTv;
    private RelativeLayout codeLayout;
    private EditText accountEt;
    private EditText passwordEt;
    private TextView forgetTv;
    private TextView loginTv;
    private View mRoot;
    private ImageView mBg;
    private boolean mFirstLogin;
    private TokenResultListener mTokenListener;
    TokenRet tokenRet;
    private PhoneNumberAuthHelper mAlicomAuthHelper;
    private String token;
    private static final String TAG = LoginByPhoneActivity.class.getSimpleName();
    private static final int SERVICE_TYPE_AUTH = 1;        // 服务类型-authPage
    private static final int SERVICE_TYPE_LOGIN = 2;       // 服务类型-login
    private int loginType = SERVICE_TYPE_AUTH;
    /**
     * -1 matches the default used by getIntExtra in initData, so a launch without the "type" extra
     * still sends -1 in the login map.
     */
    private int bindType = -1;
    private String openId;
    boolean isFailNetWork = false;

    /**
     * The extras "id" and "type" are read back in initData and passed unchanged into the login
     * request as openId and bindType.
     */
    public static void forward(Context context, String openId, int bindType) {
        Intent intent = new Intent(context, LoginByPhoneActivity.class);
        intent.putExtra("id", openId);
        intent.putExtra("type", bindType);
        context.startActivity(intent);
    }

    @Override
    public LoginContract.Presenter createPresenter() {
        return new LoginPresenter(this);
    }


    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // RxLifecycle ends presenter streams bound with this transformer at DESTROY, so no
        // response reaches this view after it is destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public LoginContract.View createView() {
        return this;
    }

    @Override
    public void error(String message) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).transparentStatusBar().init();
    }

    @Override
    public void initData() {
        // When the activity is started without forward, openId is null and bindType is -1, and
        // both still go into the login map.
        openId = getIntent().getStringExtra("id");
        bindType = getIntent().getIntExtra("type", -1);
        phoneEt = findViewById(R.id.phoneEt);
        codeEt = findViewById(R.id.codeEt);
        getCodeTv = findViewById(R.id.getCodeTv);

        codeLayout = findViewById(R.id.codeLayout);
        accountEt = findViewById(R.id.accountEt);
        passwordEt = findViewById(R.id.passwordEt);
        forgetTv = findViewById(R.id.forgetTv);
        loginTv = findViewById(R.id.loginTv);
        forgetTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);

        mBg = findViewById(R.id.bg);
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_small);
        mBg.startAnimation(loadAnimation);

        // 60000 ms in 1000 ms ticks gives 60 one-second steps shown on getCodeTv; it is only built
        // here and is started after a successful send.
        countDownTimer = new CountDownTimerUtils(getCodeTv, 60000, 1000);
    }


    @Override
    public void getSchoolUser(BaseResponses<UserInfo> responses) {

    }

    @Override
    public void updateSchoolUser(BaseResponses responses) {

    }

    @Override
    public void queryUserIsRegister(BaseResponses<Boolean> responses) {

    }

    @Override
    public void querySysAgreementList(BaseResponses<List<AboutUsBean>> responses) {

    }

    @Override
    public void login(BaseResponses<UserInfoBean> responses) {
        // Only code 200 leads anywhere; any other code leaves the user on this screen, and this
        // method shows no message for it.
        if (responses.getCode() == 200) {
            Log.e(TAG, "dataBean received");
            // The user data and the "login" flag are saved before MainActivity starts, and finish
            // removes this screen so Back from the main screen does not return here.
            SPUtil.putObject(this, "userInfo", responses.getData());
            SPUtil.put(this, "login", true);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }


    }


    @Override
    public void withoutCodeLogin(BaseResponses<UserInfoBean> responses) {

    }

    @Override
    public void sendSmsCode(BaseResponses responses) {
        // The countdown starts only once the server reports code 200, so a failed send does not
        // start it.
        if (responses.getCode() == 200) {
            ToastUtils.show("验证码发送成功");
            countDownTimer.start();
        }

    }

    @Override
    public void getAlipaySign(BaseResponses responses) {

    }

    @Override
    public void getAuthorizationLogin(BaseResponses<UserInfoBean> responses) {

    }

    /**
     * forgetTv also routes its clicks here, but no case matches its id, so a tap on it does
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCodeTv:
                getCode();
                break;
            case R.id.loginTv:
                login();
                break;
        }

    }

    /**
     * The checks run in order: empty input first, then the PhoneUtil format check, and each
     * failure returns focus to phoneEt; the request map carries only "phone".
     */
    private void getCode() {
        if (StringUtils.isEmpty(phoneEt.getText().toString())) {
            ToastUtils.show("请输入手机号");
            phoneEt.requestFocus();
            return;
        }
        if (!PhoneUtil.validateMobileNumber(phoneEt.getText().toString())) {
            ToastUtils.show("请输入正确的手机号码");
            phoneEt.requestFocus();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phoneEt.getText().toString());
        getPresenter().sendSmsCode(map);
    }

    /**
     * Adds a check that the code is not empty, then sends the phone under "username" and the SMS
     * code under "password", together with bindType, openId and a fixed type of 1; the reply
     * arrives in login(BaseResponses).
     */
    private void login() {
        if (StringUtils.isEmpty(phoneEt.getText().toString())) {
            ToastUtils.show("请输入手机号");
            phoneEt.requestFocus();
            return;
        }
        if (!PhoneUtil.validateMobileNumber(phoneEt.getText().toString())) {
            ToastUtils.show("请输入正确的手机号码");
            phoneEt.requestFocus();
            return;
        }
        if (StringUtils.isEmpty(codeEt.getText().toString())) {
            ToastUtils.show("请输入验证码");
            codeEt.requestFocus();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("username", phoneEt.getText().toString());
        map.put("password", codeEt.getText().toString());
        map.put("bindType", bindType);
        map.put("openId", openId);
        map.put("type", 1);
        getPresenter().login(map);
    }


    CountDownTimerUtils countDownTimer;

    /**
     * Signs in to TUIKit with the user id as a string and the IM signature from the bean; on
     * success it opens MainActivity and closes this screen, and the error toast is posted through
     * runOnUiThread so it shows on the main thread.
     */
    private void TUIKitlogin(UserInfoBean beans) {
        TUIKit.login(String.valueOf(beans.getUserInfo().getId()), beans.getImSignature(), new IUIKitCallBack() {
            @Override
            public void onError(String module, final int errorCode, final String errorInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastLongMessage("登录失败");
                    }
                });
                Log.i(TAG, "imLogin errorCode = " + errorCode + ", errorInfo = " + errorInfo);
            }

            @Override
            public void onSuccess(Object data) {
                Intent intent = new Intent(LoginByPhoneActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData has created the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
