/*
 * Shows one answer with its comment list and a bottom bar for commenting, liking, collecting and
 * sharing, and keeps these in step with the server. initData asks the presenter for the answer
 * detail, and queryAnswerDetailInfo stores the result, hands it to the adapter and fills the bar
 * counters. Later comment pages come from initComData and land in queryIssueCommentPage. Each user
 * action builds a request map, and the presenter's matching callback updates the views. The fields
 * page, loadingMore and clickPosition link each request to its response. EventBus events from
 * other screens patch rows in place, from registration in initView until onDestroy.
 */
package com.jaldalix.school.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.help.CustomMessage;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.AnswerDetailAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.AnswerDetailBean;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.event.AskHimBrowerEvent;
import com.jaldalix.school.event.RefreshAttendEvent;
import com.jaldalix.school.event.RefreshLikeEvent;
import com.jaldalix.school.event.RefreshReplyEvent;
import com.jaldalix.school.event.RefreshVideoRewardEvent;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.AnswerDetailContract;
import com.jaldalix.school.mvp.presenter.AnswerDetailPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.KeyBoardUtils;
import com.jaldalix.school.utils.SendCustomImUtils;
import com.jaldalix.school.utils.ShareSDKUtils;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.video.TopSmoothScroller;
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
 * Serves as its own MVP view, as the adapter's item listener, as the click listener for the bar
 * buttons and as the keyboard state listener, so every callback runs on this one instance.
 */
