/*
 * Message-center hub with two text entries: sysTv opens the system notification list and payTv
 * opens the trading list. It uses no presenter calls.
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
 * 说明：消息中心
 */
public class MineSystemMsgActivity extends BaseMvpActivity<HomeContract.View, HomeContract.Presenter> implements HomeContract.View, View.OnClickListener {

    /**
     * Opens the message center from the given context.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, MineSystemMsgActivity.class);
        context.startActivity(intent);
    }

    @Override
    public HomeContract.Presenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "消息中心");
        TextView payTv = findViewById(R.id.payTv);
        TextView sysTv = findViewById(R.id.sysTv);
        payTv.setOnClickListener(this);
        sysTv.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public HomeContract.View createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_msg;
    }

    @Override
    public void onClick(View v) {
        // Picks the destination screen by the clicked view's id. Any other id does nothing.
        switch (v.getId()) {
            case R.id.sysTv:
                MineSysNotifyListActivity.forward(this);
                break;
            case R.id.payTv:
                MineTradingListActivity.forward(this);
                break;
        }
    }

    @Override
    public void getBanner(BaseResponses<List<Object>> body) {

    }

    @Override
    public void error(String message) {

    }

    private void refresh() {

    }

    private void loadMore() {


    }
}
