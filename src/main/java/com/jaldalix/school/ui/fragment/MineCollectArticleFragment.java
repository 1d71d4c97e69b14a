/*
 * Shows a pull-to-refresh, paged list of articles for the user id passed in its arguments, and
 * lets the user open an article, report it, or follow or unfollow its issuer. Refresh and
 * load-more gestures set page and loadingMore, then initData sends a ten-row request through the
 * presenter's queryEssayDataModel. The reply arrives in the queryEssayDataModel callback, which
 * replaces or appends adapter rows, and a failure arrives in error, which undoes a load-more page
 * step. A follow tap stores clickPosition, and saveUserAttention flips that row and posts a
 * RefreshAttendEvent that every registered list, this one included, applies to rows of the same
 * issuer.
 */
package com.jaldalix.school.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.ArticleAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.ArticleBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.QuestionBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.VideoBean;
import com.jaldalix.school.event.RefreshAttendEvent;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.MineCollectContract;
import com.jaldalix.school.mvp.presenter.MineCollectPresenter;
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

/**
 * Most MineCollectContract callbacks have empty bodies here; only queryEssayDataModel,
 * saveUserAttention and error act on what they receive.
 */
public class MineCollectArticleFragment extends BaseMvpLazyFragment<MineCollectContract.View, MineCollectContract.Presenter> implements
        MineCollectContract.View, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Passed to the ArticleAdapter; the click handlers and saveUserAttention index it with adapter
     * positions, and the event handler edits its rows before notifyDataSetChanged.
     */
    private List<ArticleBean> mList = new ArrayList<>();
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    protected ArticleAdapter mAdapter;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Row whose follow button was last tapped; while it is -1 a successful saveUserAttention reply
     * changes nothing.
     */
    protected int clickPosition = -1;
    /**
     * Reread from the arguments on every initData; a non-null value switches the query to the
     * userId plus isCollect form.
     */
    private String collect;
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * One-based page sent to the server; refresh resets it to 1, loadMore raises it, and error
     * lowers it after a failed load-more.
     */
    private int page = 1;
    /**
     * True only while a load-more request is outstanding, so error knows whether page was raised
     * and must be stepped back.
     */
    private boolean loadingMore;
    int userId;
    BotDialog dialog;

    /**
     * No collect value is stored, so initData builds the issuer form of the query.
     */
    public static MineCollectArticleFragment getInstance(int userId) {
        MineCollectArticleFragment manager = new MineCollectArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        manager.setArguments(bundle);
        return manager;
    }
    /**
     * A non-null collect makes initData filter by userId and isCollect instead of by issuer.
     */
    public static MineCollectArticleFragment getInstance(int userId,String collect) {
        MineCollectArticleFragment manager = new MineCollectArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putString("collect",collect);
        manager.setArguments(bundle);
        return manager;
    }

    @Override
    public void initVariables(Bundle bundle) {
        // initData reads userId from the arguments again, so that value is the one each request
        // uses.
        userId = bundle.getInt("userId");
        setTitle(bundle.getString("title"));
        Log.e("HomeChildFragment", "initVariables position=" + userId);
    }


    @Override
    public MineCollectContract.Presenter createPresenter() {
        return new MineCollectPresenter(mContext);
    }

    @Override
    public MineCollectContract.View createView() {
        return this;
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_refresh_default;
    }

    @Override
    public void initView(View view) {
        // Paired with unregister in onDestroy; EventBus rejects a second register of the same
        // object, so this must run once per instance before it is destroyed.
        EventBus.getDefault().register(this);
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        //设置内容不满时取消上拉加载
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        //设置已加载完成时，底部跟随内容（弹性效果）
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = view.findViewById(R.id.no_data_container);
        mLoadFailureView = view.findViewById(R.id.load_failure);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        // The retry view bound by DataListHelp reloads from page 1, the same path as a pull-down.
        dataListHelp.bind(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
        // Runs after mRecyclerView is found, since initAdapter sets its layout manager and
        // adapter.
        initAdapter();
    }

    private void initAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new ArticleAdapter(getActivity(),mList);
        // Routes row and child-view taps to this fragment's onItemClick and onItemChildClick.
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);


    }

    private void refresh() {
        // Clearing loadingMore means a failed refresh keeps page at 1 instead of stepping it down
        // to 0.
        loadingMore = false;
        page = 1;
        initData();

    }

    /**
     * The page number is raised before the request, and error() lowers it again if it fails.
     */
    private void loadMore() {
        loadingMore = true;
        ++page;
        initData();
    }

    @Override
    protected void initData() {
        // Without arguments userId falls back to 0 and collect to null.
        userId = getArguments() != null ? getArguments().getInt("userId") : 0;
        collect = getArguments() != null ? getArguments().getString("collect") : null;
        //使用HashMap构建请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("limit", 10);
        params.put("page", page);
        Map<String, Object> query = new HashMap<>();
        // Otherwise issuerId takes the argument id and userId takes UserInfoBean.getUserId(); for
        // argument 42 on page 2 the request is {limit:10, page:2, query:{issuerId:42, userId:<that
        // id>}}.
        if(collect!=null){
            query.put("userId", userId);
            query.put("isCollect", collect);
        }else {
            query.put("issuerId", userId);
            query.put("userId", UserInfoBean.getUserId());
        }

        params.put("query", query);
        getPresenter().queryEssayDataModel(params);
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on the main thread because it changes adapter data; the event id is an int while rows
     * store issuer ids as strings, so String.valueOf makes them comparable. This fragment also
     * receives the events it posts itself, which write the same value again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshAttendEvent(RefreshAttendEvent event) {
        // Only the rows of the issuer named in the event take its follow state.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getIssuerId().equals(String.valueOf(event.id))) {
                mList.get(i).setIsAttention(event.isAttention);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteSchoolEssay(final BaseResponses st) {

    }

    @Override
    public void deleteSchoolIssue(BaseResponses st) {

    }

    @Override
    public void deleteSchoolVideo(BaseResponses st) {

    }

    @Override
    public void saveUserAttention(BaseResponses st) {
        // The row is flipped locally instead of reloaded: "0" becomes "1" and any other value
        // becomes "0".
        if (st.isSuccess()) {
            if (clickPosition != -1) {
                mList.get(clickPosition).setIsAttention(mList.get(clickPosition).getIsAttention().equals("0") ? "1" : "0");
                mAdapter.notifyItemChanged(clickPosition);
                mAdapter.notifyItemRangeChanged(clickPosition, 1);
                // The issuer id string is parsed to an int for the event, so a non-numeric id
                // throws NumberFormatException here.
                EventBus.getDefault().post(new RefreshAttendEvent(Integer.valueOf(mList.get(clickPosition).getIssuerId()), mList.get(clickPosition).getIsAttention()));
            }
        }
    }

    @Override
    public void queryEssayAttentionPage(BaseResponses<PageBean<List<ArticleBean>>> result) {

    }

    @Override
    public void queryEssayDataModel(BaseResponses<List<ArticleBean>> result) {
        // Cleared first so a later error is not taken for a failed load-more.
        loadingMore = false;
        // DataListHelp receives the current page and whether any rows came back.
        dataListHelp.hide(page, result != null && result.getData().size() > 0);
        // Page 1 replaces the adapter rows and later pages append; a null result hands null to the
        // adapter either way.
        if (page == 1) {
            mAdapter.refresh(result != null ? result.getData() : null);
        } else {
            mAdapter.loadMore(result != null ? result.getData() : null);
        }

    }

    @Override
    public void querySchoolVideoPage(BaseResponses<PageBean<List<VideoBean>>> result) {

    }

    @Override
    public void saveVideoRecord(BaseResponses st) {

    }

    @Override
    public void saveVideoPraise(BaseResponses st) {

    }

    @Override
    public void queryQaCollectPage(BaseResponses<List<QuestionBean>> st) {

    }

    @Override
    public void queryQaCollect(BaseResponses<PageBean<List<QuestionBean>>> st) {

    }

    @Override
    public void saveVideoNoInterest(BaseResponses st) {

    }

    @Override
    public void queryVideoCollectPage(BaseResponses<PageBean<List<VideoBean>>> st) {

    }

    @Override
    public void saveVideoCollect(BaseResponses st) {

    }





    @Override
    public void error(String error) {
        // Gets the failed page before the step back, e.g. a failed load of page 3 reports 3 and
        // leaves page at 2, so the next load-more asks for 3 again.
        dataListHelp.showError(page);
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // RxLifecycle transformer that ends any stream composed with it when the fragment reaches
        // DESTROY.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Opens the detail screen with the row's getId().
        ArticleDetailActivity.forward(getContext(), mList.get(position).getId());
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, final int position) {

        switch (view.getId()) {
            case R.id.iconlayout:
                ArticleDetailActivity.forward(getContext(), mList.get(position).getId());
                break;
            case R.id.attendTv:
                // Asks to follow when the row's flag is "0" and to unfollow otherwise.
                setAttend(mList.get(position).getIsAttention().equals("0"), position);
                break;
            case R.id.itemClosed:
                // Opens a report with the article id, the issuer id parsed to an int, and a fixed
                // 1.
                ComplaintsActivity.forward(getContext(), mList.get(position).getId(), Integer.valueOf(mList.get(position).getIssuerId()), 1);
                break;
        }

    }

    /**
     * isAttention is the requested new state, sent as "1" or "0"; the row itself is changed only
     * when saveUserAttention reports success.
     */
    private void setAttend(boolean isAttention, final int position) {
        clickPosition = position;
        Map<String, Object> params = new HashMap<>();
        params.put("followerUid", UserInfoBean.getUserId());
        params.put("befocusedUid", mList.get(position).getIssuerId());
        params.put("isAttention", isAttention ? "1" : "0");
        getPresenter().saveUserAttention(params);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, no RefreshAttendEvent reaches the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
