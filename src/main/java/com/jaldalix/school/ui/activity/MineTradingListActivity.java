/*
 * Lists trade records page by page, queried by the stored user id as payerId, and opens the detail
 * screen for a tapped record. refresh() and loadMore() set the shared page counter and call
 * initData(), which sends the page and the query to the presenter's queryOrderRecordPage(). The
 * presenter answers through queryOrderRecordPage() or error(). Both read that same page value to
 * choose between replacing and appending the adapter contents and to tell DataListHelp which page
 * the result belongs to. Tapping a row hands that row's record to
 * MineTradingDetailActivity.forward().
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
import com.jaldalix.school.adapter.MineTradingListAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.OrderBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.TradeListContract;
import com.jaldalix.school.mvp.presenter.TradeListPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineTradingListActivity extends BaseMvpActivity<TradeListContract.View, TradeListContract.Presenter> implements TradeListContract.View, MultiItemTypeAdapter.OnItemClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private MineTradingListAdapter mAdapter;
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    /**
     * List given to the adapter at construction; onItemClick() reads the tapped record from it by
     * position.
     */
    protected List<OrderBean> mList = new ArrayList<>();  //数据源
    /**
     * Starts at 1. The response handlers read the value at the time the answer arrives, not the
     * value that was sent.
     */
    private int page = 1;
    private DataListHelp dataListHelp = new DataListHelp();

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MineTradingListActivity.class));
    }

    @Override
    public TradeListContract.Presenter createPresenter() {
        return new TradeListPresenter(MineTradingListActivity.this);
    }

    @Override
    public TradeListContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trading_list;
    }

    public void initView() {
        setTitle(R.id.titleTv, "交易消息");
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // Unlike the detail screen, the footer follows the content once there is no more data.
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);

        mEmptyLayout = findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The click listener given to DataListHelp restarts loading from page 1.
        dataListHelp.bind(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new MineTradingListAdapter(this, mList);
            // Registered only when the adapter is first created; taps go to onItemClick() below.
            mAdapter.setOnItemClickListener(this);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The request body is {"page": page, "query": {"payerId": user id}}. For example, the
        // second load-more after a refresh sends page 3.
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> mq_map = new HashMap<>();
        map.put("page", page);
        mq_map.put("payerId", UserInfoBean.getUserId());
        map.put("query", mq_map);
        getPresenter().queryOrderRecordPage(map);
    }

    /**
     * 下拉刷新
     */
    private void refresh() {
        page = 1;
        initData();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // page is raised before the request is sent and is lowered again in error() if the
        // request fails, so the next load-more asks for the failed page again.
        page++;
        initData();
    }

    @Override
    public void queryOrderRecordPage(BaseResponses<PageBean<List<OrderBean>>> responses) {
        // DataListHelp gets the page and whether any record arrived, e.g. (1, false) for an empty
        // first page. This runs before the null check, so a null answer still reaches it.
        dataListHelp.hide(page, responses != null && responses.getData() != null && responses.getData().getRecords() != null && responses.getData().getRecords().size() > 0);
        // A null response, null data or null record list leaves the adapter unchanged.
        if (responses == null || responses.getData() == null || responses.getData().getRecords() == null) {
            return;
        }
        // Page 1 replaces the list; higher pages append, e.g. page 2's records go below page 1's.
        if (page == 1) {
            mAdapter.refresh(responses.getData().getRecords());
        } else {
            mAdapter.loadMore(responses.getData().getRecords());
        }
    }

    @Override
    public void queryOrderRecordList(BaseResponses<List<OrderBean>> responses) {

    }

    @Override
    public void error(String error) {
        // showError sees the page that failed, e.g. 3, before the rollback below. Page 1 is never
        // lowered, so it cannot fall to 0.
        dataListHelp.showError(page);
        if (page > 1) {
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Sends the record at the clicked position to the detail screen, which receives it through
        // its "bean" extra.
        MineTradingDetailActivity.forward(MineTradingListActivity.this, mList.get(position));
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }
}
