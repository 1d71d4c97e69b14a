/*
 * Shows a paged list of followers, either of the signed-in user or of the user whose id was passed
 * in the intent, and lets the viewer follow one of them back. refresh and loadMore set page and
 * call initData, which asks the presenter for ten records per page. The answer comes back through
 * queryUserAttentionPage or error. Tapping a row's follow control opens a confirmation dialog, and
 * confirming goes through changeAttend. The position tapped is kept in clickPosition so that
 * saveUserAttention can update that row.
 */
package com.jaldalix.school.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.MineFansAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineAttendContract;
import com.jaldalix.school.mvp.presenter.MineAttendPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.widget.BotDialog;
import com.jaldalix.school.widget.OffsetLinearLayoutManager;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFansActivity extends BaseMvpActivity<MineAttendContract.View, MineAttendContract.Presenter> implements MineAttendContract.View, MultiItemTypeAdapter.OnItemClickListener {

    public static void forward(Context content) {
        content.startActivity(new Intent(content, MineFansActivity.class));
    }

    /**
     * Passing a userId shows that user's followers; the other forward leaves the extra out, which
     * initView reads as 0.
     */
    public static void forward(Context content, int userId) {
        Intent intent = new Intent(content, MineFansActivity.class);
        intent.putExtra("userId", userId);
        content.startActivity(intent);
    }

    protected LinearLayoutManager mLinearLayoutManager;
    protected List<AttendBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MineFansAdapter mAdapter;
    private DataListHelp dataListHelp = new DataListHelp();
    protected BotDialog dialog;
    /**
     * 0 means the signed-in user; any other value is the user whose followers are listed.
     */
    private int userId;

    @Override
    public MineAttendContract.Presenter createPresenter() {
        return new MineAttendPresenter(this);
    }

    @Override
    public MineAttendContract.View createView() {
        return this;
    }

    private int page = 1;
    private int clickPosition = -1;
    /**
     * True from the moment initData sends a request until its answer or error arrives; error uses
     * it to decide whether to undo a page advance.
     */
    private boolean pageLoading;

    @Override
    public void initView() {
        // The title says "我的粉丝" both when no id was passed and when the passed id is the signed-in
        // user's own id.
        userId = getIntent().getIntExtra("userId", 0);
        if (userId == 0 || userId == UserInfoBean.getUserId()) {
            setTitle(R.id.titleTv, "我的粉丝");
        } else {
            setTitle(R.id.titleTv, "TA的粉丝");
        }
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        dataListHelp.bind(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        dataListHelp.setEmpty(R.mipmap.ic_mine_attend_empty, "~还没有人关注你哦~");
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
            mAdapter = new MineFansAdapter(this, mList);
            // This depends only on whether an id was passed, so passing one's own id still sets
            // the flag to true.
            mAdapter.setHide(userId != 0);
            mAdapter.setOnItemClickListener(this);
        }
        // Kept in a protected field, so subclasses can reach the layout manager.
        mLinearLayoutManager = new OffsetLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * Sends {"limit": 10, "page": page, "query": {"followerUid": id, "type": 3}}, using the
     * signed-in user's id when userId is 0; refresh and loadMore call this directly.
     */
    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("limit", 10);
        map.put("page", page);

        Map<String, Object> query = new HashMap<>();
        query.put("followerUid", userId == 0 ? UserInfoBean.getUserId() : userId);
        query.put("type", 3);
        map.put("query", query);
        pageLoading = true;
        getPresenter().queryUserAttentionPage(map);
    }

    /**
     * 刷新
     */
    private void refresh() {
        page = 1;
        initData();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        page += 1;
        initData();
    }


    /**
     * Page 1 replaces the adapter's rows and later pages append, so page must not change while the
     * request is pending.
     */
    @Override
    public void queryUserAttentionPage(BaseResponses<PageBean<List<AttendBean>>> bean) {
        pageLoading = false;
        // Only the response is null-checked here; an empty records list counts as no data for the
        // empty or end-of-list view.
        dataListHelp.hide(page, bean != null && bean.getData().getRecords().size() > 0);
        if (page == 1) {
            mAdapter.refresh(bean != null ? bean.getData().getRecords() : null);
        } else {
            mAdapter.loadMore(bean != null ? bean.getData().getRecords() : null);
        }
    }

    /**
     * On code 200 only the tapped row is marked with isAttention "0" and redrawn; any other code
     * shows the server message as a toast.
     */
    @Override
    public void saveUserAttention(BaseResponses bean) {
        if (bean.getCode() == 200) {
            mAdapter.getDatas().get(clickPosition).setIsAttention("0");
            mAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(bean.getMsg());
        }
    }

    @Override
    public void error(String code) {
        dataListHelp.showError(page);
        // Only a failed later page is undone: with page 2 pending, page goes back to 1 so the next
        // load-more asks for page 2 again.
        if (pageLoading && page > 1) {
            page -= 1;
        }
        pageLoading = false;
    }


    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_black_list;
    }

    /**
     * Row taps do nothing; all navigation and follow actions come from the child views handled in
     * onItemChildClick.
     */
    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    /**
     * The title opens AskHimDetailActivity and the avatar opens MineOtherActivity, both with the
     * row's userId taken from mList.
     */
    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        switch (view.getId()) {
            case R.id.itemTitle:
                AskHimDetailActivity.forward(this, mList.get(position).getUserId());
                break;
            case R.id.itemInvite:
                Log.e("MineAttendActivity", "position" + position);
                // The follow request is only sent after the user confirms in the dialog.
                DialogUitl.showSimpleDialog(this, "确定关注TA了吗？", new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        changeAttend(position);
                    }
                });
                break;
            case R.id.itemIcon:
                MineOtherActivity.forward(this, mList.get(position).getUserId());
                break;
        }
    }

    /**
     * clickPosition is stored before the request because saveUserAttention reads it to find the
     * row. A second confirm before the first answer arrives moves it to the newer row.
     */
    private void changeAttend(int position) {
        clickPosition = position;
        Map<String, Object> map = new HashMap<>();
        map.put("followerUid", UserInfoBean.getUserId());
        // The followed user is the row's followerUid, and the follower is always the signed-in
        // user, even when viewing someone else's list.
        map.put("befocusedUid", mAdapter.getDatas().get(clickPosition).getFollowerUid());
        map.put("isAttention", "0");
        getPresenter().saveUserAttention(map);
    }
}
