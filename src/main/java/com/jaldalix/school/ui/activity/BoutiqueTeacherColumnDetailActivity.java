/*
 * Shows a paged, pull-to-refresh list of works for the user id passed in the "id" extra, loaded
 * through HotListPresenter. Refresh gestures, load-more gestures and the DataListHelp retry click
 * call refresh() or loadMore(). These set page before initData() sends it together with the id.
 * The presenter answers through queryTopTeacherWorkDetails, which replaces rows on page 1 and
 * appends them on later pages. error() rolls back a failed increment. A tap on a row opens a video
 * or an article screen, depending on the entry's dataType.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.BoutiqueCenterAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.adapter.mutiholder.BoutiqueCenterVHThreeItem;
import com.jaldalix.school.bean.ColumnCourseBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.HotListContract;
import com.jaldalix.school.mvp.presenter.HotListPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名师作品
 */
public class BoutiqueTeacherColumnDetailActivity extends BaseMvpActivity<HotListContract.View, HotListContract.Presenter> implements HotListContract.View, MultiItemTypeAdapter.OnItemClickListener {
    /**
     * 1-based page number sent with each request; 1 replaces the adapter rows and larger values
     * append to them.
     */
    private int page = 1;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private BoutiqueCenterAdapter mAdapter;
    /**
     * Gets the current page on each hide and showError call, and runs refresh() when its retry
     * view is clicked.
     */
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * List given to the adapter; onItemClick reads entries from it by position, so it must match
     * the rows shown.
     */
    protected List<ColumnCourseBean> mList = new ArrayList<>();

    /**
     * The id placed here is read back in initData() and sent as the query's userId.
     */
    public static void forward(Context context, int id) {
        Intent intent = new Intent(context, BoutiqueTeacherColumnDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public HotListContract.Presenter createPresenter() {
        return new HotListPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_label_select;
    }

    @Override
    public HotListContract.View createView() {
        return this;
    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "\u4f5c\u54c1");
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Load-more stays off until the content fills the screen, so a short list cannot request
        // page 2 by itself.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Retry always goes back to page 1.
        dataListHelp.bind(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        // One adapter and listener are created per activity; later calls only attach the layout
        // manager and adapter again.
        if (mAdapter == null) {
            mAdapter = new BoutiqueCenterAdapter(this, mList);
            mAdapter.addItemViewDelegate(new BoutiqueCenterVHThreeItem());
            mAdapter.setOnItemClickListener(this);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Falls back to 0 when the extra is missing, and that 0 is then sent as the userId.
        int id = getIntent().getIntExtra("id", 0);
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> query = new HashMap<>();
        // page is read at call time, so callers must set it first.
        params.put("page", page);
        query.put("userId", id);
        params.put("query", query);
        getPresenter().queryTopTeacherWorkDetails(params);
    }

    private void refresh() {
        // Must precede initData(), because page 1 makes the response replace the list.
        page = 1;
        initData();
    }

    private void loadMore() {
        // Raised before the request and lowered again by error() on failure. Example: at page 3 a
        // load-more sends 4; a failure resets page to 3, so the next attempt sends 4 again.
        page++;
        initData();
    }

    @Override
    public void queryHotListPage(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {

    }

    @Override
    public void queryTopTeacherMore(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {

    }

    @Override
    public void queryTopTeacherWorkDetails(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {
        // Success for the helper means code 200 plus a non-null body. Rows are taken from
        // getList() whenever a body exists, and a null response or body hands null to the adapter.
        dataListHelp.hide(page, data != null && data.getCode() == 200 && data.getData() != null);
        // Page 1 replaces the rows; later pages are appended.
        if (page == 1) {
            mAdapter.refresh(data != null && data.getData() != null ? data.getData().getList() : null);
        } else {
            mAdapter.loadMore(data != null && data.getData() != null ? data.getData().getList() : null);
        }
    }

    @Override
    public void saveVideoCollect(BaseResponses data) {

    }

    @Override
    public void querySpecialColumnMore(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {

    }

    @Override
    public void querytopTeacherAndCoursePage(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {

    }

    @Override
    public void error(String msg) {
        // A failed load-more rolls the page back, so the next load-more asks for the same page.
        dataListHelp.showError(page);
        // Stops page from going below 1 when the first page fails.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Streams composed with this transformer end on DESTROY, so no response reaches a
        // destroyed activity.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        //　点击的当前作品　dataType为"0"表现为视频
        if (mList.get(position).getDataType() != null && mList.get(position).getDataType().equals("0")) {   // 视频
            // A null dataType falls through to the article branch, and so does any value other
            // than "0".
            VideoDetailActivity.forward(this, mList.get(position).getId());
        } else { // 文章
            ArticleDetailActivity.forward(this, mList.get(position).getId());
        }
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }


    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

}
