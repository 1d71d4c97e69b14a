/*
 * Shows one label's article list with pull-to-refresh and paging, and lets the user open, report
 * or follow the author of each article. Refresh and load-more set page and loadingMore, then
 * initData sends the request through the presenter. The presenter answers through getData or
 * error, which update the adapter and DataListHelp; error rolls page back if a load-more failed. A
 * follow toggle goes through setAttend and saveUserAttention and is then broadcast as
 * RefreshAttendEvent. Every registered list, this one included, handles that event by updating
 * each article by the same issuer.
 */
package com.jaldalix.school.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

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
import com.jaldalix.school.adapter.ArticleAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.ArticleBean;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.event.RefreshAttendEvent;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.ArticleContract;
import com.jaldalix.school.mvp.presenter.ArticlePresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.ArticleDetailActivity;
import com.jaldalix.school.ui.activity.ComplaintsActivity;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.widget.BotDialog;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleChildFragment extends BaseMvpLazyFragment<ArticleContract.View, ArticleContract.Presenter> implements ArticleContract.View, MultiItemTypeAdapter.OnItemClickListener {

    BotDialog dialog;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private RecyclerView mRecyclerView;
    private List<ArticleBean> mList = new ArrayList<>();
    protected LinearLayoutManager mLinearLayoutManager;
    protected ArticleAdapter mAdapter;
    /**
     * Label index from the arguments; initData reads the same argument again and sends it as
     * "lid".
     */
    int position;
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * 1-based page number; refresh puts it back to 1 and each load-more adds one.
     */
    private int page = 1;
    /**
     * Tells error whether the failed request was a load-more, so only then is page rolled back.
     */
    private boolean loadingMore;
    protected int id;
    /**
     * Row of the last follow tap, or -1 before any; setAttend sets it and saveUserAttention reads
     * it when the reply comes.
     */
    protected int clickPosition = -1;

    public ArticleChildFragment() {
    }

    /**
     * This factory puts no "title" in the arguments, so initVariables then passes null to
     * setTitle.
     */
    public static ArticleChildFragment getInstance(int position) {
        ArticleChildFragment mArticleChildFragment = new ArticleChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        mArticleChildFragment.setArguments(bundle);
        return mArticleChildFragment;
    }

    public static ArticleChildFragment getInstance(int position, String title) {
        ArticleChildFragment mArticleChildFragment = new ArticleChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("title", title);
        mArticleChildFragment.setArguments(bundle);
        return mArticleChildFragment;
    }

    @Override
    public void initVariables(Bundle bundle) {
        // initVariables gets the arguments Bundle set by getInstance; position defaults to 0 if
        // the key is absent.
        position = bundle.getInt("position");
        setTitle(bundle.getString("title"));
        Log.e("HomeChildFragment", "initVariables position=" + position);
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    @Override
    public ArticleContract.Presenter createPresenter() {
        return new ArticlePresenter(mContext);
    }

    @Override
    public ArticleContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_child;
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.autoRefresh();
        // No load-more while the list is shorter than the screen, so one short first page does not
        // request page 2 at once.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        // The click listener given to DataListHelp reruns refresh, so a retry always starts again
        // from page 1.
        dataListHelp.bind(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Pull-down and load-more only change the paging state; both end up in initData.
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
        mAdapter = new ArticleAdapter(getActivity(), mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void updateData(MenuInfoBean mb) {
        L.d("ChildCount:" + mb);

    }

    /**
     * Clearing loadingMore first means a failed refresh leaves page at 1 in error.
     */
    private void refresh() {
        loadingMore = false;
        page = 1;
        initData();
    }

    private void loadMore() {
        // Page is raised before the request and lowered again in error, so a failed load-more
        // is asked for again by the next one.
        loadingMore = true;
        page++;
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds {limit: 10, page: n, query: {userId, lid}}; after two load-mores, page is 3 here.
     */
    @Override
    protected void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", 10);
        params.put("page", page);
        Map<String, Object> query = new HashMap<>();
        query.put("userId", UserInfoBean.getUserId());
        query.put("lid", getArguments().getInt("position"));
        params.put("query", query);
        getPresenter().getData(params);
    }

    @Override
    public void saveUserAttention(BaseResponses responses) {
        if (responses.isSuccess()) {
            if (clickPosition != -1) {
                // Toggles the flag as a string: "0" becomes "1" and any other value becomes "0".
                mList.get(clickPosition).setIsAttention(mList.get(clickPosition).getIsAttention().equals("0") ? "1" : "0");
                mAdapter.notifyItemChanged(clickPosition);
                // Notifies only the tapped row so the follow button redraws without rebinding the
                // whole list.
                mAdapter.notifyItemRangeChanged(clickPosition, 1);
                // The issuer id is parsed with Integer.valueOf, which throws NumberFormatException
                // if it is not numeric.
                EventBus.getDefault().post(new RefreshAttendEvent(Integer.valueOf(mList.get(clickPosition).getIssuerId()), mList.get(clickPosition).getIsAttention()));
            }
        }
    }

    @Override
    public void getData(BaseResponses<List<ArticleBean>> bean) {
        // Ends the load-more state before the adapter is updated, so a later error will not lower
        // page.
        loadingMore = false;
        // A response with no data list is treated as empty.
        dataListHelp.hide(page, bean != null && bean.getData() != null && bean.getData().size() > 0);
        // Page 1 replaces the adapter's list and later pages append to it; a null response passes
        // null to either call.
        if (page == 1) {
            mAdapter.refresh(bean != null ? bean.getData() : null);
        } else {
            mAdapter.loadMore(bean != null ? bean.getData() : null);
        }
    }

    @Override
    public void error(String msg) {
        Log.e("HomeChildFragment", "msg=" + msg);
        // DataListHelp gets the page number, so it can show the error differently for a first page
        // and a later one.
        dataListHelp.showError(page);
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // The presenter's streams are cut off at DESTROY, so no callback reaches this view after
        // it is destroyed.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // A tap on a row opens the article detail with that article's id.
        ArticleDetailActivity.forward(getContext(), mList.get(position).getId());
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        switch (view.getId()) {
            case R.id.iconlayout: //详情
                ArticleDetailActivity.forward(getContext(), mList.get(position).getId());
                break;
            case R.id.itemClosed: //举报
                ComplaintsActivity.forward(getContext(), mList.get(position).getId(), Integer.valueOf(mList.get(position).getIssuerId()), 1);
                break;
            case R.id.attendTv:  //关注
                // True when the user does not follow yet ("0"), so setAttend sends "1"; a tap
                // while following sends "0".
                setAttend(mList.get(position).getIsAttention().equals("0"), position);
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshAttendEvent(RefreshAttendEvent event) {
        // Compares as strings, e.g. event id 42 matches issuerId "42"; every matching row is
        // updated, not just the first.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getIssuerId().equals(String.valueOf(event.id))) {
                mList.get(i).setIsAttention(event.isAttention);
            }
        }
        // Redraws the whole list because any number of rows may have changed.
        mAdapter.notifyDataSetChanged();
    }

    private void setAttend(boolean isAttention, int pos) {
        // Saved before the request so saveUserAttention knows which row to flip when the reply
        // arrives.
        clickPosition = pos;
        Map<String, Object> params = new HashMap<>();
        params.put("followerUid", UserInfoBean.getUserId());
        params.put("befocusedUid", mList.get(pos).getIssuerId());
        params.put("isAttention", isAttention ? "1" : "0");
        getPresenter().saveUserAttention(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; without it the bus would keep a reference to this
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
