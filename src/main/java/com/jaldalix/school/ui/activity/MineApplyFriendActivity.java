/*
 * Shows a paged list of friend requests for the current user (query type 0) and lets each one be
 * accepted or refused. Refresh, retry and load-more go through initData, which sends the request.
 * The presenter replies through queryUserFriendPage, which drops records whose userId is the
 * current user's before page 1 replaces the adapter data or a later page is appended. Accept and
 * refuse each ask for confirmation, then send updateUserFriend with type 1 or 2; a 200 reply
 * reloads from page 1. An optional userId extra only decides the adapter's hide flag. A failed
 * load-more in error() rolls the page back.
 */
package com.jaldalix.school.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.jaldalix.school.adapter.MineApplyFriendAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineApplyFriendContract;
import com.jaldalix.school.mvp.presenter.MineApplyFriendPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.widget.BotDialog;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineApplyFriendActivity extends BaseMvpActivity<MineApplyFriendContract.View, MineApplyFriendContract.Presenter> implements MineApplyFriendContract.View, View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {

    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    protected List<AttendBean> mList = new ArrayList<>();
    private MineApplyFriendAdapter mAdapter;
    private RecyclerView mRecyclerView;
    protected BotDialog dialog;
    private SmartRefreshLayout mSmartRefreshLayout;
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * One-based page index. loadMore increments it before the request, and error() undoes that for
     * a failed load-more.
     */
    private int page = 1;
    /**
     * True from loadMore until its reply or error arrives. error() uses it to decide whether to
     * undo the page increment.
     */
    private boolean loadingMore = false;
    /**
     * Taken from the launch intent. It is 0 when the activity is started by forward(Context), and
     * it is only used for the adapter's hide flag.
     */
    private int userId;

    /**
     * 跳转到列表页面
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, MineApplyFriendActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到列表页面，并带上用户id
     */
    public static void forward(Context context, int userId) {
        Intent intent = new Intent(context, MineApplyFriendActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public MineApplyFriendContract.View createView() {
        return this;
    }

    @Override
    public MineApplyFriendContract.Presenter createPresenter() {
        return new MineApplyFriendPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    public void initView() {
        userId = getIntent().getIntExtra("userId", 0);

        setTitle(R.id.titleTv, "我的好友请求");


        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = (FrameLayout) findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        dataListHelp.bind(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // Image and text the helper shows when there are no records to display.
        dataListHelp.setEmpty(R.mipmap.ic_mine_attend_empty, "~还没有人申请你为好友~");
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
        if (mAdapter == null) {
            mAdapter = new MineApplyFriendAdapter(this, mList);
            // The hide flag is true exactly when a non-zero userId extra was passed.
            mAdapter.setHide(userId != 0);
            mAdapter.setOnItemClickListener(this);
        }
        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Request body shape is {"page": n, "query": {"userId": current user id, "type": 0}}.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        Map<String, Object> query = new HashMap<>();
        query.put("userId", UserInfoBean.getUserId());
        query.put("type", 0);
        map.put("query", query);
        getPresenter().queryUserFriendPage(map);
    }

    private void refresh() {
        // Clearing the flag means an error during a refresh does not decrement page below 1.
        loadingMore = false;
        page = 1;
        initData();
    }

    private void loadMore() {
        // Example: from page 2 this sets the flag and asks for page 3; an error then returns page
        // to 2.
        loadingMore = true;
        page++;
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void queryUserFriendPage(BaseResponses<PageBean<List<AttendBean>>> responses) {
        Log.e("-=-=-=",""+ UserInfoBean.getUserId());
        loadingMore = false;
        // Removes records belonging to the current user. After each removal i is stepped back so
        // the element shifted into slot i is checked too. Example: [self, self, other]: i=0
        // removes the first, i returns to 0 and removes the second, and "other" is kept.
        for (int i = 0;i< responses.getData().getRecords().size();i++){
            if(responses.getData().getRecords().get(i).getUserId()== UserInfoBean.getUserId()){
                responses.getData().getRecords().remove(i);
                i--;
            }
        }
        // Whether anything is left after filtering, so a page made up only of the user's own
        // records counts as empty.
        dataListHelp.hide(page, responses != null && responses.getData().getRecords().size() > 0);
        // Page 1 replaces the adapter data and later pages are appended.
        if (page == 1) {
            mAdapter.refresh(responses != null ? responses.getData().getRecords() : null);
        } else {
            mAdapter.loadMore(responses != null ? responses.getData().getRecords() : null);
        }
    }

    @Override
    public void saveUserFriend(BaseResponses responses) {

    }

    @Override
    public void updateUserFriend(BaseResponses responses) {
        // On success the whole list is fetched again from page 1 instead of the affected row being
        // edited.
        if (responses.getCode() == 200) {
            refresh();
        }
    }

    @Override
    public void deleteUserFriend(BaseResponses responses) {

    }

    @Override
    public void queryUserFriendList(BaseResponses<List<AttendBean>> responses) {
    }

    @Override
    public void error(String errorMsg) {
        dataListHelp.showError(page);
        // Only a failed load-more rolls the page back. Errors from a refresh or from accept/refuse
        // leave page as it is.
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {

    }


    @Override
    public void onItemChildClick(View view, ViewHolder holder, final int position) {
        // Each button opens a confirmation dialog. The position is captured as final at tap time,
        // and the request is sent only when the user confirms.
        switch (view.getId()) {
            case R.id.itemInvite:
                DialogUitl.showSimpleDialog(this, "确定通过该好友请求？", new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        changeAttend(position);
                    }
                });

                break;
            case R.id.itemRefuse:
                DialogUitl.showSimpleDialog(this, "确定拒绝该好友请求？", new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        changeRefuse(position);
                    }
                });
                break;
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    private int clickPosition = -1;

    /**
     * Sends the tapped request's id with type 1; changeRefuse sends type 2. The presenter's reply
     * arrives in updateUserFriend.
     */
    private void changeAttend(int clickPosition) {
        this.clickPosition = clickPosition;
        Map<String, Object> map = new HashMap<>();
        // The item is read through the adapter's data at the position captured when the button was
        // tapped.
        map.put("id", mAdapter.getDatas().get(clickPosition).getId());
        map.put("type", 1);
        getPresenter().updateUserFriend(map);
    }

    private void changeRefuse(int clickPosition) {
        this.clickPosition = clickPosition;
        Map<String, Object> map = new HashMap<>();
        map.put("id", mAdapter.getDatas().get(clickPosition).getId());
        map.put("type", 2);
        getPresenter().updateUserFriend(map);
    }
}
