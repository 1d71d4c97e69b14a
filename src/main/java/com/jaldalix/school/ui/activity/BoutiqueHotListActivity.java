/*
 * Shows a paged hot list for the current user, and lets each row toggle its collected state.
 * Refresh and load-more set page and loadingMore, then initData requests that page through
 * HotListPresenter, and queryHotListPage replaces the list for page 1 or appends for later pages.
 * The loadingMore flag lets error step the page back only after a failed load-more. For the
 * collect toggle, onItemChildClick stores clickPosition and sends the opposite of the row's
 * current isCollect. saveVideoCollect then flips that same row locally on a 200 reply. Row taps
 * open an article when btype is "1" and a video otherwise.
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
import com.jaldalix.school.adapter.mutiholder.HotListVH;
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

public class BoutiqueHotListActivity extends BaseMvpActivity<HotListContract.View, HotListContract.Presenter>
        implements HotListContract.View, MultiItemTypeAdapter.OnItemClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;

    private RecyclerView mRecyclerView;
    protected List<ColumnCourseBean> mList = new ArrayList<>();

    private BoutiqueCenterAdapter mAdapter;

    private int page = 1;
    /**
     * True only while a load-more request is outstanding. It is set in loadMore and cleared by
     * refresh, by a reply, or by an error.
     */
    private boolean loadingMore;
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * Row whose collect toggle is in flight; saveVideoCollect reads it. It starts at -1 until a
     * collect icon is tapped.
     */
    private int clickPosition = -1;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, BoutiqueHotListActivity.class));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_label_select;
    }


    @Override
    public void querySpecialColumnMore(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {

    }

    @Override
    public void queryTopTeacherMore(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {

    }

    @Override
    public void queryHotListPage(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {
        // Clearing the flag first means a later error cannot step back a page that has already
        // loaded.
        loadingMore = false;

        // Unlike the column list, success here also needs a non-empty records list, so an empty
        // page counts as no data.
        dataListHelp.hide(page, data != null && data.getCode() == 200 && data.getData() != null
                && data.getData().getRecords() != null && data.getData().getRecords().size()>0);

        if (page == 1) {
            mAdapter.refresh(data != null&&data.getData()!=null ? data.getData().getRecords() : null);
        } else {
            mAdapter.loadMore(data != null&&data.getData()!=null ? data.getData().getRecords() : null);
        }
    }

    @Override
    public void querytopTeacherAndCoursePage(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {

    }

    @Override
    public void queryTopTeacherWorkDetails(BaseResponses<PageBean<List<ColumnCourseBean>>> data) {

    }

    @Override
    public void saveVideoCollect(BaseResponses data) {
        // Nothing changes locally unless the server returns 200. On success the row at
        // clickPosition flips: "1" becomes "0", and anything else becomes "1". This matches the
        // status that changeCollect sent.
        if (data.getCode() == 200) {
            mList.get(clickPosition).setIsCollect(mList.get(clickPosition).getIsCollect().equals("1") ? "0" : "1");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void error(String msg) {
        dataListHelp.showError(page);
        // For example, from page 2, load-more moves to 3; if that fails, page goes back to 2 and
        // the flag clears. A failed refresh leaves page at 1, because loadingMore is false then.
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }


    @Override
    public HotListContract.Presenter createPresenter() {
        return new HotListPresenter(this);
    }

    @Override
    public HotListContract.View createView() {
        return this;
    }

    @Override
    public void initView() {

        setTitle(R.id.titleTv, "热门榜单");


        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.autoRefresh();
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Retry from the failure view restarts at page 1.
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
        // The user id goes inside a nested query map, while page stays at the top level of the
        // request.
        Map<String, Object> query = new HashMap<>();
        map.put("page", page);
        query.put("userId", UserInfoBean.getUserId());
        map.put("query", query);
        getPresenter().queryHotListPage(map);
    }


    private void refresh() {
        // Clearing the flag here means a failed refresh is never treated as a failed load-more.
        loadingMore = false;
        page = 1;
        initData();
    }

    private void loadMore() {
        loadingMore = true;
        page++;
        initData();
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // The null check comes first, so rows with no btype open the video page.
        if (mList.get(position).getBtype()!=null&&mList.get(position).getBtype().equals("1")){
            ArticleDetailActivity.forward(this, mList.get(position).getId());
        }else {
            VideoDetailActivity.forward(this, mList.get(position).getId());
        }

    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        switch (view.getId()) {
            case R.id.itemCollect:
                // The position is saved before the request is sent, so saveVideoCollect can find
                // the row when the reply comes back.
                clickPosition = position;
                changeCollect(position);
                break;
        }
    }

    private void changeCollect(int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("collectUid", UserInfoBean.getUserId());
        // Sends the opposite of the current state: "1" sends "0", and any other value sends "1".
        // Rows whose isCollect is null are not guarded here.
        map.put("status", mList.get(position).getIsCollect().equals("1") ? "0" : "1");
        map.put("issuerId", mList.get(position).getIssuerId());
        map.put("vid", mList.get(position).getId());
        getPresenter().saveVideoCollect(map);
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
