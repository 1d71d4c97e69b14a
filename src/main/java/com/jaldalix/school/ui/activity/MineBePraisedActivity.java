/*
 * Shows the paged list of likes received by the user whose id comes in the "id" extra. refresh and
 * loadMore set page and loadingMore, initData sends the query, and queryPraisePage or error then
 * replace rows, append them or roll the page back using those fields. Tapping a row opens a detail
 * screen chosen by the row's dataKey. changeStatue and updatePraiseDataStatus mark a row with data
 * status "1", first locally and again once the server returns 200.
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
import com.jaldalix.school.adapter.MineLikeAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.MineLikeBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineLikeContract;
import com.jaldalix.school.mvp.presenter.MineLikePresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.widget.BotDialog;
import com.jaldalix.school.widget.OffsetLinearLayoutManager;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @说明:收到的赞
 */
public class MineBePraisedActivity extends BaseMvpActivity<MineLikeContract.View, MineLikeContract.Presenter> implements MineLikeContract.View, View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    private RecyclerView mRecyclerView;
    protected BotDialog dialog;
    protected List<MineLikeBean> mList = new ArrayList<>();
    private MineLikeAdapter mAdapter;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Owner of the likes; 0 when the "id" extra is missing, and sent to the server unchanged.
     */
    private int userId;
    /**
     * One-based page last requested; refresh sets it to 1 and loadMore increments it before the
     * request.
     */
    private int page = 1;
    /**
     * True only while a load-more request is in flight, so error knows whether to undo the
     * increment.
     */
    private boolean loadingMore;
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * Row waiting for a status update; -1 means none, and updatePraiseDataStatus resets it to -1
     * after use.
     */
    private int clickPosition = -1;

    public static void forward(Context context, int id) {
        Intent intent = new Intent(context, MineBePraisedActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public MineLikeContract.Presenter createPresenter() {
        return new MineLikePresenter(this);
    }

    @Override
    public void initView() {
        userId = getIntent().getIntExtra("id", 0);
        setTitle(R.id.titleTv, "收到的赞");
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The retry click bound here restarts from page 1.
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
            mAdapter = new MineLikeAdapter(MineBePraisedActivity.this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        mLinearLayoutManager = new OffsetLinearLayoutManager(MineBePraisedActivity.this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> stringObjectHashMap = new HashMap<>();
        map.put("page", page);
        // praiseType is always 0, and no limit key is sent with the page.
        stringObjectHashMap.put("userId", userId);
        stringObjectHashMap.put("praiseType", 0);
        map.put("query", stringObjectHashMap);
        getPresenter().queryPraisePage(map);
    }

    private void refresh() {
        loadingMore = false;
        page = 1;
        initData();
    }

    private void loadMore() {
        loadingMore = true;
        // Example: with pages 1 and 2 shown this asks for 3; if it fails, error returns page to 2.
        page++;
        initData();
    }

    @Override
    public void queryPraisePage(BaseResponses<PageBean<List<MineLikeBean>>> responses) {
        loadingMore = false;

        // hasData needs code 200, non-null data and list, and at least one item; any missing part
        // counts as empty.
        dataListHelp.hide(page, responses != null &&responses.getCode()==200 && responses.getData()!=null&&responses.getData().getList()!=null&& responses.getData().getList().size() > 0);
        // Without a payload the adapter keeps its rows; a non-200 response that still carries data
        // is shown anyway.
        if (responses == null || responses.getData() == null) {
            return;
        }
        // Page 1 replaces the adapter rows; later pages are appended.
        if (page == 1) {
            mAdapter.refresh(responses.getData().getList());
        } else {
            mAdapter.loadMore(responses.getData().getList());
        }
    }

    @Override
    public void updatePraiseDataStatus(BaseResponses responses) {
        if (responses.getCode() == 200) {
            // Skips the update when no row is pending, so a stray response cannot index the list
            // with -1.
            if (clickPosition != -1) {
                mList.get(clickPosition).setDataStatus("1");
                mAdapter.notifyItemChanged(clickPosition);
                clickPosition = -1;
            }
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public MineLikeContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trading_list;
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // dataKey picks the screen: 1 article and 2 video open by cpid, 3 answer and 5 question by
        // aid; 0, 4 and any other value do nothing.
        int virtualType = mList.get(position).getDataKey();
        switch (virtualType) {
            case 0:
                break;
            case 1:
                ArticleDetailActivity.forward(MineBePraisedActivity.this, mList.get(position).getCpid());
                break;
            case 2:
                VideoDetailActivity.forward(MineBePraisedActivity.this, mList.get(position).getCpid());

                break;
            case 3:
                AnswerDetailActivity.forward(MineBePraisedActivity.this, mList.get(position).getAid());

                break;
            case 4:
                break;
            case 5:
                QuestionDetailActivity.forward(MineBePraisedActivity.this, mList.get(position).getAid());

                break;
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
    }

    private void changeStatue(int position) {
        clickPosition = position;
        Map<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("id", mList.get(position).getId());
        stringObjectHashMap.put("userId", UserInfoBean.getUserId());
        stringObjectHashMap.put("dataKey", mList.get(position).getDataKey());
        // The row is marked before the request so it shows the new status at once; a 200 sets it
        // again and redraws only that row, while a failure leaves the local change in place.
        mList.get(position).setDataStatus("1");
        mAdapter.notifyDataSetChanged();
        getPresenter().updatePraiseDataStatus(stringObjectHashMap);
    }

    @Override
    public void error(String msg) {
        // Undo the increment so the next load-more retries the same page, e.g. a failed page 4
        // returns page to 3.
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
        // Both finishers are called with false because the failed request may have been either a
        // refresh or a load-more.
        mSmartRefreshLayout.finishRefresh(false);
        mSmartRefreshLayout.finishLoadMore(false);
    }
}
