/*
 * Resets the account password using an SMS code. The phone field is filled from the stored user
 * info; the user enters a code and a new password, and submit sends them to
 * MineChangePswPresenter.retrievePassword. onClick routes confirm taps to submit and get-code taps
 * to sendCode. A response with code 200 shows a toast and closes the screen. The get-code
 * countdown starts as soon as initData runs, before any code is requested from this screen.
 */
package com.jaldalix.school.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineChangePswContract;
import com.jaldalix.school.mvp.presenter.MineChangePswPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.CountDownTimerUtils;
import com.jaldalix.school.utils.PhoneUtil;
import com.jaldalix.school.utils.ToastUtils;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.Map;

public class MineChangerPswActivity extends BaseMvpActivity<MineChangePswContract.View, MineChangePswContract.Presenter> implements MineChangePswContract.View, View.OnClickListener {
    CountDownTimerUtils countDownTimer;
    EditText codeTv, passwordTv;
    /**
     * phoneEt is declared as a TextView; the code only sets and reads its text.
     */
    TextView getCodeTv, phoneEt;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MineChangerPswActivity.class));
    }

    @Override
    public MineChangePswContract.Presenter createPresenter() {
        return new MineChangePswPresenter(this);
    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "账户与安全");
        TextView confirmTv = findViewById(R.id.confirmTv);
        phoneEt = findViewById(R.id.phoneEt);
        codeTv = findViewById(R.id.codeTv);
        passwordTv = findViewById(R.id.passwordTv);
        getCodeTv = findViewById(R.id.getCodeTv);
        // This number is also sent as the userName in submit.
        phoneEt.setText(UserInfoBean.getUserInfoBean().getUserInfo().getPhone());
        confirmTv.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A 60-second countdown with one-second ticks starts immediately on getCodeTv when the
        // screen opens.
        countDownTimer=new CountDownTimerUtils(getCodeTv, 60 * 1000, 1000);
        countDownTimer.start();

    }

    @Override
    public void retrievePassword(BaseResponses response) {
        // Only code 200 closes the screen; other codes leave it open with no message from this
        // method.
        if (response.getCode()==200){
            ToastUtils.show("修改完成");
            finish();
        }
    }

    @Override
    public void sendSmsCode(BaseResponses response) {

    }

    @Override
    public MineChangePswContract.View createView() {
        return this;
    }

    @Override
    public void error(String error) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }



    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmTv:
                submit();
                break;
            case R.id.getCodeTv:
                sendCode();
                break;

            default:
                break;
        }
    }

    private void sendCode() {
        // Checks run in order: non-empty, then PhoneUtil format validation. Each failure shows a
        // toast and moves focus back to the phone field.
        if (StringUtils.isEmpty(phoneEt.getText().toString())){
            ToastUtils.show("请输入手机号");
            phoneEt.requestFocus();
            return;
        }
        if (!PhoneUtil.validateMobileNumber(phoneEt.getText().toString())){
            ToastUtils.show("请输入正确的手机号码");
            phoneEt.requestFocus();
            return;
        }
        Map<String, Object> map=new HashMap<>();
        map.put("phone",phoneEt.getText().toString());
        getPresenter().sendSmsCode(map);
    }

    private void submit() {
        // Checks run in order: code not empty, password not empty, password length 6 to 20
        // inclusive. For example, a 5-character password stops at the third check, while a
        // 20-character one passes.
        if (StringUtils.isEmpty(codeTv.getText().toString())){
            ToastUtils.show("验证码不能为空");
            return;
        }
        if (StringUtils.isEmpty(passwordTv.getText().toString())){
            ToastUtils.show("新的密码不能为空");
            return;
        }
        if (passwordTv.getText().toString().length()<6||passwordTv.getText().toString().length()>20){
            ToastUtils.show("新的密码位数在6-20位之间");
            return;
        }

        Map<String, Object> map=new HashMap<>();
        // The displayed phone number is sent under the key userName, together with the code and
        // the new password.
        map.put("userName",phoneEt.getText().toString());
        map.put("code",codeTv.getText().toString());
        map.put("newPassword",passwordTv.getText().toString());
        getPresenter().retrievePassword(map);
    }

}
