/*
 * Privacy settings screen whose only action is the blacklist entry, which opens the blacklist
 * screen. It implements the home contract but builds neither presenter nor view, and its contract
 * callbacks and refresh and loadMore helpers have empty bodies.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.HomeContract;
import com.jaldalix.school.net.BaseResponses;

import io.reactivex.ObservableTransformer;

import java.util.List;

/**
 * 隐私设置
 */

public class MinePrivacyActivity extends BaseMvpActivity<HomeContract.View, HomeContract.Presenter> implements HomeContract.View, View.OnClickListener {

    public static void forward(Context context) {
        Intent intent = new Intent(context, MinePrivacyActivity.class);
        context.startActivity(intent);
    }


    @Override
    public HomeContract.Presenter createPresenter() {
        // Returns null, and nothing in this class calls getPresenter, so the screen runs without
        // one.
        return null;
    }


    @Override
    public void initView() {
        setTitle(R.id.titleTv, "隐私");

        TextView blackListTv = findViewById(R.id.blackListTv);
        blackListTv.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    private void refresh() {


    }

    @Override
    public void getBanner(BaseResponses<List<Object>> objectListBaseResponses) {

    }

    private void loadMore() {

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
            case R.id.blackListTv:
                // The only handled click hands control to the blacklist screen.
                MineBlackListActivity.forward(this);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_privacy;
    }

    @Override
    public HomeContract.View createView() {
        return null;
    }

}