public class AnswerDetailActivity extends BaseMvpActivity<AnswerDetailContract.View, AnswerDetailContract.Presenter> implements AnswerDetailContract.View, MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener, KeyBoardUtils.OnKeyboardStateChangeListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * The same list instance is handed to AnswerDetailAdapter, so clearing or adding here changes
     * the adapter's data directly and must be followed by a notify call.
     */
    private List<CommentBean> mList = new ArrayList<>();
    private AnswerDetailAdapter mAdapter;
    private View mRoot;
    private ImageView mBg;
    /**
     * Built on the first showShareDialog call and shown again on later calls, so its listeners are
     * attached only once.
     */
    private BotDialog dialog;
    private EditText editText, inputEt;
    private TextView inputTv, commentsTv, collectTv, likeTv, sendTv;
    private LinearLayout commentsLayout, inputLayout;

    /**
     * Comment page number, starting at 1; page 1 replaces the list and any higher page is
     * appended.
     */
    private int page = 1;
    /**
     * True only while a load-more request is in flight; error(String) reads it to decide whether
     * to step page back.
     */
    private boolean loadingMore;
    /**
     * Shows empty and error states for a given page; its retry click runs refresh().
     */
    private DataListHelp dataListHelp = new DataListHelp();
    private AnswerDetailBean answerDetailBean;
    private boolean isShowComment;
    /**
     * Read from the intent extras in initData, -1 when absent; neither forward method puts a
     * userId extra.
     */
    private int userId, id;
    /**
     * Row index of the comment whose like request is pending, or -1 when none is.
     */
    private int clickPosition = -1;

    @Override
    public void initView() {
        // Must be matched by the unregister in onDestroy; every @Subscribe method here runs on the
        // main thread.
        EventBus.getDefault().register(this);
        // Set by forward(context, id, true); when true, the detail load scrolls to the comment
        // section.
        isShowComment = getIntent().getBooleanExtra("isShow", false);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.moreIv).setOnClickListener(this);
        mRoot = findViewById(R.id.root);
        mRecyclerView = findViewById(R.id.recyclerView);

        inputTv = findViewById(R.id.inputTv);
        commentsTv = findViewById(R.id.commentsTv);
        collectTv = findViewById(R.id.collectTv);
        likeTv = findViewById(R.id.likeTv);
        commentsLayout = findViewById(R.id.commentsLayout);
        inputEt = findViewById(R.id.inputEt);
        sendTv = findViewById(R.id.sendTv);
        inputLayout = findViewById(R.id.inputLayout);

        inputTv.setOnClickListener(this);
        commentsTv.setOnClickListener(this);
        collectTv.setOnClickListener(this);
        likeTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);

        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Load-more stays off while the list does not fill the screen, and the footer stays under
        // the last row once there is no more data.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        // The retry view in the empty or error state reloads from page 1.
        dataListHelp.bind(this, new View.OnClickListener() {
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

        mLinearLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new AnswerDetailAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // keyBoardUtils is set by its field initializer when the instance is built, so it is ready
        // here even though it is declared lower down.
        keyBoardUtils.init(this, getWindow().getDecorView(), this);
    }

    /**
     * Resets paging and reloads only the answer detail; the comment list is not requested from
     * here.
     */
    private void refresh() {
        loadingMore = false;
        page = 1;
        initData();
    }

    /**
     * The page is increased before the request, and a failed request takes it back.
     */
    private void loadMore() {
        loadingMore = true;
        page++;
        initComData();
    }

    @Override
    public AnswerDetailContract.Presenter createPresenter() {
        return new AnswerDetailPresenter(this);
    }

    @Override
    public void initData() {
        // The extras are read again on every call, so reloads triggered by events use the same
        // answer id. The request carries the logged-in user's id, not the intent's userId.
        id = getIntent() != null ? getIntent().getIntExtra("id", -1) : -1;
        userId = getIntent() != null ? getIntent().getIntExtra("userId", -1) : -1;
        Log.e("AnswerDetailActivity", "id=" + id);
        Log.e("AnswerDetailActivity", "userId=" + userId);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("userId", UserInfoBean.getUserId());
        getPresenter().queryAnswerDetailInfo(map);
    }

    /**
     * Builds a nested paged query. For example, after the first load-more the map is page 2 plus a
     * query map holding iid = answer id, type 1 and the current user id. These local id and userId
     * variables shadow the fields.
     */
    public void initComData() {
        int userId = getIntent() != null ? getIntent().getIntExtra("userId", -1) : -1;
        int id = getIntent() != null ? getIntent().getIntExtra("id", -1) : -1;
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> query = new HashMap<String, Object>();
        map.put("page", page);
        query.put("iid", id);
        query.put("type", 1);
        query.put("userId", UserInfoBean.getUserId());
        map.put("query", query);
        getPresenter().queryIssueCommentPage(map);
    }

    @Override
    public void saveUserAttention(BaseResponses responses) {
        if (responses.isSuccess()) {
            // Flips the attention flag between "0" and "1" only once the server confirms, then
            // redraws every row.
            mAdapter.getAnswerDetailBean().setIsAttention(mAdapter.getAnswerDetailBean().getIsAttention().equals("0") ? "1" : "0");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void saveIssueComment(BaseResponses<CommentBean> responses) {
        // The returned comment lacks the author's display fields, so they are filled from the
        // logged-in user before the comment is shown.
        if (responses.getCode() == 200) {
            responses.getData().setNickName(UserInfoBean.getUserInfoBean().getUserInfo().getNickname());
            responses.getData().setUserImage(UserInfoBean.getUserInfoBean().getUserInfo().getImageUrl());
            // The list now has at least one comment, so the empty state is hidden for the current
            // page.
            dataListHelp.hide(page, true);
            mAdapter.clearEmptyType();
            mAdapter.addComment(responses.getData());
            // An empty counter stands for zero, because initViewData writes "" for zero. For
            // example, "" becomes "1" and "4" becomes "5".
            String count = commentsTv.getText().toString();
            if (!count.equals("")) {
                int current = Integer.valueOf(count);
                commentsTv.setText(String.valueOf(current + 1));
            } else {
                commentsTv.setText(String.valueOf(1));
            }
            // Lets the footer load more again after the list grew.
            mSmartRefreshLayout.resetNoMoreData();
            RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(this);
            // Scrolls so that adapter position 2 comes to the top after the new comment is added.
            smoothScroller.setTargetPosition(2);
            mLinearLayoutManager.startSmoothScroll(smoothScroller);
        }
    }

    @Override
    public void saveQaCollect(BaseResponses responses) {
        if (responses.getCode() == 200) {
            // The selection is toggled first and the count follows the new state. For example, "3"
            // with the item now selected becomes "4", "3" now deselected becomes "2", "1" now
            // deselected becomes "" (zero), and "" now selected becomes "1".
            collectTv.setSelected(!collectTv.isSelected());
            String count = collectTv.getText().toString();
            String text = "";
            int value = 0;
            if (count != null && !count.equals(""))
                value = Integer.valueOf(count);
            if (collectTv.isSelected()) {
                value += 1;
                text = value + "";
            } else if (!String.valueOf(value).equals("1")) {
                value -= 1;
                text = value + "";
            }
            collectTv.setText(text);
        }
    }

    /**
     * clickPosition is set only by changeLike(int). While it stays -1, a
     * successful response leaves the comment list untouched; the bottom-bar like already updated
     * its own counter before sending the request. The position is reset after use so a later
     * response cannot change the same row again.
     */
    @Override
    public void saveQuestPraise(BaseResponses responses) {
        // For example, a row with isPraise "1" and total 5 becomes isPraise "0" with total 6, and
        // a row with isPraise "0" and total 5 becomes "1" with total 4.
        if (responses.getCode() == 200 && clickPosition != -1) {
            String isPraise = mList.get(clickPosition).getIsPraise();
            int value = mList.get(clickPosition).getTotalPraise();
            mList.get(clickPosition).setIsPraise(isPraise.equals("0") ? "1" : "0");
            mList.get(clickPosition).setTotalPraise(isPraise.equals("0") ? value - 1 : value + 1);
            mAdapter.notifyItemChanged(clickPosition);
            clickPosition = -1;
        }
    }

    @Override
    public void queryAnswerDetailInfo(BaseResponses<AnswerDetailBean> responses) {
        // Hides the loading state and passes whether a usable detail arrived, which decides
        // between content and the empty state.
        dataListHelp.hide(page, responses != null && responses.getCode() == 200 && responses.getData() != null);
        if (responses != null && responses.getData() != null) {
            answerDetailBean = responses.getData();
            // Passes both the issue part and the whole detail bean to the adapter, which draws the
            // header rows from them.
            mAdapter.setAnswerDetailBean(answerDetailBean.getSchoolIssue(), responses.getData());
            initViewData();
        }
    }

    private void initViewData() {
        // A zero count is shown as empty text; the click handlers later parse these texts,
        // treating empty as zero.
        commentsTv.setText(answerDetailBean.getCommentList().size() > 0 ? "" + answerDetailBean.getCommentList().size() : "");
        likeTv.setText(answerDetailBean.getTotalPraise() > 0 ? "" + answerDetailBean.getTotalPraise() : "");
        // Selected mirrors isPraise "0" (and isCollect "0" below); changeLike(boolean) and
        // changeCollect derive the status they send from this selected state.
        likeTv.setSelected(answerDetailBean.getIsPraise().equals("0"));
        collectTv.setSelected(answerDetailBean.getIsCollect().equals("0"));
        collectTv.setText(answerDetailBean.getCollectionCount() > 0 ? "" + answerDetailBean.getCollectionCount() : "");
        // Runs only when the activity was opened with isShow; the comment section's start index
        // comes from the adapter.
        if (isShowComment) {
            int pos = mAdapter.getCommentIndex();
            RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(this);
            smoothScroller.setTargetPosition(pos);
            mLinearLayoutManager.startSmoothScroll(smoothScroller);
        }
    }

    @Override
    public void queryIssueCommentPage(BaseResponses<PageBean<List<CommentBean>>> responses) {
        // Cleared before the response is read, so a later error in another request does not step
        // page back.
        loadingMore = false;
        // Success here also needs at least one record, so an empty page shows the empty state for
        // that page.
        dataListHelp.hide(page, responses != null && responses.getCode() == 200 && responses.getData() != null && responses.getData().getRecords().size() > 0);
        // Page 1 replaces the whole list, and a missing response leaves it empty. Later pages are
        // appended by the adapter, which is given null when no data came back.
        if (page == 1) {
            mList.clear();
            mList.addAll(responses != null && responses.getData() != null ? responses.getData().getRecords() : new ArrayList<CommentBean>());
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.loadMore(responses != null && responses.getData() != null ? responses.getData().getRecords() : null);
        }
    }

    @Override
    public void error(String message) {
        // Shows the error state for the page that failed.
        dataListHelp.showError(page);
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Requests are disposed when the activity is destroyed, so callbacks do not arrive after
        // that.
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_detail_more;
    }

    @Override
    public AnswerDetailContract.View createView() {
        return this;
    }

    /**
     * Opens the screen without scrolling to comments, since isShow defaults to false in initView.
     */
    public static void forward(Context context, int id) {
        Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void forward(Context context, int id, boolean isShow) {
        Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isShow", isShow);
        context.startActivity(intent);
    }

    /**
     * Named after its event type; reloads the answer detail only when the event asks for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshVideoRewardEvent(RefreshVideoRewardEvent event) {
        if (event.isRefresh)
            initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshAttendEvent(RefreshAttendEvent event) {
        // Acts only once the detail is loaded and the event concerns this answer's author; only
        // the header at position 0 is redrawn.
        if (answerDetailBean != null && answerDetailBean.getAnswerUid() == event.id) {
            answerDetailBean.setIsAttention(event.isAttention);
            mAdapter.notifyItemChanged(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshReplyEvent(RefreshReplyEvent event) {
        // There is no break, so every row whose id matches gets the new reply count.
        for (int i = 0; i < mList.size(); i++) {
            if (event.id == mList.get(i).getId()) {
                mList.get(i).setCommentReplyCount(event.ReplyCount);
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshLikeEvent(RefreshLikeEvent event) {
        // Like the reply handler, it updates every matching row with the praise count and flag
        // sent by another screen.
        for (int i = 0; i < mList.size(); i++) {
            if (event.id == mList.get(i).getId()) {
                mList.get(i).setTotalPraise(event.totalPraise);
                mList.get(i).setIsPraise(event.isPraise);
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {

        Log.e("VideoDetailActivity", "onItemClick position=" + position);
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        Log.e("VideoDetailActivity", "onItemChildClick position=" + position);
        // The position is used directly as an index into mList for the comment rows.
        switch (view.getId()) {
            case R.id.itemClosed:
                // Opens the report screen with the comment id, its author uid and category 5.
                ComplaintsActivity.forward(this, mList.get(position).getId(), mList.get(position).getCommentUid(), 5);
                break;
            case R.id.itemReplay:
                CommentsReplayActivity.forward(this, mList.get(position), 2);
                break;
            case R.id.itemLike:
                changeLike(position);
                break;
            case R.id.attendTv:
                changeAttend(position);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    /**
     * Sends the opposite of the current attention state of the answer's author: "1" sends "0", and
     * any other value sends "1". saveUserAttention flips the local flag on success.
     */
    private void changeAttend(int position) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("followerUid", UserInfoBean.getUserId());
        map.put("befocusedUid", mAdapter.getAnswerDetailBean().getAnswerUid());
        map.put("isAttention", mAdapter.getAnswerDetailBean().getIsAttention().equals("1") ? "0" : "1");
        getPresenter().saveUserAttention(map);
    }

    /**
     * 评论列表 点赞
     *
     * @param position
     */
    private void changeLike(int position) {
        // Tapping like on one's own comment does nothing and sends no request.
        if (UserInfoBean.getUserId() == mList.get(position).getCommentUid())
            return;
        // Remembered so saveQuestPraise knows which row to update.
        clickPosition = position;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("praiseUid", UserInfoBean.getUserId());
        map.put("type", 3);
        map.put("answerUid", mAdapter.getDatas().get(position).getIssuerId());
        map.put("aid", mAdapter.getDatas().get(position).getId());
        // The status is the opposite of the row's current flag: "1" sends "0", and anything else
        // sends "1".
        map.put("status", mAdapter.getDatas().get(position).getIsPraise().equals("1") ? "0" : "1");
        getPresenter().saveQuestPraise(map);
    }

    private void showReplayDialog(int position) {
        if (dialog == null) {
            dialog = new BotDialog(AnswerDetailActivity.this, R.layout.video_detail_replay_layout, true, true);
            editText = dialog.getView().findViewById(R.id.inputEt);
            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keyBoardUtils.hideSoftInput(AnswerDetailActivity.this, editText);
                    dialog.dismiss();
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    keyBoardUtils.showSoftInput(AnswerDetailActivity.this, editText);
                }
            });
            dialog.show();
        } else {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the bottom bar and top bar buttons by view id.
        switch (v.getId()) {
            case R.id.backBtn:
                // Reports this answer's view count to listeners before closing, or 0 if the detail
                // never loaded.
                EventBus.getDefault().post(new AskHimBrowerEvent(id, answerDetailBean != null ? answerDetailBean.getPageView() : 0));
                finish();
                break;
            case R.id.inputTv:
                // Swaps the bar for the input row and opens the keyboard on it.
                commentsLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                keyBoardUtils.showSoftInput(AnswerDetailActivity.this, inputEt);
                break;
            case R.id.collectTv:
                // Passes the selected state from before the toggle; saveQaCollect flips it on
                // success.
                changeCollect(collectTv.isSelected());
                break;
            case R.id.likeTv:
                // Calls the boolean overload for the answer itself, which is a separate path from
                // changeLike(int) for comment rows.
                changeLike(likeTv.isSelected());
                break;
            case R.id.moreIv:
                showShareDialog();
                break;
            case R.id.sendTv:
                sendComments();
                break;
            case R.id.commentsTv:
                if (answerDetailBean != null) {
                    // Scrolls to the comment section, but only after the detail has loaded and the
                    // adapter knows that section's index.
                    int pos = mAdapter.getCommentIndex();
                    RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(this);
                    smoothScroller.setTargetPosition(pos);
                    mLinearLayoutManager.startSmoothScroll(smoothScroller);
                }
                break;
        }
    }

    /**
     * Builds the share sheet once and reuses it on later calls. Each share option takes the first
     * entry of the answer's comma-separated image list and closes the sheet after acting.
     */
    private void showShareDialog() {
        if (dialog == null) {
            dialog = new BotDialog(AnswerDetailActivity.this, R.layout.ask_share_layout, true, true);
            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.wechatTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String shareUrl[] = answerDetailBean.getImageUrl().split(",");
                    String shareImageUrl = shareUrl.length > 0 ? shareUrl[0] : "http://cdn.answers.example/user_default_image.jpg";
                    // Each share target calls the same helper, differing only in the platform name
                    // passed first.
                    ShareSDKUtils.shareToWechat(Wechat.NAME, 4, answerDetailBean.getAnswerContent(),
                            "快来看看吧", "http://www.answers.example/answer/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, shareImageUrl, null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.circleTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String shareUrl[] = answerDetailBean.getImageUrl().split(",");
                    String shareImageUrl = shareUrl.length > 0 ? shareUrl[0] : "http://cdn.answers.example/user_default_image.jpg";
                    ShareSDKUtils.shareToWechat(WechatMoments.NAME, 4, answerDetailBean.getAnswerContent(),
                            "快来看看吧", "http://www.answers.example/answer/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, shareImageUrl, null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.QQTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String shareUrl[] = answerDetailBean.getImageUrl().split(",");
                    String shareImageUrl = shareUrl.length > 0 ? shareUrl[0] : "http://cdn.answers.example/user_default_image.jpg";
                    ShareSDKUtils.shareToWechat(QQ.NAME, 4, answerDetailBean.getAnswerContent(),
                            "快来看看吧", "http://www.answers.example/answer/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, shareImageUrl, null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.weboTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String shareUrl[] = answerDetailBean.getImageUrl().split(",");
                    String shareImageUrl = shareUrl.length > 0 ? shareUrl[0] : "http://cdn.answers.example/user_default_image.jpg";
                    ShareSDKUtils.shareToWechat(SinaWeibo.NAME, 4, answerDetailBean.getAnswerContent(),
                            "快来看看吧", "http://www.answers.example/answer/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, shareImageUrl, null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.linkTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clpboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Puts a detail link with the current user id and the answer id on the
                    // clipboard, then confirms with a toast.
                    clpboard.setText("http://www.answers.example/question/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id);
                    ToastUtils.show("复制成功");
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.reportTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the answer itself with its author uid and category 3, in contrast to
                    // category 5 used for comments.
                    ComplaintsActivity.forward(AnswerDetailActivity.this, answerDetailBean.getId(), answerDetailBean.getAnswerUid(), 3);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.sendFriendTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendSelectActivity.forward(AnswerDetailActivity.this);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * The status follows the selected state from before the toggle: selected sends "1" and
     * unselected sends "0". The counter changes only in saveQaCollect, after the server answers.
     */
    private void changeCollect(boolean collect) {
        if (answerDetailBean == null)
            return;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("collectUid", UserInfoBean.getUserId());
        map.put("qaid", answerDetailBean.getId());
        map.put("status", collect ? "1" : "0");
        map.put("type", 1);
        map.put("issuerId", answerDetailBean.getAnswerUid());
        getPresenter().saveQaCollect(map);
    }

    /**
     * Updates the counter at once, before the request, and saveQuestPraise leaves it alone because
     * clickPosition stays -1. For example, "" becomes selected with "1", "5" becomes deselected
     * with "4", and "1" becomes deselected with "".
     */
    private void changeLike(boolean like) {
        if (answerDetailBean == null)
            return;
        likeTv.setSelected(!like);
        String text = "";
        if (likeTv.isSelected()) {
            int count = Integer.valueOf(StringUtils.isEmpty(likeTv.getText().toString()) ? "0" : likeTv.getText().toString());
            text = (count + 1) + "";
        } else if (!likeTv.getText().toString().equals("1")) {
            int count = Integer.valueOf(likeTv.getText().toString());
            text = (count - 1) + "";
        }
        likeTv.setText(text);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("praiseUid", UserInfoBean.getUserId());
        map.put("aid", answerDetailBean.getId());
        map.put("status", like ? "1" : "0");
        map.put("type", 0);
        map.put("answerUid", answerDetailBean.getAnswerUid());
        getPresenter().saveQuestPraise(map);
    }

    private void sendComments() {
        // Empty input is rejected with a toast before the check for a loaded detail.
        if (StringUtils.isEmpty(inputEt.getText().toString())) {
            ToastUtils.show("请输入评论内容");
            return;
        }
        if (answerDetailBean == null)
            return;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("commentUid", UserInfoBean.getUserId());
        map.put("commentContent", inputEt.getText().toString());
        map.put("iid", answerDetailBean.getId());
        map.put("type", 1);
        map.put("issuerId", answerDetailBean.getAnswerUid());
        // The request is sent first, and the keyboard and bar are restored without waiting for its
        // response.
        getPresenter().saveIssueComment(map);
        keyBoardUtils.hideSoftInput(AnswerDetailActivity.this, inputEt);
        commentsLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch outside the input row hides the keyboard and restores the bar. The event is
        // still passed on, so the touch also reaches its target.
        if (!isTouchPointInView(inputLayout, event)) {
            inputEt.clearFocus();
            keyBoardUtils.hideSoftInput(AnswerDetailActivity.this, inputEt);
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onKeyboardStateChange(boolean isShow, int keyboardHeight) {
        // Hiding the keyboard by any means, for example the back key, restores the bar as well.
        if (!isShow) {
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in initView and stops further events
        // reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (keyBoardUtils != null)
            keyBoardUtils.release();
    }

    /**
     * Shared helper for showing and hiding the keyboard and for watching its state; released in
     * onDestroy.
     */
    private KeyBoardUtils keyBoardUtils = KeyBoardUtils.get();

    /**
     * Compares raw screen coordinates of the touch with the view's on-screen box, edges included.
     * For example, a view at (0, 1800) sized 1080 by 120 contains a touch at y 1850 but not one at
     * y 1700.
     */
    private boolean isTouchPointInView(View view, MotionEvent ev) {
        if (view == null) {
            return false;
        }
        int left = (int) ev.getRawX();
        int top = (int) ev.getRawY();
        //view在屏幕中的位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int left2 = location[0];
        int top2 = location[1];
        int right = left2 + view.getMeasuredWidth();
        int bottom = top2 + view.getMeasuredHeight();

        return top >= top2 && top <= bottom && left >= left2 && left <= right;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("HomeChildFragment", "onActivityResult=");
        // Cancelled or failed results are ignored before the intent data is read.
        if (resultCode != RESULT_OK) {
            Log.e("HomeChildFragment", "onActivityResult resultCode=" + resultCode);
            return;
        }
        Log.e("HomeChildFragment", "onActivityResult requestCode=" + requestCode);
        // Results for request 1002 carry the selected contacts under the "result" extra.
        if (requestCode == 1002) {
            List<AttendBean> list = data.getParcelableArrayListExtra("result");
            sendFriend(list);
        }
    }

    private void sendFriend(List<AttendBean> list) {
        for (int i = 0; i < list.size(); i++) {
            Log.e("HomeChildFragment", "sendFriend=" + list.get(i).getUserId());
            // Each entry may list the current user on either side, so the other party is chosen.
            // For example, an entry with userId equal to the current user sends to its adverseUid,
            // and otherwise to its userId.
            sendCustomMsg(list.get(i).getUserId() == UserInfoBean.getUserId() ? list.get(i).getAdverseUid() : list.get(i).getUserId());
        }
    }

    private void sendCustomMsg(int id) {
        // Nothing is sent until the answer detail has loaded, since the message carries its id.
        if (answerDetailBean == null)
            return;
        SendCustomImUtils sendCustomImUtils = new SendCustomImUtils();
        CustomMessage customMessage = new CustomMessage();
        // The message carries the answer id and fixed string type codes, and the recipient id is
        // converted to a string for the send call.
        customMessage.setIds(answerDetailBean.getId());
        customMessage.setDataType("12");
        customMessage.setRole("0");
        customMessage.setMsg("我分享了一个问题给你,快来看看吧！");
        customMessage.setType("3");
        sendCustomImUtils.send(String.valueOf(id), customMessage);
    }
}
