/*
 * Sets or changes the payment password, chosen by the type extra. With type 0 only the confirm
 * field is read and sent as the new password. With type 1 the old and new password fields are made
 * visible, and all three are checked and sent. The presenter's reply closes the screen on code
 * 200; the SMS callback does nothing here.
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
import com.jaldalix.school.utils.ToastUtils;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改支付密码
 */
public class MinePayPswActivity extends BaseMvpActivity<MinePayPswContract.View, MinePayPswContract.Presenter> implements MinePayPswContract.View, View.OnClickListener {
    EditText codeTv;
    CountDownTimerUtils countDownTimer;
    TextView getCodeTv;
    EditText passwordTv;
    EditText passwordNewTv;
    EditText passwordTwoTv;
    TextView phoneEt;

    /**
     * Titles mark 0 as setting and 1 as changing. Any other value sets no title, changes no
     * visibility, and follows the change branch in submit.
     */
    private int type =0;

    public static void forward(Context context, int type) {
        Intent intent = new Intent(context, MinePayPswActivity.class);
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

        TextView confirmTv = findViewById(R.id.confirmTv);
        passwordTv = findViewById(R.id.passwordTv);
        passwordNewTv = findViewById(R.id.passwordNewTv);
        passwordTwoTv = findViewById(R.id.passwordTwoTv);
        confirmTv.setOnClickListener(this);

        // Type 0 leaves the old and new fields as the layout has them and reads only
        // passwordTwoTv.
        if (type==0){
            setTitle(R.id.titleTv, "设置支付密码");

        }else if (type==1){
            setTitle(R.id.titleTv, "修改支付密码");
            // Both fields are made visible only for type 1, because the change branch reads them.
            passwordTv.setVisibility(View.VISIBLE);
            passwordNewTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateUserPayPassword(BaseResponses responses) {
        // Any other code keeps the screen open without a message.
        if (responses.getCode()==200){
            ToastUtils.show("修改完成");
            finish();
        }
    }

    @Override
    public void updatePayPasswordsendSms(BaseResponses responses) {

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
        }
    }

    private void submit() {
        // In the setting branch, passwordTwoTv is the only input, and it is sent as
        // newPayPassword.
        if (type ==0 ){
            if (StringUtils.isEmpty(passwordTwoTv.getText().toString())) {
                ToastUtils.show("新的密码不能为空");
                return;
            }
            // Only lengths 1 to 5 are rejected; empty input is caught above and longer input
            // passes.
            if (passwordTwoTv.getText().toString().length()>0&&passwordTwoTv.getText().toString().length()<6) {
                ToastUtils.show("请确认新的密码位数为6位");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("id", UserInfoBean.getUserId());
            map.put("type", this.type);
            map.put("newPayPassword", passwordTwoTv.getText().toString());
            getPresenter().updateUserPayPassword(map);
        }else {
            // Fields are checked in the order old, new, confirm, and each check returns on
            // failure, so the first bad field decides the toast.
            if (StringUtils.isEmpty(passwordTv.getText().toString())) {
                ToastUtils.show("旧的密码不能为空");
                return;
            }
            if (passwordTv.getText().toString().length()>0&&passwordTv.getText().toString().length()<6) {
                ToastUtils.show("请确认旧的密码位数为6位");
                return;
            }
            if (StringUtils.isEmpty(passwordNewTv.getText().toString())) {
                ToastUtils.show("新的密码不能为空");
                return;
            }
            if (passwordNewTv.getText().toString().length()>0&&passwordNewTv.getText().toString().length()<6) {
                ToastUtils.show("请确认新的密码位数为6位");
                return;
            }
            if (StringUtils.isEmpty(passwordTwoTv.getText().toString())) {
                ToastUtils.show("确认密码不能为空");
                return;
            }
            if (passwordTwoTv.getText().toString().length()>0&&passwordTwoTv.getText().toString().length()<6) {
                ToastUtils.show("请确认密码位数为6位");
                return;
            }
            // New and confirm are not compared in this code. Both go in the request, as
            // newPayPassword and twoNewPayPassword, together with oldPayPassword.
            Map<String, Object> map = new HashMap<>();
            map.put("id", UserInfoBean.getUserId());
            map.put("type", this.type);
            map.put("oldPayPassword", passwordTv.getText().toString());
            map.put("newPayPassword", passwordNewTv.getText().toString());
            map.put("twoNewPayPassword", passwordTwoTv.getText().toString());

            getPresenter().updateUserPayPassword(map);
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_password;
    }

    @Override
    public MinePayPswContract.View createView() {
        return this;
    }

}
