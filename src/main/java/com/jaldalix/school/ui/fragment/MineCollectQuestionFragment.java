/*
 * Shows a pull-to-refresh, load-more list of questions for one user, fetched page by page through
 * MineCollectPresenter. The arguments given to getInstance choose the query. With a collect value
 * it sends the user id together with isCollect. Without one it filters by issuerId and also sends
 * the logged-in user's id. Pull-down, load-more and the dataListHelp click all go through refresh
 * or loadMore, which set the shared page counter and call initData. The presenter answers in
 * queryQaCollectPage, which replaces the list on page 1 and appends otherwise, or in error, which
 * steps page back.
 */
package com.jaldalix.school.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.QuestionAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.ArticleBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.QuestionBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.VideoBean;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.MineCollectContract;
import com.jaldalix.school.mvp.presenter.MineCollectPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.ComplaintsActivity;
import com.jaldalix.school.ui.activity.QuestionDetailActivity;
import com.jaldalix.school.utils.DataListHelp;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineCollectQuestionFragment extends BaseMvpLazyFragment<MineCollectContract.View, MineCollectContract.Presenter> implements MineCollectContract.View, MultiItemTypeAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    protected QuestionAdapter mAdapter;
    protected LinearLayoutManager mLinearLayoutManager;
    private SmartRefreshLayout mSmartRefreshLayout;
    protected List<QuestionBean> mList = new ArrayList<>();
    /**
     * Current 1-based page. refresh sets it to 1, loadMore raises it, and error lowers it again
     * when it is above 1. queryQaCollectPage reads it to choose between replacing and appending.
     */
    private int page = 1;
    private DataListHelp dataListHelp = new DataListHelp();
    private int userId;
    /**
     * Null unless the two-argument getInstance was used; it selects which query initData builds.
     */
    private String collect;

    /**
     * Stores only userId. With no "collect" key, Bundle.getString returns null, so initData builds
     * the issuerId query.
     */
    public static MineCollectQuestionFragment getInstance(int userId) {
        MineCollectQuestionFragment videoFragment = new MineCollectQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    /**
     * Also stores collect, so initData sends userId with isCollect instead of the issuerId query.
     */
    public static MineCollectQuestionFragment getInstance(int userId,String collect) {
        MineCollectQuestionFragment videoFragment = new MineCollectQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putString("collect",collect);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    /**
     * The fragment itself is the contract view, so presenter results arrive at queryQaCollectPage
     * and error below.
     */
    @Override
    public MineCollectContract.View createView() {
        return this;
    }

    @Override
    public MineCollectContract.Presenter createPresenter() {
        return new MineCollectPresenter(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_refresh_default;
    }

    @Override
    public void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.autoRefresh();
        // Load-more is not offered while the list is shorter than the screen. Once no more data is
        // signalled, the footer stays after the last item.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The click handed to dataListHelp restarts from page 1, the same as a pull-down refresh.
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
        initAdapter();
    }

    private void initAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter is built over mList, and the click handlers below index mList with the
        // adapter position.
        mAdapter = new QuestionAdapter(getActivity(), mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }
    @Override
    protected void setDefaultFragmentTitle(String title) {
    }
    @Override
    protected void initData() {



        // Arguments are read on every call, so refresh and loadMore always query with the values
        // passed to getInstance. Without arguments, userId is 0 and collect is null.
        userId = getArguments() != null
                ? getArguments().getInt("userId") : 0;
        collect = getArguments() != null
                ? getArguments().getString("collect") : null;

        // Request shape is {page, query}. For example, getInstance(7) on page 1 sends page=1 and
        // query {issuerId=7, userId=the logged-in user's id}.
        Map map1 = new HashMap();
        Map map2 = new HashMap();
        map1.put("page", page);
        if (collect != null) {
            map2.put("userId", userId);
            map2.put("isCollect", collect);
        } else {
            map2.put("issuerId", userId);
            map2.put("userId", UserInfoBean.getUserId());
        }
        map1.put("query", map2);
        // The answer comes back through queryQaCollectPage, or through error on failure.
        getPresenter().queryQaCollectPage(map1);
    }


    private void refresh() {
        page = 1;
        initData();
    }

    private void loadMore() {
        // page is raised before the request and is lowered again in error if the request fails,
        // so the next load-more asks for the failed page again.
        ++page;
        initData();
    }


    /**
     * These are callbacks for other requests of the shared contract. This fragment only issues
     * queryQaCollectPage, so they do nothing here.
     */
    @Override
    public void queryEssayDataModel(BaseResponses<List<ArticleBean>> responses) {

    }

    @Override
    public void querySchoolVideoPage(BaseResponses<PageBean<List<VideoBean>>> responses) {

    }

    @Override
    public void deleteSchoolVideo(BaseResponses responses) {

    }

    @Override
    public void deleteSchoolEssay(BaseResponses responses) {

    }

    @Override
    public void deleteSchoolIssue(BaseResponses responses) {

    }

    @Override
    public void queryEssayAttentionPage(BaseResponses<PageBean<List<ArticleBean>>> responses) {

    }

    @Override
    public void queryQaCollectPage(BaseResponses<List<QuestionBean>> responses) {
        // The flag is true only when a response is present and its list holds at least one item.
        // The current page is passed along with it.
        dataListHelp.hide(page, responses != null && responses.getData().size() > 0);
        // Page 1 replaces whatever the adapter held, as a refresh does, and later pages are
        // appended. A null response hands null to the adapter.
        if (page == 1) {
            mAdapter.refresh(responses != null ? responses.getData() : null);
        } else {
            mAdapter.loadMore(responses != null ? responses.getData() : null);
        }
    }
    @Override
    public void queryQaCollect(BaseResponses<PageBean<List<QuestionBean>>> responses) {

    }

    @Override
    public void queryVideoCollectPage(BaseResponses<PageBean<List<VideoBean>>> responses) {

    }

    @Override
    public void saveVideoRecord(BaseResponses responses) {

    }

    @Override
    public void saveVideoCollect(BaseResponses responses) {

    }

    @Override
    public void saveVideoPraise(BaseResponses responses) {

    }

    @Override
    public void saveVideoNoInterest(BaseResponses responses) {

    }
    @Override
    public void error(String errInfo) {
        // Trace: with page 1 shown, load-more raises page to 2 and the request fails, so
        // showError(2) runs and page drops back to 1. A failed refresh leaves page at 1.
        dataListHelp.showError(page);
        if (page > 1) {
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Observables composed with this transformer stop at the fragment's DESTROY event, so
        // responses arriving later are not delivered to this view.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Opens the detail screen with the tapped question's id.
        QuestionDetailActivity.forward(mContext, mList.get(position).getId());
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }


    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        switch (view.getId()) {
            // The icon area opens the same detail screen as a row tap. itemClosed opens
            // ComplaintsActivity with the question id, its issuer id passed through
            // Integer.valueOf, and the constant 2.
            case R.id.iconlayout:
                QuestionDetailActivity.forward(mContext, mList.get(position).getId());
                break;
            case R.id.itemClosed:
                ComplaintsActivity.forward(getContext(), mList.get(position).getId(), Integer.valueOf(mList.get(position).getIssuerId()), 2);
                break;
        }

    }



    @Override
    public void saveUserAttention(BaseResponses responses) {

    }
}
