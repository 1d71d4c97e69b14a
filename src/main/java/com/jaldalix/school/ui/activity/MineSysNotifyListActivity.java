/*
 * Pages the current user's system-message log into a RecyclerView, with pull-to-refresh and
 * load-more. refresh and loadMore set page and loadingMore, then call initData. initData sends the
 * page query and also an updateByUserIds request each time. querySysLogPage replaces the list on
 * page 1 and appends on later pages. error undoes a failed load-more's page increment and stops
 * both refresh indicators. dataListHelp shows the empty or retry state, and its retry click runs
 * refresh.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.MineSystemListAdapter;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.SystemBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.SysNotifyListContract;
import com.jaldalix.school.mvp.presenter.SysNotifyListPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：系统消息
 */
public class MineSysNotifyListActivity extends BaseMvpActivity<SysNotifyListContract.View,
        SysNotifyListContract.Presenter> implements SysNotifyListContract.View {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    protected List<SystemBean> mList = new ArrayList<>();
    private MineSystemListAdapter mAdapter;
    /**
     * One-based page number sent with each request.
     */
    private int page = 1;
    /**
     * Marks that the current request came from loadMore, so error knows to undo the page
     * increment.
     */
    private boolean loadingMore;
    private DataListHelp dataListHelp = new DataListHelp();
    public static void forward(Context context) {
        Intent intent = new Intent(context, MineSysNotifyListActivity.class);
        context.startActivity(intent);
    }
    @Override
    public SysNotifyListContract.Presenter createPresenter() {
        return new SysNotifyListPresenter(this);
    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv,"系统消息");
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Load-more cannot trigger while the list is shorter than the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        dataListHelp.bind(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        //刷新监听
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        //加载监听
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        if(mAdapter ==null){
            // The adapter is created once over mList, so later calls only reattach it.
            mAdapter = new MineSystemListAdapter(this, mList);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }
    @Override
    public void initData() {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> query = new HashMap<>();
        // Only the page number is sent, with no page size. Filters go in the nested "query" map.
        params.put("page",page);
        query.put("logType",0);//0:系统消息
        query.put("uid", UserInfoBean.getUserId());
        params.put("query",query);
        getPresenter().querySysLogPage(params);
        // Every request, including load-more, also sends the status update with dataStatus "1" for
        // this user.
        updateByUserIds();
    }
    private void updateByUserIds() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserInfoBean.getUserId());
        params.put("dataStatus","1");
        getPresenter().updateByUserIds(params);
    }

    private void refresh() {
        loadingMore = false;
        // Refresh always restarts from page 1 and clears the load-more flag.
        page = 1;
        initData();
    }

    private void loadMore() {
        loadingMore = true;
        // The page moves forward before the request, for example from 2 to 3.
        page++;
        initData();
    }
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public SysNotifyListContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trading_list;
    }

    @Override
    public void updateByUserIds(BaseResponses<PageBean<List<SystemBean>>> body) {
    }

    @Override
    public void error(String message) {
        // Rolls back a failed load-more, for example from page 3 to 2, so the next load-more asks
        // for page 3 again.
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
        // Both indicators are stopped and marked as failed, whichever one was running.
        mSmartRefreshLayout.finishRefresh(false);
        mSmartRefreshLayout.finishLoadMore(false);
    }

    @Override
    public void querySysLogPage(BaseResponses<PageBean<List<SystemBean>>> body) {
        loadingMore = false;
        // Counts as having data only for code 200 with a non-empty records list. dataListHelp uses
        // this together with the page to decide what to show.
        dataListHelp.hide(page, body != null && body.getCode() == 200 &&
                body.getData() != null &&
                body.getData().getRecords() != null &&
                body.getData().getRecords().size() > 0);
        // Falls back to an empty list when the body or its data is null, so the adapter receives a
        // list in those cases.
        List<SystemBean> records = body != null && body.getData() != null
                ? body.getData().getRecords() : new ArrayList<SystemBean>();
        // Page 1 replaces the shown items and later pages append to them.
        if (page == 1) {
            mAdapter.refresh(records);
        } else {
            mAdapter.loadMore(records);
        }
    }
}
