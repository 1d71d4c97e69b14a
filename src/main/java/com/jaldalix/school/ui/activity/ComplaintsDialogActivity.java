/*
 * Shows the complaint labels as a grid that files a complaint in a single tap, with no text or
 * images. It reads the same three target extras as the full complaint screen and loads the first
 * page of up to 10 complaint labels through the same presenter. Clicking a label, or a child view
 * inside it, sends saveComplaint with that label's id. A 200 response shows a toast and closes the
 * screen with no transition animation.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.ComplaintSelectAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.ComplaintsVideoContract;
import com.jaldalix.school.mvp.presenter.ComplaintsVideoPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.ToastUtils;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComplaintsDialogActivity extends BaseMvpActivity<ComplaintsVideoContract.View, ComplaintsVideoContract.Presenter> implements ComplaintsVideoContract.View, MultiItemTypeAdapter.OnItemClickListener {

    RecyclerView myRecyclerView;
    ComplaintSelectAdapter complaintSelectAdapter;

    private int id;//投诉的ID
    private int userId;//发布者的id
    private int type;//类型
    List<MenuInfoBean> list = new ArrayList<>();

    public static void forward(Context context, int id, int userId, int type) {
        Intent intent = new Intent(context, ComplaintsDialogActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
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
    public int getLayoutId() {
        return R.layout.activity_complaints_dialog;
    }

    @Override
    public void initView() {
        // Missing extras read as 0 and are sent as-is in submit.
        id = getIntent().getIntExtra("id", 0);
        userId = getIntent().getIntExtra("userId", 0);
        type = getIntent().getIntExtra("type", 0);
        myRecyclerView = findViewById(R.id.mRec);
        getComplaintTitle();
    }

    private void getComplaintTitle() {
        if (complaintSelectAdapter == null) {
            complaintSelectAdapter = new ComplaintSelectAdapter(this, list);
            complaintSelectAdapter.setHide(true);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            myRecyclerView.setAdapter(complaintSelectAdapter);
            myRecyclerView.setLayoutManager(gridLayoutManager);
            // The click listener makes each label tap submit directly; without it, taps would do
            // nothing on this screen.
            complaintSelectAdapter.setOnItemClickListener(this);
            myRecyclerView.setHasFixedSize(true);
        }
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("limit", 10);
        map.put("page", 1);
        Map<String, Object> query = new HashMap<>();
        query.put("ddKey", "complaint");
        map.put("query", query);
        getPresenter().querySysLabelList(map);
    }

    @Override
    public void error(String msg) {

    }

    @Override
    public void querySysLabelList(BaseResponses<PageBean<List<MenuInfoBean>>> response) {
        // Records are appended, not replaced; on any other code the grid stays empty and nothing
        // is shown.
        if (response.getCode() == 200) {
            list.addAll(response.getData().getRecords());
            complaintSelectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void saveComplaint(BaseResponses response) {
        if (response.getCode() == 200) {
            ToastUtils.show("投诉成功");
            finish();
        }
    }

    /**
     * Passing 0 for both animations removes the exit transition, so the screen disappears at once
     * on every close, including the one after a successful save.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // The position indexes list directly, so the adapter must show the labels in list order
        // with no header rows.
        submit(list.get(position).getLabelId());
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        submit(list.get(position).getLabelId());
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    /**
     * Sends the same keys as the full complaint screen except complaintContent and complaintImage;
     * each tap sends a new request, so repeated taps before the response can file more than one
     * complaint.
     */
    private void submit(int labelId) {
        Map<String, Object> map = new HashMap<>();
        map.put("module", type);
        map.put("complaintUid", UserInfoBean.getUserId());
        map.put("issuerId", userId);
        map.put("vid", id);
        map.put("labelId", labelId);
        getPresenter().saveComplaint(map);
    }
}
