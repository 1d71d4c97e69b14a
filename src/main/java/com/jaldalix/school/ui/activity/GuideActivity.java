/*
 * Shows a first-run guide as an image banner with a circle indicator, and leaves it when any page
 * is tapped. A tap records the isFirstLogin flag in SPUtil, opens LoginByNumberActivity and
 * finishes this screen, so the flow runs onCreate, then initView, then the adapter's click
 * callback.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.MyGuideAdapter;
import com.jaldalix.school.utils.SPUtil;
import com.jaldalix.school.utils.StatusBarUtil;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */

public class GuideActivity extends AppCompatActivity implements MyGuideAdapter.onItemClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private static final int SERVICE_TYPE_AUTH = 1;
    private static final int SERVICE_TYPE_LOGIN = 2;
    public Banner mBanner;
    public MyGuideAdapter adapter;
    private PhoneNumberAuthHelper mAlicomAuthHelper;
    private TokenResultListener mTokenListener;
    private String token;

    public static void forward(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The white status bar colour is set before initView, so the transparent status bar that
        // ImmersionBar sets inside initView is applied after it.
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        initView();
    }

    public void initView() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();
        mBanner = findViewById(R.id.mBanner);
        // The banner gets one page per list entry, so these three entries give three pages.
        List<String> list = new ArrayList<>();
        list.add("https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg");
        list.add("https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg");
        list.add("https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg");


        // The adapter is built only once; a second initView call keeps the first adapter and its
        // list and only reattaches it.
        if (adapter == null) {
            adapter = new MyGuideAdapter(list);
            adapter.setListener(this);
        }

        // The false argument turns off the banner library's infinite looping, so paging stops at
        // the last image.
        mBanner.setAdapter(adapter, false);
        mBanner.setIndicator(new CircleIndicator(this));
    }

    @Override
    public void onItemClick(View view) {
        // Any page tap ends the guide: the flag goes into SPUtil first, then the login screen
        // opens.
        SPUtil.put(this, "isFirstLogin", true);
        LoginByNumberActivity.forward(this);
        // Finishing removes the guide from the back stack, so Back from the login screen does not
        // return here.
        finish();
    }
}
