/*
 * Payment settings screen with two rows. The first opens the payment password screen in mode 0
 * when the user's pay password is empty, otherwise in mode 1. The second opens
 * MinePayForPswActivity with mode 2. initData also requests the system agreement list and keeps it
 * when the response code is 200.
 */
package com.jaldalix.school.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.AboutUsBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.AboutUsContract;
import com.jaldalix.school.mvp.presenter.AboutUsPresenter;
import com.jaldalix.school.net.BaseResponses;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaySetActivity extends BaseMvpActivity<AboutUsContract.View, AboutUsContract.Presenter> implements AboutUsContract.View, View.OnClickListener {

    /**
     * Starts empty and is replaced by the response data only on code 200.
     */
    List<AboutUsBean> aboutUsBeanList = new ArrayList<>();

    @Override
    public AboutUsContract.Presenter createPresenter() {
        return new AboutUsPresenter(this);
    }

    @Override
    public AboutUsContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_set;
    }

    public static void forward(Context context) {
        Intent intent = new Intent(context, PaySetActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "支付设置");
        TextView usTv = findViewById(R.id.userAgreementTv);
        TextView pTv = findViewById(R.id.privacyPolicyTv);
        usTv.setOnClickListener(this);
        pTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The agreement list request is sent with no parameters.
        HashMap<String, Object> map = new HashMap<>();
        getPresenter().querySysAgreementList(map);
    }

    @Override
    public void querySysAgreementList(BaseResponses<List<AboutUsBean>> responses) {
        // Any other code keeps the current list.
        if (responses.getCode() == 200) {
            aboutUsBeanList = responses.getData();
        }
    }

    @Override
    public void error(String message) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userAgreementTv:
                // Mode depends on the stored user's pay password: empty gives 0, anything else
                // gives 1.
                if (StringUtils.isEmpty(UserInfoBean.getUserInfoByUser().getPayPassword())) {
                    MinePayPswActivity.forward(this, 0);
                } else {
                    MinePayPswActivity.forward(this, 1);
                }
                break;
            case R.id.privacyPolicyTv:
                // Falls through into default, which only breaks, so the behavior is the same as
                // having a break.
                MinePayForPswActivity.forward(this, 2);
            default:
                break;
        }
    }
}
