/*
 * Shows a paged list of track records for the user id passed in as the "position" argument, inside
 * a pull-to-refresh list. Pull-to-refresh, load-more and the retry click all go through refresh or
 * loadMore, which set page and call initData to send a request map to the presenter. Results
 * arrive in queryUserTrackList and failures in error, and page decides whether rows replace or
 * extend the adapter's list. Tapping a row opens a screen chosen by the row's module code.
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
import com.jaldalix.school.adapter.MineTrackAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.TrackBean;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.MineTrackContract;
import com.jaldalix.school.mvp.presenter.MineTrackPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.ArticleDetailActivity;
import com.jaldalix.school.ui.activity.MineOtherActivity;
import com.jaldalix.school.ui.activity.QuestionDetailActivity;
import com.jaldalix.school.ui.activity.VideoDetailActivity;
import com.jaldalix.school.utils.DataListHelp;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineOtherFootFragment extends BaseMvpLazyFragment<MineTrackContract.View, MineTrackContract.Presenter> implements MineTrackContract.View, MultiItemTypeAdapter.OnItemClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsFooter mFooter;
    private ClassicsHeader mHeader;
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    private RecyclerView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected MineTrackAdapter mAdapter;
    protected List<TrackBean> mList = new ArrayList<>();
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * One-based page of the request in flight; 1 means the result replaces the list, any higher
     * value appends to it.
     */
    private int page = 1;


    /**
     * Both values go into the arguments, but this class reads back only "position", in initView.
     */
    public static MineOtherFootFragment getInstance(int position, String title) {
        MineOtherFootFragment buyEquipmentFragment = new MineOtherFootFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("title", title);

        buyEquipmentFragment.setArguments(bundle);
        return buyEquipmentFragment;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public MineTrackContract.Presenter createPresenter() {
        // The view methods below (queryUserTrackList, error) receive this presenter's results for
        // the requests built in initData.
        return new MineTrackPresenter(mContext);
    }

    @Override
    public MineTrackContract.View createView() {
        return this;
    }

    @Override
    public void initView(View view) {
        position = getArguments().getInt("position");
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        // With content shorter than the screen, load-more is not triggered; once there is no more
        // data, the footer follows the content.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = view.findViewById(R.id.no_data_container);
        mLoadFailureView = view.findViewById(R.id.load_failure);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The retry listener handed to dataListHelp restarts from page 1, the same as a
        // pull-to-refresh.
        dataListHelp.bind(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadMore();
            }
        });

        // Must come after mRecyclerView is found, since it sets the layout manager and adapter on
        // it.
        initAdapter();
    }


    private void initAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter is given mList itself, and onItemClick indexes mList by adapter position, so
        // clicks map to the right row only while the adapter's refresh and loadMore change this
        // same list.
        mAdapter = new MineTrackAdapter(getActivity(), mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Builds {limit=10, page=page, query={issuerId=position}}; for example, after two
        // load-mores from a fresh refresh, page is 3 and rows 21 to 30 are asked for.
        Map<String, Object> map = new HashMap<>();
        map.put("limit", 10);
        map.put("page", page);
        Map<String, Object> query = new HashMap<>();
        query.put("issuerId", position);
        map.put("query", query);
        getPresenter().queryUserTrackList(map);
    }

    /**
     * Row owner id sent as issuerId; it is 0 until initView copies it from the arguments, and
     * initData sends whatever it holds.
     */
    int position;

    private void refresh() {
        page = 1;
        initData();
    }

    private void loadMore() {
        // page is raised before the request and lowered again in error, so a failed load-more
        // asks for the same page on the next attempt.
        page += 1;
        initData();
    }

    @Override
    public void queryUserTrackList(BaseResponses<PageBean<List<TrackBean>>> listBaseResponses) {
        // The second argument is true only for a non-null response with at least one record; for
        // example, page 1 with zero records gives hide(1, false) and an empty refresh.
        dataListHelp.hide(page,listBaseResponses != null  && listBaseResponses.getData().getRecords().size() > 0);
        // Page 1 replaces the adapter's rows; later pages append, and a null response passes null
        // to either call.
        if (page == 1) {
            mAdapter.refresh(listBaseResponses != null ? listBaseResponses.getData().getRecords() : null);
        } else {
            mAdapter.loadMore(listBaseResponses != null ? listBaseResponses.getData().getRecords() : null);
        }
    }

    @Override
    public void saveUserAttention(BaseResponses baseResponses) {

    }

    @Override
    public void error(String message) {
        dataListHelp.showError(page);
        // A failed refresh keeps page at 1; only a failed load-more steps back.
        if (page > 1) {
            page -= 1;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // RxLifecycle disposes the request streams when the fragment is destroyed, so no response
        // reaches a destroyed view.
        return this.bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public int getLayoutId() {
        // This layout has to supply the refreshLayout, no_data_container, load_failure and
        // recyclerView ids that initView looks up.
        return R.layout.view_refresh_default;
    }

    /**
     * Here position is the tapped row index and shadows the field of the same name.
     */
    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Module "0" opens a video, "1" an article and "2" a question, each by detailId; "3" opens
        // the issuer's user page by issuerId; any other code does nothing.
        if (mList.get(position).getModule().equals("0")) {
            VideoDetailActivity.forward(getActivity(), mList.get(position).getDetailId());
        } else if (mList.get(position).getModule().equals("1")) {
            ArticleDetailActivity.forward(getActivity(), mList.get(position).getDetailId());
        } else if (mList.get(position).getModule().equals("2")) {
            QuestionDetailActivity.forward(getActivity(), mList.get(position).getDetailId());
        } else if (mList.get(position).getModule().equals("3")) {
            MineOtherActivity.forward(getActivity(),mList.get(position).getIssuerId());
        }
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
