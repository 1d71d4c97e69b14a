/*
 * Lets the signed-in user replace the account phone number. The user enters a number, requests an
 * SMS code for it, then submits the number and code together with the user id. onClick routes the
 * get-code and confirm taps to sendSms and submit, which build request maps for
 * MineChangePhonePresenter. Results come back through sendSmsCode, which starts the button
 * countdown, and through updateSchoolUser, which stores the new number in the saved UserInfo and
 * closes the screen. The countdown is created in initData and used by sendSmsCode.
 */
package com.jaldalix.school.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.cos.xml.utils.StringUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineChangePhoneContract;
import com.jaldalix.school.mvp.presenter.MineChangePhonePresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.CountDownTimerUtils;
import com.jaldalix.school.utils.PhoneUtil;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.widget.ClearEditText;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.Map;

public class MineChangerPhoneActivity extends BaseMvpActivity<MineChangePhoneContract.View, MineChangePhoneContract.Presenter> implements MineChangePhoneContract.View, View.OnClickListener {
    CountDownTimerUtils countDownTimer;

    EditText codeTv;
    TextView getCodeTv;
    TextView labelTv;
    EditText phoneEt;
    ImageView checkIv;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MineChangerPhoneActivity.class));
    }

    @Override
    public MineChangePhoneContract.Presenter createPresenter() {
        return new MineChangePhonePresenter(this);
    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "账户与安全");
        TextView confirmTv = findViewById(R.id.confirmTv);
        TextView serviceTv = findViewById(R.id.serviceTv);
        phoneEt = findViewById(R.id.phoneEt);
        codeTv = findViewById(R.id.codeTv);
        getCodeTv = findViewById(R.id.getCodeTv);
        labelTv = findViewById(R.id.labelTv);
        // This looks up the same view as phoneEt (same id), typed as ClearEditText for focus and
        // cursor placement.
        ClearEditText ClearPhoneNum = findViewById(R.id.phoneEt);
        checkIv = findViewById(R.id.checkIv);
        confirmTv.setOnClickListener(this);
        serviceTv.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
        checkIv.setOnClickListener(this);

        ClearPhoneNum.requestFocus();
        // The label is set from the stored phone and then overwritten below. If the phone in the
        // user info is empty, the user name is shown instead; otherwise the phone is shown again.
        labelTv.setText("更换手机号后，下次登录可使用新手机号登录。当前手机号：" + UserInfoBean.getUserInfoByUser().getPhone());
        if (TextUtils.isEmpty(UserInfoBean.getUserInfoBean().getUserInfo().getPhone())) {
            labelTv.setText("更换手机号后，下次登录可使用新手机号登录。当前手机号：" + UserInfoBean.getUserInfoByUser().getUserName());
        } else {
            labelTv.setText("更换手机号后，下次登录可使用新手机号登录。当前手机号：" + UserInfoBean.getUserInfoByUser().getPhone());
        }
        // Puts the cursor after any prefilled text. The step is skipped when the text is null or
        // has length 0.
        if (ClearPhoneNum.getText() != null && ClearPhoneNum.getText().length() != 0) {
            ClearPhoneNum.setSelection(ClearPhoneNum.getText().length());
        }
    }

    @Override
    public void initData() {
        // A total of 60 * 1000 = 60000 ms with a 1000 ms tick gives a 60-second countdown in
        // one-second steps on getCodeTv.
        countDownTimer = new CountDownTimerUtils(getCodeTv, 60 * 1000, 1000);
    }

    @Override
    public void updateSchoolUser(BaseResponses response) {
        // Only code 200 counts as success; any other code leaves the screen open with no message
        // from this method.
        if (response.getCode() == 200) {
            ToastUtils.show("修改成功");
            UserInfo userInfo = UserInfoBean.getUserInfoByUser();
            // The stored UserInfo gets the current field text and is written back through
            // setUserInfoInSp, so later reads of the saved user see the new number.
            userInfo.setPhone(phoneEt.getText().toString());
            UserInfoBean.setUserInfoInSp(userInfo);
            finish();
        }
    }

    @Override
    public void sendSmsCode(BaseResponses response) {
        // The countdown starts only after the server accepts the send, so a failed request leaves
        // the button usable.
        if (response.getCode() == 200) {
            countDownTimer.start();
            ToastUtils.show("验证码发送成功");
        }
    }

    @Override
    public MineChangePhoneContract.View createView() {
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
        return R.layout.activity_change_phone;
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmTv:
                submit();
                break;
            case R.id.getCodeTv:
                sendSms();
                break;
            case R.id.checkIv:
                // Each tap flips the selected state of the checkbox image.
                checkIv.setSelected(!checkIv.isSelected());
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: non-empty, then PhoneUtil format validation. The first failing check
     * shows its toast and stops the request.
     */
    private void sendSms() {
        if (StringUtils.isEmpty(phoneEt.getText().toString())) {
            ToastUtils.show("手机号不能为空");
            return;
        }
        if (!PhoneUtil.validateMobileNumber(phoneEt.getText().toString())) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phoneEt.getText().toString());
        getPresenter().sendSmsCode(map);
    }

    /**
     * Sends the stored user id with the phone and code field texts under the keys id, phone and
     * code.
     */
    private void submit() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", UserInfoBean.getUserId());
        map.put("phone", phoneEt.getText().toString());
        map.put("code", codeTv.getText().toString());
        getPresenter().updateSchoolUser(map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from ticking on getCodeTv after the screen is gone. The
        // null check covers a destroy that happens before initData has created the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
