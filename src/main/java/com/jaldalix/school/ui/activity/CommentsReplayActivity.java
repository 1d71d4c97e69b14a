/*
 * Shows one parent comment at the head of a list with its paged replies below it, and lets the
 * user post replies and toggle likes. The integer `type` passed in the launching intent picks one
 * of three request families: 0 video, 1 article, 2 Q&A. initView reads the comment and type and
 * wires the views. initData rebuilds the head row on page 1 and asks the presenter for a page; the
 * presenter's callbacks append records and set the reply count in the title. The `postion` field
 * carries the row a reply or like targets from the tap to the request and then to its callback.
 * After a change, reply counts and head-row likes are posted on EventBus as RefreshReplyEvent and
 * RefreshLikeEvent.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.jaldalix.school.adapter.CommentsReplayAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.event.RefreshLikeEvent;
import com.jaldalix.school.event.RefreshReplyEvent;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.CommentsReplayContract;
import com.jaldalix.school.mvp.presenter.CommentsReplayPresenter;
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

public class CommentsReplayActivity extends BaseMvpActivity<CommentsReplayContract.View, CommentsReplayContract.Presenter>
        implements CommentsReplayContract.View, MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener, KeyBoardUtils.OnKeyboardStateChangeListener {

    private RecyclerView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    private CommentsReplayAdapter adapter;
    /**
     * Backing list shared with the adapter. After a page-1 load it holds the parent comment at
     * index 0 and replies after it, so reply counts are computed as size minus one.
     */
    private List<CommentBean> mList = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;
    private View mRoot;
    private ImageView mBg;
    /**
     * Obtained once. initView registers this activity with it as the keyboard-state listener, and
     * onDestroy releases it.
     */
    private KeyBoardUtils keyBoardUtils = KeyBoardUtils.get();
    private TextView titleTv;
    /**
     * One-based page number sent to the server. loadMore increments it before requesting, and
     * error rolls it back if that request fails.
     */
    private int page = 1;
    /**
     * True only while a load-more request is outstanding. error reads it to decide whether the
     * page increment must be undone.
     */
    private boolean loadingMore;

    private TextView inputTv;
    private EditText inputEt;
    private TextView sendTv;
    private LinearLayout inputLayout;

    private LinearLayout commentsLayout;
    private BotDialog dialog;
    private AtTextWatcher atTextWatcher;

    /**
     * Parent comment taken from the "bean" extra. Its id keys every page query, every new reply
     * and every event posted from this screen.
     */
    CommentBean commentBean;
    private int type;//0 视屏评论回复 1 文章评论回复 2 问吧评论回复
    private EditText editText;
    /**
     * Index in mList that the next reply or like refers to. -1 means no row, so a reply goes to
     * the parent comment without a remark. Set by itemReplay and changeLike, reset by inputTv and
     * after each handled like callback.
     */
    private int postion = -1;
    /**
     * Shows empty and error states keyed by the current page. Its retry view is bound to refresh
     * in initView.
     */
    private DataListHelp dataListHelp = new DataListHelp();

    /**
     * Starts this screen with the parent comment and family code as extras. The bean must be
     * Parcelable, because initView reads it back with getParcelableExtra.
     */
    public static void forward(Context context, CommentBean bean, int type) {
        Intent intent = new Intent(context, CommentsReplayActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public CommentsReplayContract.View createView() {
        return this;
    }

    @Override
    public CommentsReplayContract.Presenter createPresenter() {
        return new CommentsReplayPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comments_replay;
    }

    @Override
    public void initView() {
        // With no intent, commentBean stays null and type falls back to 0.
        commentBean = getIntent() != null ? getIntent().getParcelableExtra("bean") : null;
        type = getIntent() != null ? getIntent().getIntExtra("type", 0) : 0;
        // Forces the window to full width and height, whatever size the theme would otherwise give
        // it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackBtn(R.id.backBtn);
        // The title shows a zero count until the first page response replaces it.
        setTitle(R.id.titleTv, "0条回复");
        titleTv = findViewById(R.id.titleTv);
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-down refresh is disabled, so only the footer's load-more drives paging. Load-more
        // is not offered while the list is shorter than the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableRefresh(false);
        mRoot = findViewById(R.id.root);
        mRecyclerView = findViewById(R.id.recyclerView);
        // Tapping retry on the empty or error view restarts paging from page 1.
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


        inputTv = findViewById(R.id.inputTv);
        commentsLayout = findViewById(R.id.commentsLayout);
        inputEt = findViewById(R.id.inputEt);
        sendTv = findViewById(R.id.sendTv);
        inputLayout = findViewById(R.id.inputLayout);
        // The watcher gets the edit field and a highlight color. itemReplay later inserts the
        // target's @nickname through it.
        atTextWatcher = new AtTextWatcher(inputEt, getResources().getColor(R.color.color_4659A7), null);
        inputEt.addTextChangedListener(atTextWatcher);
        inputTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        adapter = new CommentsReplayAdapter(this, mList);
        // The adapter receives the same family code as this activity.
        adapter.setType(type);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Listens on the decor view, so onKeyboardStateChange can restore the bottom bar when the
        // keyboard closes.
        keyBoardUtils.init(this,getWindow().getDecorView(),this);
        Log.e("CommentsReplayActivity", "  type="+type);
    }

    /**
     * Clears the load-more flag and returns to page 1, so initData rebuilds the list from the
     * parent comment.
     */
    private void refresh() {
        loadingMore = false;
        page = 1;
        initData();
    }

    /**
     * The page is advanced before the request. For example, page 2 becomes 3; if that request
     * fails, error sets it back to 2 so the next load-more asks for page 3 again.
     */
    private void loadMore() {
        loadingMore = true;
        page++;
        initData();
    }

    /**
     * After finishing, replaces the exit transition: no enter animation (0) and bot_dialog_out for
     * the leaving screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.bot_dialog_out);

    }

    @Override
    public void initData() {
        // The parent is flagged with resType 1 and re-added at index 0 only on page 1. That row is
        // kept at the head of the list, and later pages only append.
        if (commentBean != null) {
            commentBean.setResType(1);
            if (page == 1) {
                mList.clear();
                mList.add(commentBean);
            }
            adapter.notifyDataSetChanged();

        }

        // The request body always has "page" plus a nested "query" map. The query holds that
        // family's comment id, the comment author's id and the current user id.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        Log.e("CommentsReplayActivity", "CommentsReplayActivity 33=" + commentBean);
        Map query = new HashMap();

        // Any type outside 0 to 2 sends no request at all.
        switch (type) {
            case 0:
                query.put("cid", commentBean.getId());//	评论id
                query.put("commentUid", commentBean.getCommentUid());//	评论用户id
                query.put("userId", UserInfoBean.getUserId());
                map.put("query", query);
                getPresenter().queryVideoCommentReplyPage(map);//视屏回复
                break;
            case 1:
                query.put("ecid", commentBean.getId());//	文章评论id
                query.put("commentId", commentBean.getDiscussantUid());//	文章评论用户id
                query.put("userId", UserInfoBean.getUserId());
                map.put("query", query);
                getPresenter().queryEssayCommentReplyPage(map);//文章回复
                break;
            case 2:
                query.put("iid", commentBean.getId());//	问吧评论id
                query.put("issuerId", commentBean.getIssuerId());//	问吧评论用户id
                query.put("userId", UserInfoBean.getUserId());
                // Only the Q&A query adds an explicit type of 2.
                query.put("type", 2);
                map.put("query", query);
                getPresenter().queryIssueCommentPage(map);//问吧回复
                break;
        }
    }

    /**
     * Clears the load-more flag and hides the status view for this page, then appends the records.
     * The title count is the list size minus the head row, clamped at 0. For example, a parent
     * plus 10 replies gives 11 entries and a count of 10. Unlike the other two page callbacks,
     * this one posts no RefreshReplyEvent.
     */
    @Override
    public void queryVideoCommentReplyPage(BaseResponses<PageBean<List<CommentBean>>> response) {
        loadingMore = false;
        dataListHelp.hide(page, true);
        Log.e("CommentsReplayActivity", "CommentsReplayActivity 11=" + mList.size());
        if (response.getData() != null && response.getData().getRecords() != null) {
            mList.addAll(response.getData().getRecords());
            adapter.notifyDataSetChanged();
            int size = mList.size() - 1 < 0 ? 0 : mList.size() - 1;
            titleTv.setText(size + "条回复");
        }
    }

    /**
     * Same flow as the video page callback. It also posts the accumulated reply count, keyed by
     * the parent's id, so subscribers can update their own views.
     */
    @Override
    public void queryEssayCommentReplyPage(BaseResponses<PageBean<List<CommentBean>>> response) {
        loadingMore = false;
        dataListHelp.hide(page, true);
        Log.e("CommentsReplayActivity", "CommentsReplayActivity 22=" + mList.size());
        if (response.getData() != null && response.getData().getRecords() != null) {
            mList.addAll(response.getData().getRecords());
            adapter.notifyDataSetChanged();
            int size = mList.size() - 1 < 0 ? 0 : mList.size() - 1;
            titleTv.setText(size + "条回复");
            // After later pages the count covers every page loaded so far, because records are
            // appended to the same list.
            EventBus.getDefault().post(new RefreshReplyEvent(commentBean.getId(), size));
        }
    }

    /**
     * Q&A counterpart of the article page callback, including the RefreshReplyEvent.
     */
    @Override
    public void queryIssueCommentPage(BaseResponses<PageBean<List<CommentBean>>> response) {
        loadingMore = false;
        dataListHelp.hide(page, true);
        Log.e("CommentsReplayActivity", "CommentsReplayActivity 33=" + mList.size());
        if (response.getData() != null && response.getData().getRecords() != null) {
            mList.addAll(response.getData().getRecords());
            adapter.notifyDataSetChanged();
            int size = mList.size() - 1 < 0 ? 0 : mList.size() - 1;
            titleTv.setText(size + "条回复");
            EventBus.getDefault().post(new RefreshReplyEvent(commentBean.getId(), size));
        }
    }

    /**
     * Runs only for code 200; any other code is ignored without feedback. Fills in the returned
     * item's nickname and avatar from the locally stored user info, then inserts it at index 1,
     * directly under the parent, so the newest reply shows first. The count is then read from
     * mList, the list the adapter was built on, and posted as a RefreshReplyEvent.
     */
    @Override
    public void saveVideoCommentReply(BaseResponses<CommentBean> response) {
        if (response.getCode() == 200) {
            response.getData().setNickName(UserInfoBean.getUserInfoBean().getUserInfo().getNickname());
            response.getData().setUserImage(UserInfoBean.getUserInfoBean().getUserInfo().getImageUrl());
            adapter.addData(1, response.getData());
            int size = mList.size() - 1 < 0 ? 0 : mList.size() - 1;
            titleTv.setText(size + "条回复");
            EventBus.getDefault().post(new RefreshReplyEvent(commentBean.getId(), size));

        }
    }

    /**
     * Article counterpart of saveVideoCommentReply, with the same insertion at index 1 and the
     * same count event.
     */
    @Override
    public void saveEssayCommentReply(BaseResponses<CommentBean> response) {
        if (response.getCode() == 200) {
            response.getData().setNickName(UserInfoBean.getUserInfoBean().getUserInfo().getNickname());
            response.getData().setUserImage(UserInfoBean.getUserInfoBean().getUserInfo().getImageUrl());
            adapter.addData(1, response.getData());
            int size = mList.size() - 1 < 0 ? 0 : mList.size() - 1;
            titleTv.setText(size + "条回复");
            EventBus.getDefault().post(new RefreshReplyEvent(commentBean.getId(), size));
        }
    }

    /**
     * Q&A counterpart of saveVideoCommentReply, with the same insertion at index 1 and the same
     * count event.
     */
    @Override
    public void saveIssueComment(BaseResponses<CommentBean> response) {
        if (response.getCode() == 200) {
            response.getData().setNickName(UserInfoBean.getUserInfoBean().getUserInfo().getNickname());
            response.getData().setUserImage(UserInfoBean.getUserInfoBean().getUserInfo().getImageUrl());
            adapter.addData(1, response.getData());
            int size = mList.size() - 1 < 0 ? 0 : mList.size() - 1;
            titleTv.setText(size + "条回复");
            EventBus.getDefault().post(new RefreshReplyEvent(commentBean.getId(), size));
        }
    }

    /**
     * On code 200, and only if a row was recorded by changeLike, flips that row's isPraise between
     * "0" and "1". It moves totalPraise by one in a direction chosen from the old status, then
     * redraws. Only the head row (index 0) is reported through RefreshLikeEvent, keyed by the
     * parent's id.
     */
    @Override
    public void saveVideoPraise(BaseResponses response) {
        if (response.getCode() == 200) {
            if (postion != -1) {
                String status = mList.get(postion).getIsPraise();
                mList.get(postion).setIsPraise(status.equals("0") ? "1" : "0");
                mList.get(postion).setTotalPraise(status.equals("0") ? mList.get(postion).getTotalPraise() - 1 : mList.get(postion).getTotalPraise() + 1);
                adapter.notifyDataSetChanged();
                if (postion == 0) {
                    EventBus.getDefault().post(new RefreshLikeEvent(commentBean.getId(), mList.get(postion).getIsPraise(), mList.get(postion).getTotalPraise()));

                }

                // Clearing the target means a repeated or stale callback finds no row to flip.
                postion = -1;
            }

        }
    }

    /**
     * Like callback for the article family (type 1 in changeLike). Same flip, head-row event and
     * reset as saveVideoPraise.
     */
    @Override
    public void saveQaPraise(BaseResponses response) {
        if (response.getCode() == 200) {
            if (postion != -1) {

                String status = mList.get(postion).getIsPraise();
                mList.get(postion).setIsPraise(status.equals("0") ? "1" : "0");
                mList.get(postion).setTotalPraise(status.equals("0") ? mList.get(postion).getTotalPraise() - 1 : mList.get(postion).getTotalPraise() + 1);
                adapter.notifyDataSetChanged();
                if (postion == 0) {
                    EventBus.getDefault().post(new RefreshLikeEvent(commentBean.getId(), mList.get(postion).getIsPraise(), mList.get(postion).getTotalPraise()));

                }
                postion = -1;
            }

        }
    }

    /**
     * Like callback for the Q&A family (type 2 in changeLike). Same flip, head-row event and reset
     * as saveVideoPraise.
     */
    @Override
    public void saveQuestPraise(BaseResponses response) {
        if (response.getCode() == 200) {
            if (postion != -1) {
                String status = mList.get(postion).getIsPraise();
                mList.get(postion).setIsPraise(status.equals("0") ? "1" : "0");

                mList.get(postion).setTotalPraise(status.equals("0") ? mList.get(postion).getTotalPraise() - 1 : mList.get(postion).getTotalPraise() + 1);
                adapter.notifyDataSetChanged();

                if (postion == 0) {
                    EventBus.getDefault().post(new RefreshLikeEvent(commentBean.getId(), mList.get(postion).getIsPraise(), mList.get(postion).getTotalPraise()));

                }

                postion = -1;
            }

        }
    }


    /**
     * Shows the error state for the current page. If the failure came from a load-more, it undoes
     * the page increment so the next attempt requests the same page.
     */
    @Override
    public void error(String msg) {
        dataListHelp.showError(page);
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    /**
     * Ties presenter streams to this activity until DESTROY, so their callbacks do not outlive the
     * screen.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Row clicks are only logged; all actions come from child views.
     */
    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        Log.e("VideoDetailActivity", "onItemClick position=" + position);

    }

    /**
     * The parameter shadows the `postion` field, so the field is written as this.postion.
     * itemClosed opens ComplaintsActivity with the row id, an author id and a family-specific
     * code: 7 video, 9 article, 10 Q&A. The Q&A case passes commentUid where the others pass
     * replyUid.
     */
    @Override
    public void onItemChildClick(View view, ViewHolder holder, final int postion) {
        Log.e("VideoDetailActivity", "onItemChildClick position=" + postion);
        switch (view.getId()) {
            case R.id.itemClosed:
                switch (type) {
                    case 0://举报自己的评论/评论下的评论 (视屏)
                        ComplaintsActivity.forward(this, mList.get(postion).getId(), mList.get(postion).getReplyUid(), 7);
                        break;

                    case 1://举报自己的回复/回复下的回复(文章)
                        ComplaintsActivity.forward(this, mList.get(postion).getId(), mList.get(postion).getReplyUid(), 9);
                        break;
                    case 2://举报自己的回复/回复下的回复(问吧)
                        ComplaintsActivity.forward(this, mList.get(postion).getId(), mList.get(postion).getCommentUid(), 10);
                        break;
                }

                break;
            case R.id.itemLike:
                changeLike(postion);
                break;
            // Clears the field before the watcher inserts the target's @nickname. It then swaps
            // the bottom comment bar for the input bar and opens the keyboard.
            case R.id.itemReplay:
                inputEt.setText("");
                this.postion = postion;
                atTextWatcher.insertTextForAtIndex(mList.get(postion).getNickName(), mList.get(postion).getCommentId());
                commentsLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                keyBoardUtils.showSoftInput(this, inputEt);
                break;

        }
    }

    /**
     * Returns without a request when the row's author id equals the current user id. Otherwise it
     * records the row for the like callback.
     */
    private void changeLike(int postion) {
        if (UserInfoBean.getUserId() == mList.get(postion).getCommentUid()) {
            return;
        }
        this.postion = postion;

        Map<String, Object> map = new HashMap<>();
        switch (type) {//0 视屏评论回复 1 文章评论回复 2 问吧评论回复

            case 0://点赞
                map.put("praiseUid", UserInfoBean.getUserId());//	点赞用户id
                CommentBean commentBean = mList.get(postion);
                // The head row reports the parent's issuerId and type 0. Reply rows report their
                // replyUid and type 1.
                map.put("issuerId", postion == 0 ? commentBean.getIssuerId() : commentBean.getReplyUid()); //	点赞用户者id
                map.put("cpid", mList.get(postion).getId());//	点赞评论id
                // Requests the opposite of the current flag: "1" becomes "0" (unlike), and any
                // other value becomes "1".
                map.put("status", mList.get(postion).getIsPraise().equals("1") ? "0" : "1");//	状态（1点赞 0 取消点赞）
                map.put("type", postion == 0 ? 0 : 1);//		1是评论 0是父评论
                getPresenter().saveVideoPraise(map);
                break;
            case 1://点赞
                map.put("praiseUid", UserInfoBean.getUserId());//	点赞用户id (文章)
                CommentBean commentBean0 = mList.get(postion);
                map.put("issuerId", postion == 0 ? commentBean0.getIssuerId() : commentBean0.getReplyUid()); //	点赞用户者id
                map.put("cpid", mList.get(postion).getId());//	点赞评论id
                map.put("status", mList.get(postion).getIsPraise().equals("1") ? "0" : "1");//	状态（1点赞 0 取消点赞）
                map.put("type", postion == 0 ? 0 : 1);//		1是评论  0是父评论
                getPresenter().saveQaPraise(map);
                break;
            case 2://问吧点赞
                map.put("praiseUid", UserInfoBean.getUserId());//	点赞用户id
                CommentBean commentBean1 = mList.get(postion);
                // In the Q&A family the head row uses issuerId and type 3, and reply rows use
                // commentUid and type 4. For example, row 3 with isPraise "0" sends aid = that
                // row's id, status "1" and type 4.
                map.put("answerUid", postion == 0 ? commentBean1.getIssuerId() : commentBean1.getCommentUid()); //	点赞用户者id   父类  问吧发起者id   子类回复人id
                map.put("aid", mList.get(postion).getId());//	点赞评论id   父类评论id  子类回复id
                map.put("status", mList.get(postion).getIsPraise().equals("1") ? "0" : "1");//	状态（1点赞 0 取消点赞）
                map.put("type", postion == 0 ? 3 : 4);//		3是社区问题 4是社区回复
                getPresenter().saveQuestPraise(map);
                break;
        }

    }

    /**
     * inputTv opens the input with no target (-1), so the reply goes to the parent comment. sendTv
     * dispatches on type with whatever target is currently recorded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inputTv:
                inputEt.setHint("请填写你的回复");
                postion = -1;
                commentsLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                keyBoardUtils.showSoftInput(this, inputEt);
                break;
            case R.id.sendTv:
                switch (type) {//0 视屏评论回复 1 文章评论回复 2 问吧评论回复
                    case 0:
                        sendComments(postion);//视屏回复
                        break;
                    case 1:
                        sendArticleComments(postion);//文章回复

                        break;
                    case 2:
                        sendQuesComments(postion);//问吧回复
                        break;
                }

                break;

        }
    }

    /**
     * 对问题发布评论
     */
    private void sendQuesComments(int postion) {
        // Text that is empty or only whitespace is refused with a toast and cleared. With a target
        // row, the "@nickname" text is stripped from the content: for example, "@nick hi" becomes
        // " hi". The nickname goes into remark, and commentUid is the current user. Without a
        // target, commentUid is the parent's commentUid and no remark is sent.
        if (StringUtils.isEmpty(inputEt.getText().toString().trim())) {
            ToastUtils.show("请输入回复内容");
            inputEt.setText("");
            return;
        }
//        issuerId  ：		问题发起用户id
//        commentUid： 	评论人id
//        commentContent ：评论内容
//        iid  ：			社区id
//        remark ：			回复人的昵称(回复某人的时候需要传)
//        userId：			当前用户id

        Map<String, Object> map = new HashMap<>();
        if (postion != -1) {
            map.put("issuerId", commentBean.getIssuerId());
            map.put("commentUid", UserInfoBean.getUserId());
            map.put("commentContent", inputEt.getText().toString().replace("@" + mList.get(postion).getNickName(), ""));
            map.put("iid", commentBean.getId());
            map.put("userId", UserInfoBean.getUserId());
            map.put("remark", mList.get(postion).getNickName());
            map.put("type", 2);//type  		整型		评论类型（1是视屏 2是问吧）
        }else {
            map.put("issuerId", commentBean.getIssuerId());
            map.put("commentUid", commentBean.getCommentUid());
            map.put("commentContent", inputEt.getText().toString());
            map.put("iid", commentBean.getId());
            map.put("userId", UserInfoBean.getUserId());
            map.put("type", 2);//type  		整型		评论类型（1是视屏 2是问吧）
        }



        // The input is cleared and the bar restored right after the request is sent, before any
        // response. saveIssueComment handles the result.
        getPresenter().saveIssueComment(map);
        inputEt.setText("");
        keyBoardUtils.hideSoftInput(this, inputEt);
        commentsLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
    }

    /**
     * 文章回复
     */

    private void sendArticleComments(int postion) {
        // Same guard and target handling as the Q&A reply, using article keys. ecid is the
        // parent's id, commentId is its discussantUid and replyUid is the current user.
        // saveEssayCommentReply receives the result.
        if (StringUtils.isEmpty(inputEt.getText().toString().trim())) {
            ToastUtils.show("请输入回复内容");
            inputEt.setText("");
            return;
        }
/**
 * ecid ： 			文章评论id
 * <p>
 * replyContent ： 			文章评论回复内容
 * commentId ： 		文章评论用户id
 * replyUid ： 			回复用户id
 * remark ：  			回复人昵称
 */

        Map<String, Object> map = new HashMap<>();
        if (postion != -1) {
            map.put("commentId", commentBean.getDiscussantUid());//	评论用户id
            map.put("replyUid", UserInfoBean.getUserId());
            map.put("replyContent", inputEt.getText().toString().replace("@" + mList.get(postion).getNickName(), ""));//	被回复留言内容
            map.put("ecid", commentBean.getId());
            map.put("remark", mList.get(postion).getNickName());//	被回复留言人
            map.put("userId", UserInfoBean.getUserId());
        } else {
            map.put("commentId", commentBean.getDiscussantUid());//	评论用户id
            map.put("replyUid", UserInfoBean.getUserId());
            map.put("replyContent", inputEt.getText().toString());//	被回复留言内容
            map.put("ecid", commentBean.getId());
            map.put("userId", UserInfoBean.getUserId());
        }
        getPresenter().saveEssayCommentReply(map);
        inputEt.setText("");
        keyBoardUtils.hideSoftInput(this, inputEt);
        commentsLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
    }

    /**
     * 视屏回复
     */
    private void sendComments(int position) {
        // Video reply with the same guard and target handling: cid is the parent's id and
        // commentUid is the parent's author. Note the stripping line reads the `postion` field
        // while remark reads the `position` parameter. saveVideoCommentReply receives the result.
        if (StringUtils.isEmpty(inputEt.getText().toString().trim())) {
            ToastUtils.show("请输入回复内容");
            inputEt.setText("");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (position != -1) {
            map.put("commentUid", commentBean.getCommentUid());
            map.put("replyUid", UserInfoBean.getUserId());
            map.put("replyContent", inputEt.getText().toString().replace("@" + mList.get(postion).getNickName(), ""));//	被回复留言内容
            map.put("cid", commentBean.getId());
            map.put("remark", mList.get(position).getNickName());//	被回复留言人
            map.put("userId", UserInfoBean.getUserId());
        } else {
            map.put("commentUid", commentBean.getCommentUid());
            map.put("replyUid", UserInfoBean.getUserId());
            map.put("replyContent", inputEt.getText().toString());//	被回复留言内容
            map.put("cid", commentBean.getId());
            map.put("userId", UserInfoBean.getUserId());
        }
        getPresenter().saveVideoCommentReply(map);
        inputEt.setText("");
        keyBoardUtils.hideSoftInput(this, inputEt);
        commentsLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
    }

    /**
     * Returns false so long presses are not consumed.
     */
    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Any touch outside the input bar's screen rectangle clears focus, hides the keyboard and
        // restores the comment bar. The event is still passed on, so the touched view receives it
        // as usual.
        if (!isTouchPointInView(inputLayout, ev)) {
            inputEt.clearFocus();
            keyBoardUtils.hideSoftInput(this, inputEt);
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);

        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否触摸在指定view上面
     *
     * @param view 控件
     * @param ev   触摸事件
     */

    private boolean isTouchPointInView(View view, MotionEvent ev) {
        // A null view counts as not touched, so every touch is treated as outside. Otherwise it
        // compares raw screen coordinates with the view's on-screen position plus its measured
        // size, with inclusive edges. For example, a view at (0,1500) measuring 1080x150 contains
        // y 1600 but not y 1400.
        if (view == null) {
            return false;
        }
        int[] leftTop = {0, 0};
        //获取输入框当前的location位置
        view.getLocationOnScreen(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + view.getMeasuredHeight();
        int right = left + view.getMeasuredWidth();
        return (int) ev.getRawX() >= left && (int) ev.getRawX() <= right && (int) ev.getRawY() >= top && (int) ev.getRawY() <= bottom;
    }

    @Override
    public void onKeyboardStateChange(boolean shown, int height) {
        // Only the hidden state matters: the comment bar returns, and the height is not used.
        if (!shown) {
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the keyboard listener registered in initView.
        if (keyBoardUtils != null)
            keyBoardUtils.release();


    }
}
