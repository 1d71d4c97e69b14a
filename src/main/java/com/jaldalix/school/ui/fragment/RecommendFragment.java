/*
 * Shows a paged list of recommended questions with pull-to-refresh and load-more, and fills a top
 * section from a separate hot list. Each list request sends the current page. Loading page 1
 * clears the list, shows the cached hot list again and requests a fresh hot list, while later
 * pages are appended through the adapter. The page and loadingMore fields are shared between the
 * loaders and error, which rolls page back when a load-more fails. Like and follow taps record the
 * row in clickPosition, send a request, and flip that row's flag only when the reply arrives.
 */
package com.jaldalix.school.ui.fragment;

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
import com.jaldalix.school.adapter.RecommendAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.RecommendQuestionBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.QuestionRecomContract;
import com.jaldalix.school.mvp.presenter.QuestionRecomPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.QuestionDetailActivity;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.ToastUtils;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendFragment extends BaseMvpLazyFragment<QuestionRecomContract.View, QuestionRecomContract.Presenter> implements QuestionRecomContract.View, MultiItemTypeAdapter.OnItemClickListener {

    protected LinearLayoutManager mLinearLayoutManager;
    protected RecommendAdapter mAdapter;
    protected List<RecommendQuestionBean> mList = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mLoadFailureView;
    private ClassicsFooter mFooter;
    private ClassicsHeader mHeader;
    private FrameLayout mEmptyLayout;
    /**
     * A 1-based page number sent with each list request. It is raised before a load-more and moved
     * back by error if that load fails.
     */
    private int page = 1;
    /**
     * True only while a load-more request is in flight, so that error knows whether to roll page
     * back.
     */
    private boolean loadingMore;
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * The last hot list received, at most 8 entries. It is applied to the adapter again whenever
     * page 1 reloads.
     */
    private List<RecommendQuestionBean> hotList;
    /**
     * The row waiting on a like or follow reply, where -1 means none. Only one row is tracked, so
     * a second tap before the reply replaces the first.
     */
    private int clickPosition = -1;


    public static RecommendFragment getInstance() {
        return new RecommendFragment();
    }

    @Override
    public QuestionRecomContract.Presenter createPresenter() {
        return new QuestionRecomPresenter(mContext);
    }

    @Override
    public void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.autoRefresh();

        // Load-more is not offered when the list does not fill the screen. Once there is no more
        // data, the footer stays just below the last row.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = (FrameLayout) view.findViewById(R.id.no_data_container);
        mLoadFailureView = view.findViewById(R.id.load_failure);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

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

        // The listener passed here reloads from page 1.
        dataListHelp.bind(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        initAdapter();
    }

    private void initAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // mList is passed to the adapter. Page 1 updates the rows by clearing and refilling mList
        // and then calling notifyDataSetChanged.
        mAdapter = new RecommendAdapter(getActivity(), mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void refresh() {
        loadingMore = false;
        page = 1;
        initData();
    }

    private void loadMore() {
        loadingMore = true;
        // The page number moves ahead before the request is sent; error moves it back if the
        // request fails.
        page++;
        initData();
    }

    @Override
    protected void initData() {
        // Builds a request body of page plus a nested query map that holds the current user id.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        Map<String, Object> query = new HashMap<>();
        query.put("userId", UserInfoBean.getUserId());
        map.put("query", query);
        getPresenter().queryIssueInfoListPage(map);
    }

    @Override
    public void queryQaHotList(BaseResponses<List<RecommendQuestionBean>> response) {
        dataListHelp.hide(page, response != null && response.getData().size() > 0);
        if (mAdapter != null && response != null) {
            // at most 8 hot entries are shown
            if (response.getData().size() > 8) {
                // subList returns a view over the first 8 items of the response list.
                hotList = response.getData().subList(0, 8);
            } else {
                hotList = response.getData();
            }
            mAdapter.setDetailData(hotList);
        }
    }

    @Override
    public void queryIssueInfoListPage(BaseResponses<PageBean<List<RecommendQuestionBean>>> response) {
        loadingMore = false;
        dataListHelp.hide(page, response != null && response.getData().getRecords().size() > 0);
        if (page == 1) {
            mList.clear();
            // The cached hot list is shown at once, so the top section is filled while a fresh hot
            // list is being requested.
            if (hotList != null) {
                mAdapter.setDetailData(hotList);
            }
            if (page == 1) {
                getPresenter().queryQaHotList(null);
            }
            if (response != null) {
                // Records are added only when the response is non-null; a null response leaves the
                // list empty.
                mList.addAll(response.getData().getRecords());
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // Later pages go to the adapter's loadMore, and a null response passes null.
            mAdapter.loadMore(response == null ? null : response.getData().getRecords());
        }
    }

    @Override
    public void saveUserAttention(BaseResponses response) {
        // Only a 200 reply flips the follow flag. Any other code shows the server's message and
        // leaves clickPosition set.
        if (response.getCode() == 200) {
            if (clickPosition != -1) {
                String isAttention = mAdapter.getDatas().get(clickPosition).getIsAttention();
                mAdapter.getDatas().get(clickPosition).setIsAttention(isAttention.equals("1") ? "0" : "1");
                // Reset here so that a repeated reply cannot flip the same row a second time.
                clickPosition = -1;
                mAdapter.notifyDataSetChanged();
            }

        } else {
            ToastUtils.show(response.getMsg());
        }
    }

    @Override
    public void saveQuestPraise(BaseResponses response) {
        // Replies other than 200 are ignored here, so both the row and clickPosition stay as they
        // were.
        if (response.getCode() == 200) {
            if (clickPosition != -1) {
                String isPraise = mAdapter.getDatas().get(clickPosition).getIsPraise();
                mAdapter.getDatas().get(clickPosition).setIsPraise(isPraise.equals("1") ? "0" : "1");
                // The count is based on the old flag: "1" (not liked) becomes liked and adds 1,
                // otherwise 1 is taken off. For example, 5 unliked becomes 6.
                mAdapter.getDatas().get(clickPosition).setTotalPraise(isPraise.equals("1") ? mAdapter.getDatas().get(clickPosition).getTotalPraise() + 1 : mAdapter.getDatas().get(clickPosition).getTotalPraise() - 1);
                mAdapter.notifyDataSetChanged();
                clickPosition = -1;
            }
        }
    }

    @Override
    public void error(String error) {
        dataListHelp.showError(page);
        // Example: loading page 3 fails, page drops back to 2, and the next load-more asks for
        // page 3 again. A failed refresh leaves page at 1.
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public QuestionRecomContract.View createView() {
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
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Takes the row's id from mList to open that question's detail screen.
        QuestionDetailActivity.forward(getActivity(), mList.get(position).getId());
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

        switch (view.getId()) {
            // Tapping the icon area opens the same detail screen as tapping the row.
            case R.id.iconlayout:
                QuestionDetailActivity.forward(mContext, mList.get(position).getId());
                break;
            case R.id.itemLike:
                changeLike(position);
                break;
            case R.id.attendTv:
                changeAttend(position);
                break;
        }
    }

    private void changeLike(int clickPosition) {
        this.clickPosition = clickPosition;
        Map<String, Object> map = new HashMap<>();
        map.put("praiseUid", UserInfoBean.getUserId());
        map.put("type", 2);
        map.put("answerUid", mAdapter.getDatas().get(clickPosition).getIssuerId());
        map.put("aid", mAdapter.getDatas().get(clickPosition).getId());
        // status asks for the opposite of the current flag: a flag of 1 sends 0, and any other
        // value sends 1. Every like request also sends type 2.
        map.put("status", mAdapter.getDatas().get(clickPosition).getIsPraise().equals("1") ? "0" : "1");
        getPresenter().saveQuestPraise(map);
    }

    private void changeAttend(int clickPosition) {
        this.clickPosition = clickPosition;
        Map<String, Object> map = new HashMap<>();
        map.put("followerUid", UserInfoBean.getUserId());
        map.put("befocusedUid", mAdapter.getDatas().get(clickPosition).getIssuerId());
        // Sends 1 when the row is not followed (flag 0) and 0 otherwise. The flag itself changes
        // only in saveUserAttention.
        map.put("isAttention", mAdapter.getDatas().get(clickPosition).getIsAttention().equals("0") ? "1" : "0");
        getPresenter().saveUserAttention(map);
    }
}
