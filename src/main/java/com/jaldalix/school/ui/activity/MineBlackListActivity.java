/*
 * Shows a pull-to-refresh list whose rows come from a local list of HomeBean entries shown through
 * BlackListAdapter. initView looks up the views and configures the refresh layout. It routes the
 * pull-down gesture to refresh and the pull-up gesture to loadMore, then calls initAdapter to
 * attach a layout manager and the adapter to the RecyclerView. The activity acts as the MVP view,
 * as the adapter's item click listener and as a general click listener.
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
import com.jaldalix.school.adapter.BlackListAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.HomeBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.HomeContract;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.widget.BotDialog;
import com.jaldalix.school.widget.OffsetLinearLayoutManager;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

public class MineBlackListActivity extends BaseMvpActivity<HomeContract.View, HomeContract.Presenter> implements HomeContract.View, View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener{
    private View mLoadFailureView;
    private FrameLayout mEmptyLayout;
    protected LinearLayoutManager mLinearLayoutManager;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private BlackListAdapter mAdapter;
    /**
     * Starts empty and receives its entries only in initAdapter, which passes it to
     * BlackListAdapter.
     */
    protected List<HomeBean> mList = new ArrayList<>();
    protected BotDialog dialog;


    /**
     * Starts the screen with an explicit Intent that carries no extras, so the activity reads
     * nothing from its Intent.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, MineBlackListActivity.class));
    }

    public void initView() {

        setTitle(R.id.titleTv, "黑名单");
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Load-more stays off while the rows do not fill the screen, so a short list never shows
        // the footer. Once no more data remains, the footer follows the content instead of staying
        // pinned to the bottom.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);
        mRecyclerView = findViewById(R.id.recyclerView);
        // This tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relaying itself out when items change.
        mRecyclerView.setHasFixedSize(true);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // loadMore reports completion at once, so the footer animation ends right after each
        // pull-up.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // This must come after mRecyclerView is looked up, because initAdapter sets the layout
        // manager and adapter on it.
        initAdapter();
    }

    private void initAdapter() {
        // The null check means entries are added and the adapter is built only on the first call,
        // so a repeated call would not add the seven entries again.
        if (mAdapter == null) {
            mList.add(new HomeBean(1));
            mList.add(new HomeBean(1));
            mList.add(new HomeBean(1));
            mList.add(new HomeBean(1));
            mList.add(new HomeBean(1));
            mList.add(new HomeBean(1));
            mList.add(new HomeBean(1));
            mAdapter = new BlackListAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        // Unlike the adapter, the layout manager is created anew on every call.
        mLinearLayoutManager = new OffsetLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
    }

    private void refresh() {
    }

    private void loadMore() {
        // Passing true marks the load as successful when the footer animation is closed.
        mSmartRefreshLayout.finishLoadMore(true);
    }


    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Streams composed with this transformer are disposed when the activity reaches DESTROY,
        // so later results are not delivered to a destroyed screen.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id that initView looks up, such as refreshLayout and
        // recyclerView.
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
    public HomeContract.Presenter createPresenter() {
        return null;
    }

    @Override
    public HomeContract.View createView() {
        return null;
    }

    @Override
    public void getBanner(BaseResponses<List<Object>> responses) {

    }

    @Override
    public void error(String res) {

    }


    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        // Only the default branch exists, so no child view id is handled yet.
        switch (view.getId()) {
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

}
