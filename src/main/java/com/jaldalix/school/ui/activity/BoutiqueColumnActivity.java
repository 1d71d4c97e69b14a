/*
 * Shows a paged list of column courses, using pull-to-refresh and load-more to drive page requests
 * through HotListPresenter. Refresh resets page to 1, load-more advances it, and both call
 * initData. initData sends the current page to querySpecialColumnMore, and the matching callback
 * replaces the adapter contents when page is 1 and appends them otherwise. DataListHelp is told
 * about each result and each failure by page, and its retry click also runs refresh. Because page
 * is shared by the request and the callback, it must not change between sending a request and
 * handling its reply.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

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
import com.jaldalix.school.adapter.mutiholder.HotListVH;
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

public class BoutiqueColumnActivity extends BaseMvpActivity<HotListContract.View, HotListContract.Presenter>
        implements HotListContract.View, MultiItemTypeAdapter.OnItemClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private FrameLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private View mLoadFailureView;
    protected List<ColumnCourseBean> mList = new ArrayList<>();

    private BoutiqueCenterAdapter mAdapter;

    /**
     * Current page, 1-based. It is set before each request and read again when the reply arrives.
     */
    private int page = 1;
    /**
     * Helper for the empty and failure views. Its retry action is bound to refresh in initView.
     */
    private DataListHelp dataListHelp = new DataListHelp();

    public static void forward(Context context, int id) {
        Intent intent = new Intent(context, BoutiqueColumnActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_label_select;
    }


    @Override
    public void querySpecialColumnMore(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {
        // Counts the reply as good only with code 200 and a non-null data body. An empty records
        // list still counts as success here.
        dataListHelp.hide(page, data != null && data.getCode() == 200 && data.getData() != null);

        // Page 1 replaces the contents, as after a refresh or retry. Any later page appends, so
        // page 3 adds its records after those of pages 1 and 2. A null response passes null
        // records to the adapter.
        if (page == 1) {
            mAdapter.refresh(data != null && data.getData() != null ? data.getData().getRecords() : null);
        } else {
            mAdapter.loadMore(data != null && data.getData() != null ? data.getData().getRecords() : null);
        }
    }

    @Override
    public void queryTopTeacherMore(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {

    }

    @Override
    public void queryHotListPage(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {

    }

    @Override
    public void querytopTeacherAndCoursePage(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {

    }

    @Override
    public void queryTopTeacherWorkDetails(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {

    }

    @Override
    public void saveVideoCollect(BaseResponses data) {

    }

    @Override
    public void error(String msg) {
        dataListHelp.showError(page);
        // Only page counts above 1 are stepped back. For example, a failed load of page 3 returns
        // page to 2, so the next load-more asks for 3 again. A failed refresh leaves page at 1.
        if (page > 1) {
            page--;
        }
    }


    @Override
    public HotListContract.Presenter createPresenter() {
        // The presenter receives this activity, which createView also returns, so query results
        // come back to the callbacks in this class.
        return new HotListPresenter(this);
    }

    @Override
    public HotListContract.View createView() {
        return this;
    }

    @Override
    public void initView() {

        setTitle(R.id.titleTv, "专栏课程");


        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // The automatic refresh goes through the same refresh listener set below, so the first
        // page comes from refresh.
        mSmartRefreshLayout.autoRefresh();
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);

        mEmptyLayout = findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The failure view's retry click restarts from page 1 rather than repeating the failed
        // page.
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
        if (mAdapter == null) {
            // Built once, with mList as its list. HotListVH supplies the row layout.
            mAdapter = new BoutiqueCenterAdapter(this, mList);
            mAdapter.addItemViewDelegate(new HotListVH());
            mAdapter.setOnItemClickListener(this);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

    }


    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        // The request carries only the page number, along with an empty query object.
        map.put("page", page);
        map.put("query", new Object());
        getPresenter().querySpecialColumnMore(map);
    }


    private void refresh() {
        // Resetting page before initData makes the reply take the replace branch in
        // querySpecialColumnMore.
        page = 1;
        initData();
    }

    private void loadMore() {
        // The page is incremented before the request; on failure error() steps it back.
        page++;
        initData();
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Opens the video detail page for the item at the clicked position, using that item's id.
        VideoDetailActivity.forward(this, mList.get(position).getId());
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
    }


    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

}
