/*
 * Shows a single trade record, passed in through the launching Intent, as a one-row list.
 * forward() stores the OrderBean under the "bean" extra, and initView() reads it back and builds
 * the list. initData() then appends that record to mList and redraws the adapter. Pull-to-refresh
 * and load-more are switched off, so the click listener handed to DataListHelp is what reaches
 * refresh(). Neither refresh() nor loadMore() sends a request: they set page and call initData(),
 * while the presenter callbacks use page to choose between replacing and appending adapter
 * contents.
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
import com.jaldalix.school.adapter.MineTradingDetailAdapter;
import com.jaldalix.school.bean.OrderBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.TradeListContract;
import com.jaldalix.school.mvp.presenter.TradeListPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

public class MineTradingDetailActivity extends BaseMvpActivity<TradeListContract.View, TradeListContract.Presenter> implements TradeListContract.View {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private MineTradingDetailAdapter mAdapter;
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    /**
     * Record to display, read from the "bean" extra in initView(); getParcelableExtra gives null
     * when the activity was started without that extra.
     */
    private OrderBean orderBean;
    protected List<OrderBean> mList = new ArrayList<>();  //数据源
    /**
     * Read by queryOrderRecordPage(): 1 means replace the adapter contents, anything higher means
     * append.
     */
    private int page = 1;
    private DataListHelp dataListHelp = new DataListHelp();

    /**
     * Stores bean under "bean", the same key initView() reads back with getParcelableExtra.
     */
    public static void forward(Context context, OrderBean bean) {
        Intent intent = new Intent(context, MineTradingDetailActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    public TradeListContract.Presenter createPresenter() {
        return new TradeListPresenter(MineTradingDetailActivity.this);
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
        orderBean = (OrderBean) getIntent().getParcelableExtra("bean");
        setTitle(R.id.titleTv, "交易消息详情");
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // With refresh and load-more both disabled below, pulling the list does not fire the
        // listeners registered further down.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);

        mEmptyLayout = findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The click listener given to DataListHelp runs refresh(), which goes through initData()
        // and adds orderBean again.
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
        // The adapter is created only once with mList; later calls just reattach a new layout
        // manager and the same adapter.
        if (mAdapter == null) {
            mAdapter = new MineTradingDetailAdapter(this, mList);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Each call appends another reference to orderBean and redraws the whole list. It needs
     * mAdapter, so initView() must have run first.
     */
    public void initData() {
        mList.add(orderBean);
        mAdapter.notifyDataSetChanged();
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
        // page is not used by initData(); it only decides which branch queryOrderRecordPage()
        // takes when a response arrives.
        page++;
        initData();
    }

    @Override
    public void queryOrderRecordPage(BaseResponses<PageBean<List<OrderBean>>> responses) {
        // Example: after refresh() page is 1 and the records replace the list; after one
        // loadMore() page is 2 and they are appended.
        if (page == 1) {
            mAdapter.refresh(responses.getData().getRecords());
        } else {
            mAdapter.loadMore(responses.getData().getRecords());
        }

    }

    @Override
    public void queryOrderRecordList(BaseResponses<List<OrderBean>> responses) {
        // Replaces the adapter contents with the returned list whatever page is.
        mAdapter.refresh(responses.getData());
    }

    @Override
    public void error(String error) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Ties Rx streams composed with this transformer to the DESTROY event, so they stop when
        // the screen is destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

}
