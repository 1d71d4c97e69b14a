/*
 * Paged list of users who gave rewards to one item, picked by the id and type extras passed to
 * forward. initData builds a request from the current page plus a query of cpid and type, and
 * sends it through the presenter. The reply arrives in queryRewardRankingList, which replaces the
 * list on page 1 and appends on later pages; error undoes a failed load-more. refresh and loadMore
 * only set page and loadingMore before calling initData, so those two fields track the request in
 * flight. initView switches off pull-to-refresh and load-more, and the retry click given to
 * dataListHelp calls refresh.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.MineRewardAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.GiveRewardUser;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.RewardRankingContract;
import com.jaldalix.school.mvp.presenter.RewardRankingPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.widget.BotDialog;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的打赏
 */
public class MineRewardActivity extends BaseMvpActivity<RewardRankingContract.View, RewardRankingContract.Presenter> implements RewardRankingContract.View, View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {
    private MineRewardAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    protected BotDialog dialog;
    /**
     * List handed to the adapter when it is created.
     */
    protected ArrayList<GiveRewardUser> mList = new ArrayList<>();
    private int cpid;
    private int type;
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * Page numbers start at 1, and page 1 means replace rather than append.
     */
    private int page = 1;
    /**
     * True only while a load-more request is pending. error reads it to decide whether to roll
     * page back.
     */
    private boolean loadingMore;
    private int clickPosition = -1;

    public static void forward(Context context, int id ,int type) {
        Intent intent = new Intent(context, MineRewardActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public RewardRankingContract.Presenter createPresenter() {
        return new RewardRankingPresenter(this);
    }


    @Override
    public void initView() {

        // cpid comes from the "id" extra; a missing extra gives 0 for it and for type.
        cpid = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);

        setTitle(R.id.titleTv, "赞赏榜单");

        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mEmptyLayout = findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);


        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);


        // The retry action shown by the helper restarts from page 1.
        dataListHelp.bind(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // Sets the image and text shown when the first page has no records.
        dataListHelp.setEmpty(R.mipmap.ic_mine_attend_empty, "~还没有人赞赏你哦~");

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        // The guard lets a repeat call reuse the existing adapter and its click listener; the
        // layout manager and adapter are still set again.
        if (mAdapter == null) {
            mAdapter = new MineRewardAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void initData() {

        // Body shape is {"page": n, "query": {"cpid": c, "type": t}}; for example, loading page 2
        // for cpid 5 and type 1 sends page 2 with query cpid 5, type 1.
        Map<String ,Object> params = new HashMap<>();
        params.put("page", page);
        Map<String ,Object> query = new HashMap<>();
        query.put("cpid", cpid);
        query.put("type", type);
        params.put("query", query);

        getPresenter().queryRewardRankingList(params);
    }

    private void refresh() {
        loadingMore = false;
        this.page = 1;
        this.initData();
    }

    private void loadMore() {
        loadingMore = true;
        // page moves up before the request goes out, for example 1 to 2. If the request fails,
        // error moves it back.
        this.page++;
        this.initData();
    }


    @Override
    public void queryRewardRankingList(BaseResponses<PageBean<List<GiveRewardUser>>> listBaseResponses) {
        loadingMore = false;
        // hasData is true only for a non-null response with at least one record; the helper also
        // gets the current page.
        dataListHelp.hide(this.page, listBaseResponses != null && listBaseResponses.getData().getRecords().size() > 0);

        // Page 1 replaces the adapter contents and later pages append; a null response passes null
        // either way.
        if (this.page == 1) {
            mAdapter.refresh(listBaseResponses != null ? listBaseResponses.getData().getRecords(): null);
        } else {
            mAdapter.loadMore(listBaseResponses != null ? listBaseResponses.getData().getRecords(): null);
        }
    }

    @Override
    public void error(String msg) {
        // The error is shown for the page that failed, before any rollback.
        dataListHelp.showError(this.page);
        if (loadingMore) {
            loadingMore = false;
            // A failed load-more rolls back, for example page 3 back to 2, so the next loadMore
            // asks for 3 again. A failed refresh leaves page at 1.
            this.page--;
        }
    }


    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public RewardRankingContract.View createView() {
        return this;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {

    }
    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }


}
