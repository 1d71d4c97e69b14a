/*
 * Shows a paged, pull-to-refresh list of column entries loaded through HotListPresenter, with one
 * page counter shared by refresh, load-more and error recovery. The layout's refresh and load-more
 * gestures, and the retry click bound to DataListHelp, all call refresh() or loadMore(). Those set
 * page and then call initData(), which builds the request. The presenter answers through
 * queryTopTeacherMore, which replaces the adapter rows when page is 1 and appends them otherwise.
 * error() undoes a load-more increment. The adapter is built over mList, and item clicks read the
 * tapped entry from mList by position.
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
import com.jaldalix.school.adapter.mutiholder.BoutiqueCenterVHTwoItem;
import com.jaldalix.school.bean.ColumnCourseBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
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
 * 名师专栏
 */
public class BoutiqueTeacherColumnActivity extends BaseMvpActivity<HotListContract.View,HotListContract.Presenter> implements HotListContract.View, MultiItemTypeAdapter.OnItemClickListener {
    /**
     * 1-based page number sent with each request; 1 means the response replaces the rows, and any
     * higher value appends to them.
     */
    private int page = 1;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private BoutiqueCenterAdapter mAdapter;
    /**
     * Receives the current page on every hide and showError call, and calls refresh() when its
     * retry view is clicked.
     */
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * List handed to the adapter; both click handlers index into it by adapter position, so it
     * must stay in step with the rows on screen.
     */
    protected List<ColumnCourseBean> mList = new ArrayList<>();
    /**
     * Starts the screen, passing id as an int extra under the key "id".
     */
    public static void forward(Context context, int id)
    {
        Intent intent = new Intent(context,BoutiqueTeacherColumnActivity.class);
        intent.putExtra("id",id);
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
        setTitle(R.id.titleTv,"\u540d\u5e08\u4e13\u680f");
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.autoRefresh();
        // Load-more only fires once the list overflows the screen, so a short first page cannot
        // start a page-2 request by itself.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mRecyclerView =findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // A retry click restarts from page 1 instead of repeating the page that failed.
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
    private void initAdapter()
    {
        // The null check keeps a single adapter and listener across repeated calls, while the
        // layout manager and adapter are still attached each time.
        if(mAdapter == null)
        {
            mAdapter = new BoutiqueCenterAdapter(this,mList);
            mAdapter.addItemViewDelegate(new BoutiqueCenterVHTwoItem());
            mAdapter.setOnItemClickListener(this);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }
    @Override
    public void initData() {
        int id =getIntent().getIntExtra("id",0);
        Map<String,Object> params = new HashMap<>();
        Map<String,Object> query = new HashMap<>();
        // page is read when the request is built, so refresh() and loadMore() must change it
        // before calling initData().
        params.put("page",page);
        query.put("userId", UserInfoBean.getUserId());
        params.put("query",query);
        getPresenter().queryTopTeacherMore(params);
    }
    private void refresh()
    {
        // Reset first, because queryTopTeacherMore treats page 1 as a full replacement of the
        // list.
        page = 1;
        initData();
    }
    private void loadMore()
    {
        // Incremented before the request; error() undoes it on failure. Example: with page at 2, a
        // load-more asks for 3; if that fails page returns to 2, so the next pull asks for 3
        // again.
        page++;
        initData();
    }
    @Override
    public void queryHotListPage(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {

    }

    @Override
    public void queryTopTeacherMore(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {
        // The status helper needs code 200 and a non-null body to count the call as a success.
        // Rows come from getRecords() whenever a body exists, whatever the code; a missing
        // response or body hands null to the adapter.
        dataListHelp.hide(page,data != null && data.getCode() == 200 && data.getData() != null);
        // Page 1 replaces the rows (first load or pull-to-refresh); any later page appends them.
        if(page == 1)
        {
            mAdapter.refresh(data != null && data.getData() != null ? data.getData().getRecords() : null);
        }
        else
        {
            mAdapter.loadMore(data != null && data.getData() != null ? data.getData().getRecords() : null);
        }
    }

    @Override
    public void queryTopTeacherWorkDetails(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {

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
        // A failed later page is rolled back on error, so the next load-more requests the same page
        // again.
        dataListHelp.showError(page);
        // The guard keeps page from falling below 1 when the first page fails.
        if (page > 1) page--;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Streams composed with this transformer end at the DESTROY event, so responses that
        // arrive after the activity is destroyed are not delivered.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // A tap on the row opens the detail screen for the entry's id with false as its flag, and
        // a tap on a child view opens the profile screen for the same id.
        AskHimDetailActivity.forward(holder.getConvertView().getContext(),mList.get(position).getId(),false);
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        MineOtherActivity.forward(holder.getConvertView().getContext(),mList.get(position).getId());
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

}
