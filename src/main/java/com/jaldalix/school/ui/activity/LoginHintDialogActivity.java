/*
 * Shows a two-button dialog screen about the login session. Cancel sends the user to LoginActivity
 * and asks AppManager to finish the other activities. Confirm starts a TUIKit login with the
 * stored user's id and IM signature and closes the dialog. The overridden finish removes the exit
 * animation on every path that closes it. The ComplaintsVideoContract callbacks have empty bodies.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.ComplaintsVideoContract;
import com.jaldalix.school.mvp.presenter.ComplaintsVideoPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.AppManager;

import io.reactivex.ObservableTransformer;

import java.util.List;

/**
 * 登录提示对话框
 */
public class LoginHintDialogActivity extends BaseMvpActivity<ComplaintsVideoContract.View, ComplaintsVideoContract.Presenter> implements ComplaintsVideoContract.View, View.OnClickListener {

    private TextView btn_cancel;
    private TextView btn_confirm;

    private int id;
    private int type;
    private int userId;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen; no extras are added,
     * so id, userId and type in initView fall back to 0.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, LoginHintDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public ComplaintsVideoContract.Presenter createPresenter() {
        return new ComplaintsVideoPresenter(this);
    }

    @Override
    public ComplaintsVideoContract.View createView() {
        return this;
    }

    @Override
    public void error(String message) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_off_line_dialog;
    }

    @Override
    public void initView() {
        // Each extra defaults to 0 when missing, which is always the case for launches through
        // forward.
        id = getIntent().getIntExtra("id", 0);
        userId = getIntent().getIntExtra("userId", 0);
        type = getIntent().getIntExtra("type", 0);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void initData() {


    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //取消按钮
            case R.id.btn_cancel:
                // LoginActivity is started before AppManager is asked to finish the other
                // activities, with LoginActivity.class given as the one to leave.
                LoginActivity.forward(this);
                AppManager.getAppManager().finishAllActivityByOther(LoginActivity.class);
                break;

            //确认按钮
            case R.id.btn_confirm:
                // TUIKitlogin returns without waiting for the result, so the dialog closes at once
                // and the callbacks later call finish on an activity that is already finishing.
                TUIKitlogin();
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Running overridePendingTransition(0, 0) right after super.finish drops the close
        // animation, and because finish is overridden this also applies to the finish calls inside
        // the TUIKit callbacks.
        overridePendingTransition(0, 0);
    }

    private void TUIKitlogin() {
        // The id and signature come from the static UserInfoBean.getUserInfoBean(); the error path
        // posts its toast and finish to the UI thread through runOnUiThread.
        TUIKit.login(String.valueOf(UserInfoBean.getUserInfoBean().getUserInfo().getId()), UserInfoBean.getUserInfoBean().getImSignature(), new IUIKitCallBack() {
            @Override
            public void onError(String module, final int errorCode, final String errorInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastLongMessage("登录失败");
                        finish();
                    }
                });
                Log.i("LoginHintDialogActivity", "imLogin errorCode = " + errorCode + ", errorInfo = " + errorInfo);
            }

            @Override
            public void onSuccess(Object data) {
                Log.i("LoginHintDialogActivity", "imLogin onSuccess = ");
                finish();
            }
        });
    }


    @Override
    public void saveComplaint(BaseResponses responses) {

    }

    @Override
    public void querySysLabelList(BaseResponses<PageBean<List<MenuInfoBean>>> responses) {

    }
}
