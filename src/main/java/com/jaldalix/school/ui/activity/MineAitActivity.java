/*
 * Shows a paged list of records fetched for the current user and marks an item through the
 * presenter when it is tapped. Pull-to-refresh and the retry view reset to page 1, and load-more
 * advances the page; both go through initData, which sends the request. The presenter answers
 * through queryCallMyRecordPage or error. Page 1 replaces the adapter contents, later pages are
 * appended, and a failed load-more rolls the page back. Tapping an item sends updateRelationRecord
 * and opens a detail screen chosen by the item's type; a successful reply sets that item's
 * dataStatus to "1" and redraws its row.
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
import com.jaldalix.school.adapter.MineAitAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.MineAitBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineAitContract;
import com.jaldalix.school.mvp.presenter.MineAitPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.widget.BotDialog;
import com.jaldalix.school.widget.OffsetLinearLayoutManager;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineAitActivity extends BaseMvpActivity<MineAitContract.View, MineAitContract.Presenter> implements MineAitContract.View, View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {

    protected List<MineAitBean> mList = new ArrayList<>();
    private MineAitAdapter mAdapter;
    private RecyclerView mRecyclerView;
    protected BotDialog dialog;
    private SmartRefreshLayout mSmartRefreshLayout;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * One-based index of the page last requested. loadMore advances it before sending the request,
     * and a failed reply undoes that, so the next pull-up asks for the same page again.
     */
    private int page = 1;
    /**
     * True while a page query is in flight.
     */
    private boolean loadingPage;
    /**
     * Bound in initView. Its click listener restarts from page 1, and it is given the current page
     * when results or errors arrive.
     */
    private DataListHelp dataListHelp = new DataListHelp();

    /**
     * 跳转到列表页面
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, MineAitActivity.class);
        context.startActivity(intent);
    }

    @Override
    public MineAitContract.View createView() {
        return this;
    }

    @Override
    public MineAitContract.Presenter createPresenter() {
        return new MineAitPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trading_list;
    }

    @Override
    public void initView() {


        setTitle(R.id.titleTv, "@我的");

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        dataListHelp.bind(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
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
        // The adapter is built only once. mList is passed to it, and the click handlers read items
        // from mList by adapter position.
        if (mAdapter == null) {
            mAdapter = new MineAitAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        mLinearLayoutManager = new OffsetLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Request body shape; for page 2 it is {"page": 2, "query": {"userId": current user id}}.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        Map<String, Object> query = new HashMap<>();
        query.put("userId", UserInfoBean.getUserId());
        map.put("query", query);
        // Marks a page query as outstanding, so that error() can tell a failed page load from a
        // failed status update and roll the page back only for the former.
        loadingPage = true;
        getPresenter().queryCallMyRecordPage(map);
    }

    private void refresh() {
        page = 1;
        initData();
    }

    private void loadMore() {
        // Example: from page 2 this requests page 3; if that fails, page drops back to 2.
        page++;
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void queryCallMyRecordPage(BaseResponses<PageBean<List<MineAitBean>>> responses) {
        loadingPage = false;
        // The helper is told whether the reply carried at least one record. These are the same
        // checks as below plus a non-empty list, so an empty page counts as no data.
        dataListHelp.hide(page, responses != null && responses.getCode() == 200 && responses.getData() != null && responses.getData().getRecords() != null && responses.getData().getRecords().size() > 0);
        // A null response, a non-200 code, or missing data or records undoes a load-more
        // increment, while page 1 stays at 1. Example: page 3 failing leaves page at 2, so the
        // next pull-up asks for 3 again.
        if (responses == null || responses.getCode() != 200 || responses.getData() == null || responses.getData().getRecords() == null) {
            if (page > 1) {
                page--;
            }
            return;
        }
        // Page 1 replaces the list and any later page is appended. An empty record list on page 1
        // still goes to refresh.
        if (page == 1) {
            mAdapter.refresh(responses.getData().getRecords());
        } else {
            mAdapter.loadMore(responses.getData().getRecords());
        }
    }

    /**
     * Position of the item whose status update is pending, or -1 when none is pending.
     * changeStatue sets it and a successful reply clears it. Only one is kept, so a second tap
     * before the reply replaces it.
     */
    private int clickPosition = -1;

    @Override
    public void updateRelationRecord(BaseResponses responses) {
        // Only a 200 reply with a pending position updates the row. Any other code leaves
        // clickPosition as it is until the next tap overwrites it.
        if (responses.getCode() == 200 && clickPosition >= 0) {
            mList.get(clickPosition).setDataStatus("1");
            mAdapter.notifyItemChanged(clickPosition);
            clickPosition = -1;
        }
    }

    @Override
    public void error(String errorMsg) {
        // The rollback happens only while a page query is in flight, so a failed status update
        // leaves page untouched.
        dataListHelp.showError(page);
        if (loadingPage) {
            loadingPage = false;
            if (page > 1) {
                page--;
            }
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenter subscriptions bound through this stop when the activity is destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }


    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // The status update is sent first, and navigation happens without waiting for its result.
        // A type outside the listed codes still sends the update but opens no screen.
        changeStatue(position);
        switch (mList.get(position).getType()) {
            case "0":
            case "4":
            case "5":
                //跳转视讯详情
                VideoDetailActivity.forward(this, mList.get(position).getCpid());
                break;
            case "1":
            case "6":
            case "7":
                //跳转文章详情
                ArticleDetailActivity.forward(this, mList.get(position).getCpid());
                break;
            case "2":
            case "8":
            case "9":
                //跳转问答详情
                QuestionDetailActivity.forward(this, mList.get(position).getCpid());
                break;
            case "3":
            case "10":
            case "11":
                //跳转回答详情
                AnswerDetailActivity.forward(this, mList.get(position).getCpid());
                break;
        }

    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    /**
     * Records the position, then sends the item's id and type with the current user id. The result
     * comes back through updateRelationRecord.
     */
    private void changeStatue(int clickPosition) {
        this.clickPosition = clickPosition;
        Map<String, Object> map = new HashMap<>();
        map.put("id", mList.get(clickPosition).getId());
        map.put("userId", UserInfoBean.getUserId());
        map.put("type", mList.get(clickPosition).getType());
        getPresenter().updateRelationRecord(map);
    }
}
