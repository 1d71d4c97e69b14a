/*
 * Launch screen that shows an optional ad and then routes the user to the guide, main or login
 * screen. initData asks the presenter for ads. The response either shows the first ad with a skip
 * button and a 3-second timer, or moves on at once, and errors also move on. Every path ends in
 * next(), which runs only once and picks the target from stored preferences. The delayed call
 * lives on a main-looper Handler that onDestroy clears.
 */
package com.jaldalix.school.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.AdBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.common.Constants;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.SplashContract;
import com.jaldalix.school.mvp.presenter.SplashPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.SPUtil;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动页：先查询广告，然后首次启动去引导页，已登录去首页，其余去登录页
 */
public class SplashActivity extends BaseMvpActivity<SplashContract.View, SplashContract.Presenter> implements SplashContract.View {
    /**
     * 广告展示时长
     */
    private static final long AD_TIME = 3000;
    private ImageView adIv;
    private TextView skipTv;
    /**
     * Bound to the main looper so the delayed next() runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first next(); a skip tap, the timer and an error can each call next(), and later
     * calls return early.
     */
    private boolean gone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public SplashContract.Presenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public SplashContract.View createView() {
        return this;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void initView() {
        adIv = findViewById(R.id.adIv);
        skipTv = findViewById(R.id.skipTv);
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    @Override
    public void initData() {
        // The ad query is sent with no parameters.
        Map<String, Object> params = new HashMap<>();
        getPresenter().queryAdvertisingPutInList(params);
    }

    @Override
    public void queryAdvertisingPutInList(BaseResponses<List<AdBean>> resBean) {
        List<AdBean> ads = resBean.getData();
        if (resBean.getCode() != 200 || ads == null || ads.isEmpty()) {
            next();
            return;
        }
        // 有广告时展示第一条，可跳过，到时自动进入下一页
        Glide.with(this).load(ads.get(0).getImageUrl()).into(adIv);
        // The skip button is made visible only when an ad is shown.
        skipTv.setVisibility(View.VISIBLE);
        // If skip was tapped first, this timed call finds gone set and returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                next();
            }
        }, AD_TIME);
    }

    /**
     * 按登录状态跳转，只走一次
     */
    private void next() {
        if (gone) {
            return;
        }
        gone = true;
        // ISFIRSTLOGIN reads false until it has been written, so a first launch goes to the guide.
        if (!(Boolean) SPUtil.get(this, Constants.ISFIRSTLOGIN, false)) {
            GuideActivity.forward(this);
        } else if ((Boolean) SPUtil.get(this, "login", false)
                && !"".equals(SPUtil.get(this, Constants.USERINFO, ""))) {
            // Reached only when the "login" flag is true and stored user info is non-empty; logout
            // in settings sets the flag false.
            MainActivity.forward(this);
        } else {
            LoginActivity.forward(this);
        }
        // Finishing keeps back navigation from returning to the launch screen.
        finish();
    }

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
    public void error(String error) {
        // A failed ad query just continues without an ad.
        next();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, so the timed next() can't run after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
