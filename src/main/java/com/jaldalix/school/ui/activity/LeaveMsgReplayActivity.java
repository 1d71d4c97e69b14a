/*
 * Shows one leave message with its replies as a paged list and lets the user reply either to the
 * message or to a listed reply. initData puts the message in row 0 on page 1 and asks
 * MineOtherLeaveMsgPresenter for that page of replies, which queryLeaveMessageReplyPage appends;
 * pull-up loading moves page forward and error moves it back. Tapping inputTv or a row's reply
 * button swaps the comments bar for the input bar and remembers the target in postion, which
 * sendComments reads. A saved reply is added to the adapter, raises the reply count and is
 * announced on EventBus; touches outside the input bar or a hidden keyboard swap the bars back.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.LeaveMsgReplayAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.LeaveMsgBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.event.LeaveMsgReplayEvent;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineOtherLeaveMsgContract;
import com.jaldalix.school.mvp.presenter.MineOtherLeaveMsgPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.KeyBoardUtils;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.utils.ait.AtTextWatcher;
import com.jaldalix.school.widget.BotDialog;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论回复2
 */

public class LeaveMsgReplayActivity extends BaseMvpActivity<MineOtherLeaveMsgContract.View, MineOtherLeaveMsgContract.Presenter> implements
        MineOtherLeaveMsgContract.View, MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener, KeyBoardUtils.OnKeyboardStateChangeListener {
    protected LinearLayoutManager mLinearLayoutManager;
    LeaveMsgBean commentBean;
    private int type;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private View mRoot;
    private List<LeaveMsgBean> mList = new ArrayList<>();
    private ImageView mBg;
    private BotDialog dialog;
    private LeaveMsgReplayAdapter adapter;
    private TextView titleTv;
    private TextView inputTv;
    private LinearLayout commentsLayout;
    private EditText inputEt;
    private TextView sendTv;
    private LinearLayout inputLayout;
    private KeyBoardUtils keyBoardUtils = KeyBoardUtils.get();
    private int page = 1;
    /**
     * loadingMore is true only while a pull-up page is in flight, so error knows whether page must
     * be stepped back.
     */
    private boolean loadingMore;
    /**
     * postion is -1 when replying to the message itself, otherwise the row of the reply being
     * answered; the two open paths set it and sendComments reads it.
     */
    private int postion = -1;
    private AtTextWatcher atTextWatcher;
    private EditText editText;
    private DataListHelp dataListHelp = new DataListHelp();

    public static void forward(Context context, LeaveMsgBean commentBean, int type) {
        Intent intent = new Intent(context, LeaveMsgReplayActivity.class);
        intent.putExtra("bean", commentBean);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public MineOtherLeaveMsgContract.Presenter createPresenter() {
        return new MineOtherLeaveMsgPresenter(this);
    }

    @Override
    public MineOtherLeaveMsgContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comments_replay;
    }

    @Override
    public void initView() {
        // Missing extras leave commentBean null and type 0; type is passed on to the adapter.
        commentBean = getIntent() != null ? getIntent().getParcelableExtra("bean") : null;
        type = getIntent() != null ? getIntent().getIntExtra("type", 0) : 0;
        // The window is stretched to full size, and finish plays a bottom-out exit, so the screen
        // acts as a full-height sheet.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setBackBtn(R.id.backBtn);
        setTitle(R.id.titleTv, "0条回复");
        titleTv = findViewById(R.id.titleTv);
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        // Pull-down refresh is turned off, so refresh is reached only through the dataListHelp
        // retry view; pull-up load more remains.
        mSmartRefreshLayout.setEnableRefresh(false);

        mRoot = findViewById(R.id.root);
        mRecyclerView = findViewById(R.id.recyclerView);
        dataListHelp.bind(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        inputTv = findViewById(R.id.inputTv);
        commentsLayout = findViewById(R.id.commentsLayout);
        inputEt = findViewById(R.id.inputEt);
        sendTv = findViewById(R.id.sendTv);
        inputLayout = findViewById(R.id.inputLayout);
        // The watcher colours @ mentions in inputEt; onItemChildClick uses it to insert the
        // nickname of the reply being answered.
        atTextWatcher = new AtTextWatcher(inputEt, getResources().getColor(R.color.color_4659A7), null);
        inputEt.addTextChangedListener(atTextWatcher);

        inputTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        adapter = new LeaveMsgReplayAdapter(this, mList);
        adapter.setType(type);

        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // keyBoardUtils reports the keyboard showing and hiding to onKeyboardStateChange and is
        // released in onDestroy.
        keyBoardUtils.init(this, getWindow().getDecorView(), this);
        Log.e("CommentsReplayActivity", "  type=" + type);
    }

    private void refresh() {
        loadingMore = false;
        // Resetting page to 1 makes initData clear the list and put the message back in row 0.
        page = 1;
        initData();
    }

    private void loadMore() {
        loadingMore = true;
        // page is raised before the request, and error lowers it again if the request fails.
        page++;
        initData();
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.bot_dialog_out);
    }

    @Override
    public void initData() {
        if (commentBean != null) {
            // The message is marked with resType 1 before it is placed in row 0, ahead of its
            // replies.
            commentBean.setResType(1);
            // Only page 1 clears the list, so later pages append: page 1 gives the message plus,
            // say, ten replies in rows 1 to 10, and page 2 adds its replies after row 10.
            if (page == 1) {
                mList.clear();
                mList.add(commentBean);
            }
            titleTv.setText(commentBean.getReplyCount() + "条回复");
            adapter.notifyDataSetChanged();
        }

        // The request body nests the message id as cpid under query, next to the page number.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        Log.e("CommentsReplayActivity", "CommentsReplayActivity 33=" + commentBean);
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("cpid", commentBean.getId());
        map.put("query", parameter);
        getPresenter().queryLeaveMessageReplyPage(map);
    }

    @Override
    public void queryUserLeaveMessagePage(BaseResponses<PageBean<List<LeaveMsgBean>>> responses) {

    }

    @Override
    public void saveUserLeaveMessage(BaseResponses responses) {

    }

    @Override
    public void queryLeaveMessageReplyPage(BaseResponses<PageBean<List<LeaveMsgBean>>> responses) {
        loadingMore = false;
        // hide is given true whatever the response holds, and records are appended without
        // checking for duplicates.
        dataListHelp.hide(page, true);
        Log.e("LeaveMsgReplayActivity", "CommentsReplayActivity 11=" + mList.size());
        if (responses.getData() != null) {
            if (responses.getData().getRecords() != null) {
                mList.addAll(responses.getData().getRecords());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void saveLeaveMessageReply(BaseResponses<LeaveMsgBean> responses) {
        if (responses.getCode() == 200) {
            dataListHelp.hide(page, true);
            // The saved reply is given the current user's nickname and avatar before it is added,
            // so the new row shows its author.
            responses.getData().setNickName(UserInfoBean.getUserInfoBean().getUserInfo().getNickname());
            responses.getData().setUserImage(UserInfoBean.getUserInfoBean().getUserInfo().getImageUrl());
            adapter.addComment(responses.getData());
            if (commentBean != null) {
                int count = commentBean.getReplyCount() + 1;
                commentBean.setReplyCount(count);
                titleTv.setText(count + "条回复");
            }
            // The event carries the message id and the new reply count for any subscriber that
            // shows the same count.
            EventBus.getDefault().post(new LeaveMsgReplayEvent(commentBean.getId(), commentBean.getReplyCount()));
        }
    }

    @Override
    public void error(String msg) {
        dataListHelp.showError(page);
        // Only a failed pull-up rolls page back; if page 2 fails, page returns to 1 and the next
        // pull asks for 2 again.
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
    public void onItemClick(View view, ViewHolder holder, int postion) {
        Log.e("VideoDetailActivity", "onItemClick position=" + postion);
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int postion) {
        Log.e("VideoDetailActivity", "onItemChildClick position=" + postion);
        switch (view.getId()) {
            case R.id.itemReplay:
                inputEt.setText("");
                // this.postion stores the tapped row in the field that sendComments later reads.
                this.postion = postion;
                // The input is cleared first, so it then holds just the inserted mention of the
                // row's nickname, tied to its adverseUid.
                atTextWatcher.insertTextForAtIndex(mList.get(postion).getNickName(), mList.get(postion).getAdverseUid());
                commentsLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                keyBoardUtils.showSoftInput(this, inputEt);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int postion) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.inputTv:
                inputEt.setText("");
                inputEt.setHint("请填写你的回复");
                // -1 marks a reply to the message itself and drops any row chosen earlier.
                postion = -1;
                commentsLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                keyBoardUtils.showSoftInput(this, inputEt);
                break;
            case R.id.sendTv:
                sendComments(postion);
                break;
        }
    }

    /**
     * 发评论或者回复
     * 如果reply==-1，则直接回复该留言；否则回复列表中对应位置的用户
     */
    private void sendComments(int reply) {
        if (StringUtils.isEmpty(inputEt.getText().toString())) {
            ToastUtils.show("请输入回复内容");
        } else {
            Map<String, Object> map = new HashMap();
            // For a row reply, the reply is filed under the same message cpid, superiorUid is that
            // row's userId, and each @nickname is cut from the text: with nickname Bo, "@Bo hello"
            // becomes " hello" with its leading space kept.
            if (reply != -1) {
                map.put("cpid", this.commentBean.getId());
                map.put("superiorUid", mList.get(postion).getUserId());//被回复人id
                map.put("userId", UserInfoBean.getUserId());//评论者id
                map.put("content", inputEt.getText().toString().replace("@" + mList.get(postion).getNickName(), ""));
                map.put("remark", mList.get(postion).getNickName());//被回复人昵称
            } else {
                // A direct reply targets the message's own author and sends the text unchanged,
                // with no remark.
                map.put("cpid", this.commentBean.getId());
                map.put("superiorUid", this.commentBean.getUserId());//被回复人id
                map.put("userId", UserInfoBean.getUserId());//评论者id
                map.put("content", inputEt.getText().toString());
            }
            getPresenter().saveLeaveMessageReply(map);
            // The input bar closes at once, before the server answers; the typed text stays in
            // inputEt until the next open clears it.
            keyBoardUtils.hideSoftInput(this, inputEt);
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs on every touch event before the view tree gets it; since super is still called
        // afterwards, a click handler that shows the input bar runs after this hide and wins.
        if (!isTouchPointInView(inputLayout, ev)) {
            inputEt.clearFocus();
            keyBoardUtils.hideSoftInput(this, inputEt);
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击的点是否落在view上面,落在该view上面返回true,false表示落在该view外部
     */
    private boolean isTouchPointInView(View view, MotionEvent ev) {
        // A null view counts as outside, so the input bar is hidden.
        if (view == null) {
            return false;
        }
        // Raw coordinates are screen based, matching getLocationOnScreen; edges count as inside,
        // so with the bar at top 1800 and height 150, y of 1950 is inside and 1951 is outside.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    @Override
    public void onKeyboardStateChange(boolean isShow, int keyBoardHeight) {
        // Hiding the keyboard, for example with Back, restores the comments bar; the height is not
        // used.
        if (!isShow) {
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyBoardUtils != null) {
            keyBoardUtils.release();
        }
    }
}
