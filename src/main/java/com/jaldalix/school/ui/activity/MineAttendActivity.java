/*
 * Shows a paged list of the users a given person follows, twenty per page, with pull-to-refresh,
 * load-more and unfollow. refresh and loadMore set page and loadingMore, then initData sends the
 * query to the presenter. The presenter answers through queryUserAttentionPage or error, which
 * read those same fields to replace or append rows, or to roll the page back. Unfollowing goes
 * tap, confirm dialog, changeAttend, then saveUserAttention, so clickPosition carries the row
 * across the request. With no userId extra the list is built for the logged-in user.
 */
package com.jaldalix.school.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.MineAttendAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.event.RefreshAttendEvent;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineAttendContract;
import com.jaldalix.school.mvp.presenter.MineAttendPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.widget.BotDialog;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 关注列表
 */
public class MineAttendActivity extends BaseMvpActivity<MineAttendContract.View, MineAttendContract.Presenter> implements MineAttendContract.View, View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    private RecyclerView mRecyclerView;
    protected BotDialog dialog;
    /**
     * Backing list handed to the adapter; onItemChildClick and saveUserAttention index into it by
     * adapter position.
     */
    protected List<AttendBean> mList = new ArrayList<>();
    private MineAttendAdapter mAdapter;
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * One-based number of the page last requested; refresh resets it to 1 and loadMore increments
     * it before the request goes out.
     */
    private int page = 1;
    /**
     * Row of the pending unfollow request; -1 before the first one.
     */
    private int clickPosition = -1;
    /**
     * True only while a load-more request is in flight, so error knows whether to undo the page
     * increment.
     */
    private boolean loadingMore;
    private int userId;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MineAttendActivity.class));
    }

    public static void forward(Context context, int id) {
        Intent intent = new Intent(context, MineAttendActivity.class);
        intent.putExtra("userId", id);
        context.startActivity(intent);
    }

    @Override
    public MineAttendContract.Presenter createPresenter() {
        return new MineAttendPresenter(this);
    }

    @Override
    public void initView() {
        // 0 is the default when no "userId" extra was passed, and initData then uses the logged-in
        // user's id.
        userId = getIntent().getIntExtra("userId", 0);
        // The own-list title is used when no id was given or the given id equals the logged-in
        // user's; any other id gets the other-person title.
        if (userId == 0 || userId == UserInfoBean.getUserId()) {
            setTitle(R.id.titleTv, "我的关注");
        } else {
            setTitle(R.id.titleTv, "TA的关注");
        }
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Load more is not offered while the rows don't fill the screen, and the footer follows
        // the last row once no more data is flagged.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The retry click bound here restarts from page 1 rather than repeating the failed page.
        dataListHelp.bind(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        dataListHelp.setEmpty(R.mipmap.ic_mine_attend_empty, "~还没有人关注你哦~");
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new MineAttendAdapter(MineAttendActivity.this, mList);
            // Passes true whenever an id extra was supplied, even if it is the logged-in user's
            // own id.
            mAdapter.setHide(userId != 0);
            mAdapter.setOnItemClickListener(this);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Map<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("limit", 20);
        stringObjectHashMap.put("page", page);
        Map querys = new HashMap<>();
        // The viewed user goes in as followerUid; with userId 0 the logged-in user's id is sent
        // instead. type is always 0.
        querys.put("followerUid", userId == 0 ? UserInfoBean.getUserId() : userId);
        querys.put("type", 0);
        stringObjectHashMap.put("query", querys);
        // The result arrives later in queryUserAttentionPage or error, and both read page as it
        // stands at that moment.
        getPresenter().queryUserAttentionPage(stringObjectHashMap);
    }

    private void refresh() {
        loadingMore = false;
        page = 1;
        initData();
    }

    private void loadMore() {
        loadingMore = true;
        // Example: with pages 1 and 2 shown, page becomes 3 here; if that request fails, error
        // drops it back to 2 so the next pull asks for 3 again.
        page++;
        initData();
    }

    @Override
    public void queryUserAttentionPage(BaseResponses<PageBean<List<AttendBean>>> response) {
        loadingMore = false;
        // hasData is true only for a non-null response whose records list has at least one entry.
        dataListHelp.hide(page, response != null && response.getData().getRecords().size() > 0);
        // Page 1 replaces the adapter rows; every later page is appended to them.
        if (page == 1) {
            mAdapter.refresh(response != null ? response.getData().getRecords() : null);
        } else{
            mAdapter.loadMore(response != null ? response.getData().getRecords() : null);
        }
    }

    @Override
    public void saveUserAttention(BaseResponses responses) {
        // Only code 200 counts as success; any other code shows the server message and leaves the
        // row in place.
        if (responses.getCode() == 200) {
            // Relies on clickPosition set by changeAttend; it must still point at the row the
            // confirm dialog was opened for. The user id is read before the row goes.
            int unfollowed = mList.get(clickPosition).getUserId();
            mAdapter.remove(clickPosition);
            // Posted on the default EventBus with the unfollowed user's id and the flag "1".
            EventBus.getDefault().post(new RefreshAttendEvent(unfollowed, "1"));
        } else {
            ToastUtils.show(responses.getMsg());
        }
    }

    @Override
    public void error(String msg) {
        // Called before the rollback, so it receives the number of the page that failed.
        dataListHelp.showError(page);
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenter streams bound through this are cut off at onDestroy, so no result is delivered
        // to a destroyed activity.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        int i = view.getId();
        if (i == R.id.itemIcon) {//详情
            MineOtherActivity.forward(MineAttendActivity.this, mList.get(position).getUserId());
        } else if (i == R.id.itemInvite) {//取消关注
            Log.e("MineAttendActivity", "position" + position);
            // position is captured when the button is tapped and used unchanged once the user
            // confirms.
            DialogUitl.showSimpleDialog(MineAttendActivity.this, "确定不关注TA了吗？", new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    changeAttend(position);
                }
            });
        } else if (i == R.id.itemTitle) {

            AskHimDetailActivity.forward(MineAttendActivity.this, mList.get(position).getUserId());
        }
    }

    private void changeAttend(int position) {
        clickPosition = position;
        Map<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("followerUid", UserInfoBean.getUserId());
        // The followed user's id comes from the adapter's data at the tapped position; isAttention
        // is sent as the fixed value 1.
        stringObjectHashMap.put("befocusedUid", mAdapter.getDatas().get(position).getBefocusedUid());
        stringObjectHashMap.put("isAttention", 1);
        getPresenter().saveUserAttention(stringObjectHashMap);
    }

    @Override
    public MineAttendContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_black_list;
    }
}
