/*
 * Lists a user's questions page by page with pull-to-refresh and load-more, using the paged
 * queryQaCollect request of MineCollectPresenter. getInstance stores the arguments, and each
 * initData call rereads them. A collect value yields a userId plus isCollect query, and its
 * absence yields an issuerId query carrying the logged-in user's id. refresh and loadMore move the
 * shared page counter before calling initData. queryQaCollect takes the records of the returned
 * page object and replaces the list on page 1 or appends them later, while error rolls the counter
 * back. Row taps open question details by qaid, or a complaint screen.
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

public class MineCollectQuestionTwoFragment extends BaseMvpLazyFragment<MineCollectContract.View, MineCollectContract.Presenter> implements MineCollectContract.View, MultiItemTypeAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    protected QuestionAdapter mAdapter;
    protected LinearLayoutManager mLinearLayoutManager;
    private SmartRefreshLayout mSmartRefreshLayout;
    protected List<QuestionBean> mList = new ArrayList<>();
    /**
     * Page requested next, counted from 1. It is reset by refresh, raised by loadMore and lowered
     * by error when greater than 1, and queryQaCollect uses it to decide between refresh and
     * append.
     */
    private int page = 1;
    private DataListHelp dataListHelp = new DataListHelp();
    private int userId;
    /**
     * Stays null when the one-argument getInstance created the fragment; initData branches on it.
     */
    private String collect;

    /**
     * Only userId goes into the bundle, so getString("collect") later returns null and the
     * issuerId query is used.
     */
    public static MineCollectQuestionTwoFragment getInstance(int userId) {
        MineCollectQuestionTwoFragment videoFragment = new MineCollectQuestionTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    /**
     * Adding collect makes initData send userId together with isCollect.
     */
    public static MineCollectQuestionTwoFragment getInstance(int userId, String collect) {
        MineCollectQuestionTwoFragment videoFragment = new MineCollectQuestionTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putString("collect", collect);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    /**
     * Returning this makes the fragment the receiver of the presenter's queryQaCollect and error
     * calls.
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
        // Prevents load-more while the items do not fill the screen, and keeps the footer
        // following the content once there is no more data.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The click registered with dataListHelp reloads from page 1, like a pull-down.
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
        // mList backs the adapter, and the click handlers look items up in mList by adapter
        // position.
        mAdapter = new QuestionAdapter(getActivity(), mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    @Override
    protected void initData() {


        // Rereading the arguments on each call keeps every page request on the same user and mode.
        // A missing bundle gives userId 0 and a null collect.
        userId = getArguments() != null
                ? getArguments().getInt("userId") : 0;
        collect = getArguments() != null
                ? getArguments().getString("collect") : null;

        // Example: getInstance(5, c) on page 2 sends page=2 with query {userId=5, isCollect=c}.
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
        // Unlike the paged-list request, this one is answered with a PageBean, handled in
        // queryQaCollect.
        getPresenter().queryQaCollect(map1);
    }


    private void refresh() {
        page = 1;
        initData();
    }

    private void loadMore() {
        // page is incremented before the request and is rolled back in error, so a failed
        // load-more requests the same page again next time.
        ++page;
        initData();
    }


    /**
     * These callbacks belong to other requests of the shared contract. Only queryQaCollect is
     * issued here, so they are left empty.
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

    }

    @Override
    public void queryQaCollect(BaseResponses<PageBean<List<QuestionBean>>> responses) {
        // Items come from getData().getRecords(), not directly from getData(). The flag is true
        // only if a response arrived with at least one record.
        dataListHelp.hide(page, responses != null && responses.getData().getRecords().size() > 0);
        // On page 1 the adapter content is replaced; on later pages the records are appended. A
        // null response passes null.
        if (page == 1) {
            mAdapter.refresh(responses != null ? responses.getData().getRecords() : null);
        } else {
            mAdapter.loadMore(responses != null ? responses.getData().getRecords() : null);
        }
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
        // Trace: page 3 fails, so showError(3) runs and page returns to 2, and the next load-more
        // asks for 3 again. On page 1 nothing is decremented.
        dataListHelp.showError(page);
        if (page > 1) {
            --page;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Anything composed with this transformer is cut off at the fragment's DESTROY event, so
        // late results are not delivered.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Details are opened with getQaid(), while the complaint below uses getId().
        QuestionDetailActivity.forward(mContext, mList.get(position).getQaid());
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        // Long presses are not consumed.
        return false;
    }


    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        switch (view.getId()) {
            // iconlayout behaves like a row tap. itemClosed opens ComplaintsActivity with the item
            // id, the issuer id passed through Integer.valueOf, and the constant 2.
            case R.id.iconlayout:
                QuestionDetailActivity.forward(mContext, mList.get(position).getQaid());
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
