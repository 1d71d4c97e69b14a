/*
 * Resets a forgotten payment password by SMS code. The phone field is filled from the stored user
 * info, the get-code button asks the presenter to send an SMS, and the confirm button submits
 * phone, code and new password. Each button runs its local checks first and stops with a toast at
 * the first one that fails. The presenter answers through updatePayPasswordsendSms, which starts
 * the countdown, and updateUserPayPassword, which closes the screen; both act only on code 200.
 * initData builds the timer on getCodeTv, so it needs initView to have looked that view up first.
 */
package com.jaldalix.school.ui.activity;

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
import com.jaldalix.school.mvp.contract.MinePayPswContract;
import com.jaldalix.school.mvp.presenter.MinePayPswPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.CountDownTimerUtils;
import com.jaldalix.school.utils.PhoneUtil;
import com.jaldalix.school.utils.ToastUtils;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记支付密码
 */
public class MinePayForPswActivity extends BaseMvpActivity<MinePayPswContract.View, MinePayPswContract.Presenter> implements MinePayPswContract.View, View.OnClickListener {
    EditText codeTv;
    TextView phoneEt;
    TextView getCodeTv;
    EditText passwordTv;
    /**
     * Read from the launching intent and sent back unchanged as "type" in the submit request; a
     * missing extra leaves it at 0.
     */
    private int type = 0;
    CountDownTimerUtils countDownTimer;

    /**
     * The type is carried as the "type" extra, which initView reads.
     */
    public static void forward(Context context, int type) {
        Intent intent = new Intent(context, MinePayForPswActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public MinePayPswContract.Presenter createPresenter() {
        return new MinePayPswPresenter(this);
    }


    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", 0);
        setTitle(R.id.titleTv, "忘记支付密码");
        TextView confirmTv = findViewById(R.id.confirmTv);
        passwordTv = findViewById(R.id.passwordTv);
        phoneEt = findViewById(R.id.phoneEt);
        // phoneEt is not editable: the code goes to the phone of the account
        phoneEt.setText(UserInfoBean.getUserInfoBean().getUserInfo().getPhone());
        getCodeTv = findViewById(R.id.getCodeTv);
        codeTv = findViewById(R.id.codeTv);

        getCodeTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // 60 * 1000 = 60000 ms total with 1000 ms steps, so 60 ticks; the timer is started only
        // after a successful send.
        countDownTimer = new CountDownTimerUtils(getCodeTv, 60 * 1000, 1000);
    }


    @Override
    public void updateUserPayPassword(BaseResponses responses) {
        // Any other code leaves the screen open and shows no message here.
        if (responses.getCode()==200){
            ToastUtils.show("修改完成");
            finish();
        }
    }



    @Override
    public void updatePayPasswordsendSms(BaseResponses responses) {
        if (responses.getCode()==200){
            ToastUtils.show("验证码发送成功，请注意查收");
            // The countdown starts only after the server accepted the send.
            countDownTimer.start();
        }
    }


    @Override
    public void error(String msg) {

    }


    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmTv:
                submit();
                break;
            case R.id.getCodeTv:
                sendCode();
                break;
        }
    }

    private void sendCode() {
        // The phone comes from user info, not typing, so these two checks stop the request when
        // the account has no phone or a malformed one.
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
        map.put("id", UserInfoBean.getUserId());
        map.put("phone", phoneEt.getText().toString());
        // "type" is fixed at 2 here and does not depend on the type field that submit sends.
        map.put("type", 2);
        getPresenter().updatePayPasswordsendSms(map);
    }

    private void submit() {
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
        // Checks run in the order phone, code, password, and the first failure returns, so one tap
        // shows at most one toast.
        if (StringUtils.isEmpty(codeTv.getText().toString())) {
            ToastUtils.show("请输入验证码");
            codeTv.requestFocus();
            return;
        }
        if (StringUtils.isEmpty(passwordTv.getText().toString())) {
            ToastUtils.show("密码不能为空");
            return;
        }
        // Only lengths 1 to 5 are rejected here, because the empty case is caught above and no
        // upper limit is checked; for example, "1234567" passes.
        if (passwordTv.getText().toString().length() > 0 && passwordTv.getText().toString().length() < 6) {
            ToastUtils.show("请确认密码位数为6位");
            return;
        }
        // The keys id, type, phone, code and newPayPassword make up the request body, and the
        // reply arrives in updateUserPayPassword.
        Map<String, Object> map = new HashMap<>();
        map.put("id", UserInfoBean.getUserId());
        map.put("type", this.type);
        map.put("phone", phoneEt.getText().toString());
        map.put("code", codeTv.getText().toString());
        map.put("newPayPassword", passwordTv.getText().toString());

        getPresenter().updateUserPayPassword(map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_for_password;
    }

    @Override
    public MinePayPswContract.View createView() {
        return this;
    }

}
