/*
 * Shows a paged, pull-to-refresh list of questions for the label id given to getInstance.
 * Pull-to-refresh and the retry view reset page to 1, pull-up increments it, and both go through
 * initData to the presenter, whose reply either replaces or appends to the adapter's data. On each
 * first page the hot-expert strip is added, fetched once and then reused from specialists. A
 * failed load more rolls page back so the same page is asked for next time, and item clicks open
 * the detail or complaint screen using the position in mList.
 */
package com.jaldalix.school.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.util.L;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.QuestionAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.QuestionBean;
import com.jaldalix.school.bean.RecomUserBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.QuestionContract;
import com.jaldalix.school.mvp.presenter.QuestionPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.ComplaintsActivity;
import com.jaldalix.school.ui.activity.QuestionDetailActivity;
import com.jaldalix.school.utils.DataListHelp;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionColumnFragment extends BaseMvpLazyFragment<QuestionContract.View, QuestionContract.Presenter> implements QuestionContract.View, MultiItemTypeAdapter.OnItemClickListener {

    private ClassicsFooter mFooter;
    private ClassicsHeader mHeader;
    private View mLoadFailureView;
    private FrameLayout mEmptyLayout;
    protected LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    protected QuestionAdapter mAdapter;
    protected List<QuestionBean> mList = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * The 1-based page being requested or last loaded; page 1 means replace, higher pages mean
     * append.
     */
    private int page = 1;
    /**
     * True while a load-more request is pending, so error knows to undo the page increment.
     */
    private boolean loadingMore;
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * The hot experts from the first specialist answer; put in again after each page-1 refresh.
     */
    private List<RecomUserBean> specialists;


    /**
     * The id is stored in the arguments and read back by initData on every request.
     */
    public static QuestionColumnFragment getInstance(int id) {
        QuestionColumnFragment fragmentHomeWork = new QuestionColumnFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragmentHomeWork.setArguments(bundle);
        return fragmentHomeWork;
    }

    @Override
    public QuestionContract.Presenter createPresenter() {
        return new QuestionPresenter(mContext);
    }

    @Override
    public QuestionContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_refresh_default;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.autoRefresh();
        // Pull-up is not offered while the list does not fill the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = view.findViewById(R.id.no_data_container);
        mLoadFailureView = view.findViewById(R.id.load_failure);
        mRecyclerView = view.findViewById(R.id.recyclerView);

        mRecyclerView.setHasFixedSize(true);
        // The retry view shown by dataListHelp restarts from page 1.
        dataListHelp.bind(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new QuestionAdapter(getActivity(), mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Depends on the fragment being made through getInstance, since getArguments would
        // otherwise return null.
        int id = getArguments().getInt("id");
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> subMap = new HashMap<>();
        // The page goes at the top level of the request, while the user id and label id are nested
        // under "query".
        map.put("page", page);
        subMap.put("userId", UserInfoBean.getUserId());
        // id 2 queries without a label filter
        subMap.put("lid", id == 2 ? "" : id);
        map.put("query", subMap);
        getPresenter().queryAskListPage(map);
    }

    //下拉刷新
    private void refresh() {
        loadingMore = false;
        // Clearing loadingMore first keeps a failed refresh from decrementing page.
        page = 1;
        initData();
    }

    //上拉加载
    private void loadMore() {
        // Incremented before the request; error() rolls it back when that load more fails.
        loadingMore = true;
        page++;
        initData();
    }

    public void updateData(MenuInfoBean menuInfoBean) {
        L.d("ChildCount:" + menuInfoBean);
    }

    @Override
    public void queryAskListPage(BaseResponses<List<QuestionBean>> httpData) {
        // Cleared before handling the reply, so a later error is not taken as a failed load more.
        loadingMore = false;
        //隐藏加载提示信息
        dataListHelp.hide(page, httpData != null && httpData.getData() != null && httpData.getData().size() > 0);
        if (page == 1) {
            // A null reply is passed on as null data rather than skipped.
            mAdapter.refresh(httpData != null ? httpData.getData() : null);
            // the hot experts strip goes in once per first page: asked for until one answer is kept
            if (specialists != null) {
                mAdapter.setDetailData(specialists);
            } else {
                initSpecialist();
            }
        } else {
            // Later pages are appended to what is already shown.
            mAdapter.loadMore(httpData != null ? httpData.getData() : null);
        }
    }

    /**
     * 热门专家
     */
    private void initSpecialist() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Always asks for page 1 with an empty query object.
        map.put("query", new Object());
        map.put("page", 1);
        getPresenter().querySpecialist(map);
    }

    @Override
    public void querySpecialist(BaseResponses<PageBean<List<RecomUserBean>>> httpData) {
        // page 1 may be asked for twice on the first display; only the first answer puts the strip in
        if (specialists == null && httpData.getData() != null && httpData.getData().getRecords() != null) {
            specialists = httpData.getData().getRecords();
            mAdapter.setDetailData(specialists);
        }
    }

    @Override
    public void error(String msg) {
        // Given the page so the error display can tell a failed first page from a failed load
        // more.
        dataListHelp.showError(page);
        if (loadingMore) {
            loadingMore = false;
            // For example, a load more that raised page from 2 to 3 and then failed sets it back
            // to 2, so the next pull-up asks for 3 again.
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // position indexes mList, the list handed to QuestionAdapter in initAdapter.
        QuestionDetailActivity.forward(mContext, mList.get(position).getId());
    }


    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        switch (view.getId()) {
            case R.id.iconlayout:
                QuestionDetailActivity.forward(mContext, mList.get(position).getId());
                break;
            case R.id.itemClosed://点击关闭
                // Integer.valueOf throws NumberFormatException when the issuer id is not a plain
                // integer string.
                ComplaintsActivity.forward(getContext(), mList.get(position).getId(), Integer.valueOf(mList.get(position).getIssuerId()), 2);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }
}
