/*
 * Shows a pull-to-refresh, paged list of articles for the user id in its arguments, using the
 * presenter's queryEssayAttentionPage request and reading rows from the records of a paged
 * response. refresh and loadMore set page and loadingMore before initData builds a ten-row
 * request, the reply arrives in queryEssayAttentionPage and fills or extends the adapter, and
 * error steps back a failed load-more. Row taps open the detail screen by getEid(), while the
 * report screen gets getId(). A follow tap stores clickPosition, and saveUserAttention flips that
 * row and posts a RefreshAttendEvent that every registered list, this one included, applies to
 * rows of the same issuer.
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
 * Most MineCollectContract callbacks have empty bodies here; only queryEssayAttentionPage,
 * saveUserAttention and error act on what they receive.
 */
public class MineCollectArticleTwoFragment extends BaseMvpLazyFragment<MineCollectContract.View, MineCollectContract.Presenter> implements
        MineCollectContract.View, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Handed to the ArticleAdapter; the click handlers and saveUserAttention read it by adapter
     * position, and the event handler edits rows before notifyDataSetChanged.
     */
    private List<ArticleBean> mList = new ArrayList<>();
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    protected ArticleAdapter mAdapter;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Last row whose follow button was tapped; while it is -1 a successful follow reply changes
     * nothing.
     */
    protected int clickPosition = -1;
    /**
     * Reread from the arguments on every initData; when non-null the query filters by userId and
     * isCollect.
     */
    private String collect;
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * One-based page number; refresh sets it to 1, loadMore raises it, and error lowers it after a
     * failed load-more.
     */
    private int page = 1;
    /**
     * Set only while a load-more request is outstanding, so error can tell whether page must be
     * stepped back.
     */
    private boolean loadingMore;
    int userId;
    BotDialog dialog;

    /**
     * No collect value is stored, so initData uses the issuer form of the query.
     */
    public static MineCollectArticleTwoFragment getInstance(int userId) {
        MineCollectArticleTwoFragment manager = new MineCollectArticleTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        manager.setArguments(bundle);
        return manager;
    }
    /**
     * A non-null collect makes initData filter by userId and isCollect instead of by issuer.
     */
    public static MineCollectArticleTwoFragment getInstance(int userId, String collect) {
        MineCollectArticleTwoFragment manager = new MineCollectArticleTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putString("collect",collect);
        manager.setArguments(bundle);
        return manager;
    }

    @Override
    public void initVariables(Bundle bundle) {
        // initData rereads userId from the arguments, and that value is the one sent with each
        // request.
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
        // object, so this must run once per instance.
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
        // Must follow the lookup of mRecyclerView, which initAdapter configures.
        initAdapter();
    }

    private void initAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new ArticleAdapter(getActivity(),mList);
        // Sends row and child-view taps to onItemClick and onItemChildClick.
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);


    }

    private void refresh() {
        // With loadingMore cleared, a failed refresh leaves page at 1 instead of stepping it down
        // to 0.
        loadingMore = false;
        page = 1;
        initData();

    }

    private void loadMore() {
        // The page number is raised before the request, and error() lowers it again if it fails.
        loadingMore = true;
        ++page;
        initData();
    }

    @Override
    protected void initData() {
        // With no arguments userId becomes 0 and collect null.
        userId = getArguments() != null ? getArguments().getInt("userId") : 0;
        collect = getArguments() != null ? getArguments().getString("collect") : null;
        //使用HashMap构建请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("limit", 10);
        params.put("page", page);
        Map<String, Object> query = new HashMap<>();
        // Without collect, issuerId is the argument id and userId is UserInfoBean.getUserId();
        // e.g. argument 7 on page 1 sends {limit:10, page:1, query:{issuerId:7, userId:<that
        // id>}}.
        if(collect!=null){
            query.put("userId", userId);
            query.put("isCollect", collect);
        }else {
            query.put("issuerId", userId);
            query.put("userId", UserInfoBean.getUserId());
        }

        params.put("query", query);
        // The paged request; its reply arrives in queryEssayAttentionPage, not
        // queryEssayDataModel.
        getPresenter().queryEssayAttentionPage(params);
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on the main thread because it changes adapter data; the event's int id is turned into a
     * string to match stored issuer ids, and events posted by this fragment come back here too.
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
        if (st.isSuccess()) {
            if (clickPosition != -1) {
                // Flipped locally on success: "0" becomes "1", any other value becomes "0".
                mList.get(clickPosition).setIsAttention(mList.get(clickPosition).getIsAttention().equals("0") ? "1" : "0");
                mAdapter.notifyItemChanged(clickPosition);
                mAdapter.notifyItemRangeChanged(clickPosition, 1);
                // The issuer id is parsed to an int for the event, so a non-numeric id throws
                // NumberFormatException.
                EventBus.getDefault().post(new RefreshAttendEvent(Integer.valueOf(mList.get(clickPosition).getIssuerId()), mList.get(clickPosition).getIsAttention()));
            }
        }
    }



    @Override
    public void queryEssayDataModel(BaseResponses<List<ArticleBean>> result) {

    }

    @Override
    public void queryEssayAttentionPage(BaseResponses<PageBean<List<ArticleBean>>> result) {
        // Cleared before anything else so a later error is not treated as a failed load-more.
        loadingMore = false;
        // Rows come from getRecords() of the paged data; DataListHelp receives the page and
        // whether any records arrived.
        dataListHelp.hide(page, result != null && result.getData().getRecords().size() > 0);
        // Page 1 replaces the adapter rows, later pages append; a null result passes null to the
        // adapter.
        if (page == 1) {
            mAdapter.refresh(result != null ? result.getData().getRecords() : null);
        } else {
            mAdapter.loadMore(result != null ? result.getData().getRecords() : null);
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
        // Reports the page that failed before the step back, e.g. page 4 failing is reported as 4
        // and page returns to 3.
        dataListHelp.showError(page);
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // RxLifecycle transformer that ends any stream composed with it once the fragment reaches
        // DESTROY.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Opens the detail screen with getEid(), not getId().
        ArticleDetailActivity.forward(getContext(), mList.get(position).getEid());
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, final int position) {

        switch (view.getId()) {
            case R.id.iconlayout:
                ArticleDetailActivity.forward(getContext(), mList.get(position).getEid());
                break;
            case R.id.attendTv:
                // Requests a follow when the row's flag is "0" and an unfollow otherwise.
                setAttend(mList.get(position).getIsAttention().equals("0"), position);
                break;
            case R.id.itemClosed:
                // Reports with the row's getId(), the issuer id parsed to an int, and a fixed 1.
                ComplaintsActivity.forward(getContext(), mList.get(position).getId(), Integer.valueOf(mList.get(position).getIssuerId()), 1);
                break;
        }

    }

    /**
     * isAttention is the requested new state, sent as "1" or "0"; the row is flipped only after
     * saveUserAttention reports success.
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
        // After this the fragment receives no more RefreshAttendEvent posts.
        EventBus.getDefault().unregister(this);
    }
}
