/*
 * Shows a paged list of visit records for one user, fetched ten at a time through the presenter
 * and rendered in a RecyclerView inside a pull-to-refresh layout. The fields page and mList are
 * the shared state. Pull-down calls refresh, which resets to page 1. Pull-up calls loadMore, which
 * moves to the next page. Both end in initData, which sends the request. The presenter answers
 * through queryUserTrackList on success, which replaces or appends rows depending on page. It
 * answers through error on failure, which moves page back.
 */
package com.jaldalix.school.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.MineOtherVisiAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.TrackBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.MineTrackContract;
import com.jaldalix.school.mvp.presenter.MineTrackPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.MineOtherActivity;
import com.jaldalix.school.utils.DataListHelp;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as both the presenter's view and the adapter's click listener, so request results and row
 * clicks arrive at the same instance that owns page and mList.
 */
public class MineOtherVisiChildFragment extends BaseMvpLazyFragment<MineTrackContract.View, MineTrackContract.Presenter> implements MineTrackContract.View, MultiItemTypeAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;

    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;

    /**
     * Puts userId and type in the arguments bundle rather than in fields, because initData reads
     * them back from getArguments on every request.
     */
    public static MineOtherVisiChildFragment getInstance(int userId, String type) {
        MineOtherVisiChildFragment fragment = new MineOtherVisiChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MineTrackContract.Presenter createPresenter() {
        return new MineTrackPresenter(mContext);
    }

    @Override
    public MineTrackContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_refresh_default;
    }

    @Override
    public void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        //如果内容不满一页时。是否可以上拉加载
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        //没有更多数据时，Footer 跟随内容
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);

        mEmptyLayout = view.findViewById(R.id.no_data_container);
        mLoadFailureView = view.findViewById(R.id.load_failure);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        // The listener passed to the helper calls refresh, so any view the helper wires it to
        // reloads from page 1.
        dataListHelp.bind(view, new View.OnClickListener() {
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

        // Must run after mRecyclerView is looked up above, since initAdapter sets its layout
        // manager and adapter.
        initAdapter();
    }

    protected MineOtherVisiAdapter mAdapter;
    protected LinearLayoutManager mLinearLayoutManager;

    private void initAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter is built over mList, and onItemChildClick reads rows from mList by position.
        mAdapter = new MineOtherVisiAdapter(getActivity(), mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    private DataListHelp dataListHelp = new DataListHelp();

    private int userId;

    @Override
    protected void initData() {
        // Falls back to 0 when no userId was stored; type may be null if it was never set.
        userId = getArguments().getInt("userId", 0);
        String type = getArguments().getString("type");

        // On page 2 this sends limit 10, page 2, and a nested query holding the signed-in user id
        // as uid, the viewed user as detailId, the type string as days, and module 3.
        Map<String, Object> params = new HashMap();
        params.put("limit", 10);
        params.put("page", page);
        Map<String, Object> query = new HashMap();
        query.put("uid", UserInfoBean.getUserId());
        query.put("detailId", userId);
        query.put("days", type);
        query.put("module", 3);
        params.put("query", query);
        getPresenter().queryUserTrackList(params);
    }

    /**
     * Starts at 1; refresh sets it to 1, loadMore adds one, and error takes one back only when it
     * is above 1.
     */
    private int page = 1;

    private void refresh() {
        page = 1;
        initData();
    }

    private void loadMore() {
        // The page is raised before the request is sent and is lowered again when the request
        // fails, so the next loadMore asks for the same page.
        page++;
        initData();
    }

    protected List<TrackBean> mList = new ArrayList<>();
    @Override
    public void queryUserTrackList(BaseResponses<PageBean<List<TrackBean>>> data) {
        // Passes the current page and whether the response holds at least one record, so the
        // helper can choose an empty or content state for that page.
        dataListHelp.hide(page, data != null && data.getData().getRecords().size() > 0);
        // Page 1 replaces the adapter's rows, and later pages are appended; a null response hands
        // null to either call.
        if (page == 1) {
            mAdapter.refresh(data != null ? data.getData().getRecords() : null);
        } else {
            mAdapter.loadMore(data != null ? data.getData().getRecords() : null);
        }
    }

    @Override
    public void saveUserAttention(BaseResponses data) {
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        switch (view.getId()) {
            case R.id.root:
                // The row's uid is parsed with Integer.valueOf, which throws NumberFormatException
                // if it is not a whole number.
                MineOtherActivity.forward(getContext(), Integer.valueOf(mList.get(position).getUid()));
                break;
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void error(String error) {
        // Example: loadMore moves from page 2 to 3 and the request fails, so page returns to 2. A
        // failed page 1 stays at 1.
        dataListHelp.showError(page);
        if (page > 1) {
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Completes any stream the presenter wraps with this transformer when the fragment reaches
        // DESTROY.
        return this.bindUntilEvent(FragmentEvent.DESTROY);
    }
}
