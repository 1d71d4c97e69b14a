/*
 * Lists the user's footprint records ten per page, with pull-to-refresh and load-more. refresh and
 * loadMore set page and call initData. queryUserTrackList replaces the list on page 1 and appends
 * on later pages. error shows the error state and steps back a failed later page. Tapping an item
 * opens a video, article, question or profile screen chosen by the record's module code.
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
import com.jaldalix.school.adapter.MineTrackAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.TrackBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineTrackContract;
import com.jaldalix.school.mvp.presenter.MineTrackPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineTrackActivity extends BaseMvpActivity<MineTrackContract.View, MineTrackContract.Presenter> implements
        MineTrackContract.View, MultiItemTypeAdapter.OnItemClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * onItemClick reads records from this list by adapter position, and the adapter is built over
     * this same list.
     */
    protected List<TrackBean> mList = new ArrayList<>();
    private MineTrackAdapter mAdapter;

    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * One-based page number. loadMore raises it before sending the request.
     */
    private int page = 1;

    public static void forward(Context context) {
        Intent intent = new Intent(context, MineTrackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public MineTrackContract.Presenter createPresenter() {
        return new MineTrackPresenter(this);
    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "我的足迹");
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Load-more cannot trigger while the content does not fill the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        // The retry click of the empty or error view reloads from page 1.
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
        if (mAdapter == null) {
            mAdapter = new MineTrackAdapter(this, mList);
            // The activity itself handles item clicks, and the listener is attached only when the
            // adapter is first created.
            mAdapter.setOnItemClickListener(this);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Map<String, Object> params = new HashMap<>();
        // Requests ten records per page. The user filter goes in the nested "query" map.
        params.put("limit", 10);
        params.put("page", page);

        Map<String, Object> querys = new HashMap<>();
        querys.put("uid", UserInfoBean.getUserId());
        params.put("query", querys);

        getPresenter().queryUserTrackList(params);
    }

    private void refresh() {
        // Refresh restarts at page 1, so the response replaces the list.
        page = 1;
        initData();
    }

    private void loadMore() {
        // For example, after page 2 has loaded this requests page 3.
        page++;
        initData();
    }


    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public MineTrackContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_label_select;
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        //0视频 1文章 2问答 3个人主页
        if(mList.get(position).getModule().equals("0")){
            // Detail screens receive the record's detail id, while the profile screen receives its
            // issuer id. A module code other than "0" to "3" does nothing.
            VideoDetailActivity.forward(this,mList.get(position).getDetailId());
        }else if(mList.get(position).getModule().equals("1")){
            ArticleDetailActivity.forward(this,mList.get(position).getDetailId());
        }else if(mList.get(position).getModule().equals("2")){
            //问答
            QuestionDetailActivity.forward(this,mList.get(position).getDetailId());
        }else if(mList.get(position).getModule().equals("3")){
            //个人主页
            MineOtherActivity.forward(this,mList.get(position).getIssuerId());
        }
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void saveUserAttention(BaseResponses result) {

    }

    @Override
    public void queryUserTrackList(BaseResponses<PageBean<List<TrackBean>>> result) {
        // Checks only that the result and its data exist. Records can still be null or empty.
        boolean hasData = result != null && result.getData() != null;
        // The data flag needs non-empty records. dataListHelp uses it with the page to choose
        // between the list and the empty state.
        dataListHelp.hide(page, hasData && result.getData().getRecords() != null
                && result.getData().getRecords().size()>0);
        if (page == 1) {
            // null is passed when there is no data.
            mAdapter.refresh(hasData ? result.getData().getRecords() : null);
        } else {
            mAdapter.loadMore(hasData ? result.getData().getRecords() : null);
        }
    }

    @Override
    public void error(String message) {
        // Shows the error for the current page, then steps back only a later page. For example, a
        // failed page 3 returns to 2, while a failed refresh stays on page 1.
        dataListHelp.showError(page);
        if (page > 1) {
            page--;
        }
    }
}
