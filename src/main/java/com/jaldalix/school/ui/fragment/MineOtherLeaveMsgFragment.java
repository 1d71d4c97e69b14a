/*
 * Shows a paged message board for the user id passed as the "position" argument, where 0 stands
 * for the signed-in user, and lets new messages and reply counts arrive through EventBus. The
 * refresh, load-more and retry paths set page and call initData, which sends the query to the
 * presenter; queryUserLeaveMessagePage replaces or extends the list, and error rolls page back
 * when loadingMore marks a failed load-more. A SendLeaveMsgEvent posts a message through
 * sendComments, and a successful save adds it to the adapter with the signed-in user's name and
 * image. A LeaveMsgReplayEvent updates one row's reply count; registration happens in initView and
 * ends in onDestroy.
 */
package com.jaldalix.school.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.jaldalix.school.adapter.MineOtherCommentsAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.LeaveMsgBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.event.LeaveMsgReplayEvent;
import com.jaldalix.school.event.SendLeaveMsgEvent;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.MineOtherLeaveMsgContract;
import com.jaldalix.school.mvp.presenter.MineOtherLeaveMsgPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.LeaveMsgReplayActivity;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.KeyBoardUtils;
import com.jaldalix.school.widget.OffsetLinearLayoutManager;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineOtherLeaveMsgFragment extends BaseMvpLazyFragment<MineOtherLeaveMsgContract.View, MineOtherLeaveMsgContract.Presenter> implements MineOtherLeaveMsgContract.View, MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsFooter mFooter;
    private ClassicsHeader mHeader;
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    private RecyclerView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected MineOtherCommentsAdapter mAdapter;
    protected List<LeaveMsgBean> mList = new ArrayList<>();
    private DataListHelp dataListHelp = new DataListHelp();
    private int page = 1;
    /**
     * True from loadMore until a response or error arrives; error only lowers page while it is
     * set, so a failed refresh keeps page at 1.
     */
    private boolean loadingMore;


    /**
     * The id is kept in the arguments and read again on every initData, so it survives fragment
     * recreation.
     */
    public static MineOtherLeaveMsgFragment getInstance(int position) {
        MineOtherLeaveMsgFragment buyEquipmentFragment = new MineOtherLeaveMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);

        buyEquipmentFragment.setArguments(bundle);
        return buyEquipmentFragment;
    }

    @Override
    public MineOtherLeaveMsgContract.Presenter createPresenter() {
        return new MineOtherLeaveMsgPresenter(mContext);
    }

    @Override
    public MineOtherLeaveMsgContract.View createView() {
        return this;
    }

    @Override
    public void initView(View view) {
        // Registers the @Subscribe handlers below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = view.findViewById(R.id.no_data_container);
        mLoadFailureView = view.findViewById(R.id.load_failure);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        dataListHelp.bind(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadMore();
            }
        });
        initAdapter();
    }


    private void initAdapter() {
        getArguments().getInt("position", 0);
        // The adapter is built only once and reused if the view is rebuilt, keeping mList's rows,
        // while the layout manager is made anew for each new RecyclerView.
        if (mAdapter == null) {
            mAdapter = new MineOtherCommentsAdapter(getActivity(), mList);
            mAdapter.setOnItemClickListener(this);
        }
        mLinearLayoutManager = new OffsetLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // userId is set here, so sendComments depends on initData having run at least once. Before
        // that it posts to the signed-in user's own board.
        userId = getArguments().getInt("position", 0);
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> query = new HashMap<>();
        map.put("page", page);
        // 0 falls back to the signed-in user's id, here and in sendComments.
        query.put("adverseUid", userId == 0 ? UserInfoBean.getUserId() : userId);
        map.put("query", query);
        getPresenter().queryUserLeaveMessagePage(map);
    }

    private void refresh() {
        loadingMore = false;
        page = 1;
        initData();
    }

    private void loadMore() {
        loadingMore = true;
        page += 1;
        initData();
    }


    /**
     * Runs on the main thread, so the request is sent from there, addressed to the board whose
     * userId initData last set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SendLeaveMsgEvent(SendLeaveMsgEvent sendLeaveMsgEvent) {
        sendComments(sendLeaveMsgEvent.content);
    }


    @Override
    public void queryUserLeaveMessagePage(BaseResponses<PageBean<List<LeaveMsgBean>>> listBaseResponses) {
        loadingMore = false;
        // Shows content only when the code is 200 and there is at least one record; the list is
        // still updated below whenever records are present, whatever the code. For example, page 2
        // with code 200 and no records gives hide(2, false) and an empty append.
        dataListHelp.hide(page, listBaseResponses != null && listBaseResponses.getCode() == 200 && listBaseResponses.getData() != null && listBaseResponses.getData().getRecords() != null && listBaseResponses.getData().getRecords().size() > 0);
        if (listBaseResponses != null && listBaseResponses.getData() != null && listBaseResponses.getData().getRecords() != null) {
            if (page == 1) {
                mAdapter.refresh(listBaseResponses.getData().getRecords());
            } else {
                mAdapter.loadMore(listBaseResponses.getData().getRecords());
            }
        }
    }

    @Override
    public void saveUserLeaveMessage(BaseResponses<LeaveMsgBean> listBaseResponses) {
        // Non-200 saves change nothing on screen. On success, the list is shown as non-empty, and
        // the saved record gets the signed-in user's nickname and image before the adapter adds
        // it.
        if (listBaseResponses.getCode() == 200) {
            dataListHelp.hide(page, true);
            listBaseResponses.getData().setNickName(UserInfoBean.getUserInfoBean().getUserInfo().getNickname());
            listBaseResponses.getData().setUserImage(UserInfoBean.getUserInfoBean().getUserInfo().getImageUrl());
            mAdapter.addComment(listBaseResponses.getData());
        }
    }


    @Override
    public void queryLeaveMessageReplyPage(BaseResponses<PageBean<List<LeaveMsgBean>>> listBaseResponses) {

    }

    @Override
    public void saveLeaveMessageReply(BaseResponses<LeaveMsgBean> listBaseResponses) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LeaveMsgReplayEvent(LeaveMsgReplayEvent leaveMsgReplayEvent) {
        // An id or count of 0 is ignored, so this path never sets a reply count to 0.
        if (leaveMsgReplayEvent.id == 0 || leaveMsgReplayEvent.count == 0) {
            return;
        }
        // Only the first row with a matching id is updated and redrawn; if no row matches, nothing
        // happens.
        for (int i = 0; i < mList.size(); i++) {
            if (leaveMsgReplayEvent.id == mList.get(i).getId()) {
                mList.get(i).setReplyCount(leaveMsgReplayEvent.count);
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void error(String message) {
        // For example, a load-more to page 2 that fails sets page back to 1, so the next load-more
        // asks for page 2 again.
        dataListHelp.showError(page);
        if (loadingMore) {
            loadingMore = false;
            page -= 1;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return this.bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_other_comments;
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
    }


    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        switch (view.getId()) {
            // The tapped message and 0 are passed to the reply screen; its answer comes back as a
            // LeaveMsgReplayEvent.
            case R.id.itemReplay:
                LeaveMsgReplayActivity.forward(getActivity(), mList.get(position), 0);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }


    private KeyBoardUtils keyBoardUtils;
    private LinearLayout inputLayout, commentsLayout;
    private TextView inputTv, sendTv;
    private EditText inputEt;
    private int userId;

    private int clickPosition = -1;


    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }


    /**
     * userId in the map is always the sender, the signed-in user, and adverseUid is the board
     * owner. Viewing user 42 gives {userId=me, adverseUid=42}; on one's own board, with position
     * 0, both are the signed-in id.
     */
    private void sendComments(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoBean.getUserId());
        map.put("adverseUid", userId == 0 ? UserInfoBean.getUserId() : userId);
        map.put("content", content);
        getPresenter().saveUserLeaveMessage(map);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in initView, so the events stop once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }



    /**
     * The framework recreates fragments through a public no-argument constructor, which is why the
     * board id travels in the arguments and not as a constructor parameter.
     */
    public MineOtherLeaveMsgFragment() {
        keyBoardUtils = KeyBoardUtils.get();
    }



}
