/*
 * Settings screen that opens the account, notification, privacy, payment, profile, authentication
 * and footprint screens, checks for a newer app version and logs out. initView wires this activity
 * as the click listener of nine rows, and initData writes the installed version into the version
 * row. Most rows just start another screen; the version and logout rows send the user id to the
 * SettingPresenter. The presenter answers through querySysVersionList, userLogout or error.
 */
package com.jaldalix.school.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.SysVersionBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.install.VersionUtil;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.SettingContract;
import com.jaldalix.school.mvp.presenter.SettingPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.AppManager;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.utils.SPUtil;
import com.jaldalix.school.utils.ToastUtils;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置：账号与安全、消息通知、隐私、支付设置、个人资料、认证、足迹、检查版本、退出登录
 */
public class SettingActivity extends BaseMvpActivity<SettingContract.View, SettingContract.Presenter> implements SettingContract.View, View.OnClickListener {
    /**
     * Kept as a field because initData fills in its text after initView has looked it up; it is
     * also one of the clickable rows.
     */
    private TextView versionTv;

    /**
     * Entry point other screens use to open settings; no extras are needed.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public SettingContract.Presenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    public SettingContract.View createView() {
        return this;
    }

    /**
     * Presenter requests are bound until DESTROY, so a response that arrives after the screen is
     * destroyed never reaches the view methods below.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "设置");
        versionTv = findViewById(R.id.versionTv);
        // Each id must exist in activity_setting, or findViewById returns null and
        // setOnClickListener throws; each one needs a matching case in onClick.
        int[] ids = {R.id.accountTv, R.id.notifySetTv, R.id.privacyTv, R.id.paySetTv, R.id.infoTv,
                R.id.authTv, R.id.footprintTv, R.id.versionTv, R.id.logoutTv};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        versionTv.setText("检查更新 v" + VersionUtil.getVersion());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accountTv:
                MineAccountActivity.forward(this);
                break;
            case R.id.notifySetTv:
                MineNotifySetActivity.forward(this);
                break;
            case R.id.privacyTv:
                MinePrivacyActivity.forward(this);
                break;
            case R.id.paySetTv:
                PaySetActivity.forward(this);
                break;
            case R.id.infoTv:
                MineInfoActivity.forward(this);
                break;
            case R.id.authTv:
                MineAuthenticationActivity.forward(this);
                break;
            case R.id.footprintTv:
                MineTrackActivity.forward(this);
                break;
            case R.id.versionTv:
                // Both requests identify the logged-in user by the same "id" key.
                Map<String, Object> params = new HashMap<>();
                params.put("id", UserInfoBean.getUserId());
                getPresenter().querySysVersionList(params);
                break;
            case R.id.logoutTv:
                Map<String, Object> map = new HashMap<>();
                map.put("id", UserInfoBean.getUserId());
                getPresenter().userLogout(map);
                break;
        }
    }

    @Override
    public void querySysVersionList(BaseResponses<List<SysVersionBean>> resBean) {
        List<SysVersionBean> list = resBean.getData();
        // Only the first list entry is checked. A non-200 code, a missing or empty list, or a
        // version number not above the installed code all end in the "latest version" toast. For
        // example, if the server sends 13 and the installed code is 12, the dialog opens; 12
        // against 12 gives the toast.
        if (resBean.getCode() != 200 || list == null || list.isEmpty()
                || list.get(0).getVersionNumber() <= VersionUtil.getVersionCode()) {
            ToastUtils.show("已是最新版本");
            return;
        }
        final SysVersionBean version = list.get(0);
        // The dialog title is the version title followed by the version code string; "以后再说" only
        // closes it.
        DialogUitl.showSimpleTipDialog(this, version.getVersionTitle(), version.getVersionCode(), version.getVersionContent(), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // The download link is carried in remark; ACTION_VIEW hands it to whatever app
                // handles that URI.
                if (TextUtils.isEmpty(version.getRemark())) {
                    ToastUtils.show("下载地址无效");
                    return;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getRemark())));
            }
        });
    }

    /**
     * 无论服务端结果如何都清掉本地登录状态，回到登录页
     */
    @Override
    public void userLogout(BaseResponses resBean) {
        // Local state is cleared first, so a later start from the launch screen sees no login and
        // goes to the login page.
        UserInfoBean.clearUserInfoBean();
        SPUtil.put(this, "login", false);
        LoginActivity.forward(this);
        // The login page is started before the other screens are closed, so the app still has a
        // screen to show; LoginActivity instances are spared.
        AppManager.getAppManager().finishAllActivityByOther(LoginActivity.class);
        finish();
    }

    /**
     * No-op here; this screen makes no such request.
     */
    @Override
    public void queryUserIsRegister(BaseResponses<Boolean> resBean) {
    }

    @Override
    public void getAuthorizationLogin(BaseResponses<UserInfoBean> resBean) {
    }

    @Override
    public void withoutCodeLogin(BaseResponses<UserInfoBean> resBean) {
    }

    @Override
    public void getAlipaySign(BaseResponses resBean) {
    }

    @Override
    public void error(String errorMsg) {
        // Failures are only shown as a toast, and nothing is retried.
        ToastUtils.show(errorMsg);
    }
}
