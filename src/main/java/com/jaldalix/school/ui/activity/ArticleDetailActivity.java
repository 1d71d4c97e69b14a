/*
 * Shows one article with its comment list. It loads the article detail through the presenter, and
 * pages more comments in on pull-up. It sends like, collect, follow, comment and share actions,
 * then patches the local bean and the adapter when each response arrives. The response callbacks
 * tell their target apart only through the shared fields clickPosition, page and loadingMore.
 * Those fields must therefore be set by the request method before its response lands. EventBus
 * events from other screens keep follow state, like counts and reply counts in step; registration
 * in initView is paired with unregistration in onDestroy.
 */
package com.jaldalix.school.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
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
import com.jaldalix.school.adapter.ArticleDetailAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.ArticleDetailBean;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.event.RefreshAttendEvent;
import com.jaldalix.school.event.RefreshLikeEvent;
import com.jaldalix.school.event.RefreshReplyEvent;
import com.jaldalix.school.event.RefreshVideoRewardEvent;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.ArticleDetailContract;
import com.jaldalix.school.mvp.presenter.ArticleDetailPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.KeyBoardUtils;
import com.jaldalix.school.utils.SendCustomImUtils;
import com.jaldalix.school.utils.ShareSDKUtils;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.video.TopSmoothScroller;
import com.jaldalix.school.widget.BotDialog;
import com.jaldalix.school.widget.OffsetLinearLayoutManager;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own MVP view, its own click listener, its own keyboard-state listener and the
 * adapter's item listener, so every callback ends up in this class.
 */
public class ArticleDetailActivity extends BaseMvpActivity<ArticleDetailContract.View, ArticleDetailContract.Presenter>
        implements ArticleDetailContract.View, View.OnClickListener, KeyBoardUtils.OnKeyboardStateChangeListener, MultiItemTypeAdapter.OnItemClickListener {

    private LinearLayout inputLayout,commentsLayout;
    private TextView inputTv,commentsTv,collectTv,likeTv,sendTv,userNameTv;
    private EditText inputEt;
    private ImageView moreIv,userIcon,userIconAuth;

    protected LinearLayoutManager mLinearLayoutManager;
    private ArticleDetailAdapter mAdapter;
    private BotDialog dialog;

    /**
     * Handed to the adapter's constructor, so the activity and the adapter index the same list;
     * indices into mList are used directly as adapter positions for notifyItemChanged.
     */
    protected List<CommentBean> mList = new ArrayList<>();
    private int id;
    private ArticleDetailBean articleDetailBean;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private KeyBoardUtils keyBoardUtils = KeyBoardUtils.get();
    /**
     * Read once from the "isShow" extra; when true, every successful detail load, refreshes
     * included, scrolls down to the adapter's comment index.
     */
    private boolean isShowComment;

    /**
     * Tells the shared saveQaPraise callback what was clicked: -1 means the article's own like, a
     * comment index means that comment, and 0 is set by setAttend so saveUserAttention redraws the
     * header row.
     */
    private int clickPosition = -1;
    /**
     * The 1-based comment page. refresh resets it to 1, loadMore raises it before the request, and
     * error lowers it again only for a failed load-more.
     */
    private int page = 1;
    /**
     * True only while a load-more request is in flight; it lets error() decide whether the page
     * number must be rolled back.
     */
    private boolean loadingMore;
    /**
     * Receives the current page and whether data exists, so it can choose between list content, an
     * empty view and an error view; its retry click runs refresh.
     */
    private DataListHelp dataListHelp = new DataListHelp();

    @Override
    public ArticleDetailContract.View createView() {
        return this;
    }

    @Override
    public ArticleDetailContract.Presenter createPresenter() {
        return new ArticleDetailPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    public void initView() {
        // Registered before any request goes out, so events posted while the first load runs are
        // not missed; onDestroy undoes this.
        EventBus.getDefault().register(this);
        setBackBtn(R.id.backBtn);
        // Defaults to false, which is what the one-argument forward produces.
        isShowComment = getIntent().getBooleanExtra("isShow",false);
        inputTv = (TextView) findViewById(R.id.inputTv);
        commentsTv = (TextView) findViewById(R.id.commentsTv);
        collectTv = (TextView) findViewById(R.id.collectTv);
        likeTv = (TextView) findViewById(R.id.likeTv);
        commentsLayout = (LinearLayout) findViewById(R.id.commentsLayout);
        inputEt = (EditText) findViewById(R.id.inputEt);
        sendTv = (TextView) findViewById(R.id.sendTv);
        inputLayout = (LinearLayout) findViewById(R.id.inputLayout);
        userNameTv = (TextView) findViewById(R.id.userNameTv);
        userIcon = (ImageView) findViewById(R.id.userIcon);
        userIconAuth = (ImageView) findViewById(R.id.userIconAuth);
        moreIv = (ImageView) findViewById(R.id.moreIv);

        userIcon.setOnClickListener(this);
        inputTv.setOnClickListener(this);
        commentsTv.setOnClickListener(this);
        collectTv.setOnClickListener(this);
        likeTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        moreIv.setOnClickListener(this);

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-up load-more stays off while the comments do not fill the screen, so a short list
        // never asks for page 2 by itself.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);//没有更多数据之后Footer是否跟随内容
        mSmartRefreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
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

        // The retry action restarts from page 1 through refresh rather than repeating the failed
        // request.
        dataListHelp.bind(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // Passes this activity as the listener, so onKeyboardStateChange can restore the comment
        // bar whenever the keyboard closes.
        keyBoardUtils.init(this,getWindow().getDecorView(),this);
        // Must run after mRecyclerView has been found above, because initAdapter attaches the
        // layout manager and adapter to it.
        initAdapter();
    }

    private void initAdapter() {
        // The adapter is built only once and keeps pointing at mList; a later call would reattach
        // the same adapter to a new layout manager.
        if(mAdapter == null){
            mAdapter = new ArticleDetailAdapter(ArticleDetailActivity.this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        mLinearLayoutManager = new OffsetLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // With no item animator, the frequent notifyItemChanged calls for likes and follows redraw
        // rows in place without a cross-fade.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is the article header. findViewByPosition returns null once the
                // header is no longer laid out, which means the user has scrolled well past it, so
                // the toolbar avatar and name are shown at full opacity.
                View firstChildView = mLinearLayoutManager.findViewByPosition(0);
                if(firstChildView == null) {
                    userIcon.setAlpha(1f);
                    userNameTv.setAlpha(1f);
                    userIcon.setVisibility(View.VISIBLE);
                    userNameTv.setVisibility(View.VISIBLE);
                    // The verified badge is only ever shown for isAuth "1"; any other value, or a
                    // detail that has not loaded yet, leaves its visibility untouched.
                    if(articleDetailBean != null && !StringUtils.isEmpty(articleDetailBean.getSchoolEssay().getIsAuth()) && articleDetailBean.getSchoolEssay().getIsAuth().equals("1")){
                        userIconAuth.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // The adapter stores the header's VHOne as the view tag; a null tag skips the fade
                // update for this scroll event.
                ArticleDetailAdapter.VHOne vhOne = (ArticleDetailAdapter.VHOne) firstChildView.getTag();

                if(vhOne != null) {
                    // integer division: stays 0 until the header's user row has scrolled past
                    float i = getDistance() / (vhOne.userLayout.getTop() + vhOne.userLayout.getHeight());
                    // Worked example: scrolled distance 200 with the user row ending at 300 gives
                    // 200/300 = 0, so the toolbar user info is hidden; a distance of 350 gives 1,
                    // so it is shown. Only these whole steps are possible.
                    userIcon.setAlpha(i);
                    userNameTv.setAlpha(i);
                    if (i == 0) {
                        userIcon.setVisibility(View.GONE);
                        userNameTv.setVisibility(View.GONE);
                        if(articleDetailBean != null && !StringUtils.isEmpty(articleDetailBean.getSchoolEssay().getIsAuth()) && articleDetailBean.getSchoolEssay().getIsAuth().equals("1")){
                            userIconAuth.setVisibility(View.GONE);
                        }
                    } else {
                        userIcon.setVisibility(View.VISIBLE);
                        userNameTv.setVisibility(View.VISIBLE);
                        if(articleDetailBean != null && !StringUtils.isEmpty(articleDetailBean.getSchoolEssay().getIsAuth()) && articleDetailBean.getSchoolEssay().getIsAuth().equals("1")){
                            userIconAuth.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        });
    }

    /**
     * Estimates how far the list has scrolled. It counts the items above the first visible one as
     * if each had that item's height, then subtracts how far that item's bottom still reaches
     * down.
     */
    private int getDistance(){
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View firstVisibleItemView = mRecyclerView.getChildAt(0);
        int position = layoutManager.findFirstVisibleItemPosition();
        int itemHeight = firstVisibleItemView.getHeight();
        int firstItemBottom = layoutManager.getDecoratedBottom(firstVisibleItemView);
        // Example: first visible position 0, height 800, decorated bottom 600 gives 1*800 - 600 =
        // 200 pixels scrolled. The estimate is exact only while the header is first, because a
        // comment row's height is then applied to every row above it.
        int distance = (position + 1) * itemHeight - firstItemBottom;
        return distance;
    }

    @Override
    public void initData() {
        // Falls back to id 0 when the activity has no intent.
        id = getIntent() != null ? getIntent().getIntExtra("id",0) : 0;
        getDetail(id,UserInfoBean.getUserInfoBean());
    }

    /**
     * Sends the article id together with the current user's id, so the response can carry this
     * user's like, collect and follow flags.
     */
    private void getDetail(int id,UserInfoBean userInfoBean){
        Map<String,Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userInfoBean.getUserInfo().getId());
        Log.e("-------",""+id);
        Log.e("-------",""+userInfoBean.getUserInfo().getId());
        getPresenter().getData(map);
    }

    /**
     * Pull-to-refresh and the retry view both come here. It reloads the detail rather than the
     * comment list and clears any pending load-more state.
     */
    private void refresh(){
        loadingMore = false;
        page = 1;
        getDetail(id,UserInfoBean.getUserInfoBean());
    }

    private void loadMore(){
        // The page is advanced before the request is sent; error() rolls it back if it fails.
        loadingMore = true;
        page++;
        getCommentList();
    }

    /**
     * Comment paging sends the page at the top level and nests the filter, meaning the article id
     * and user id, under "query".
     */
    private void getCommentList(){
        Map<String,Object> map = new HashMap<>();
        Map<String,Object> mapGroup = new HashMap<>();
        map.put("page",page);
        mapGroup.put("eid",id);
        mapGroup.put("userId", UserInfoBean.getUserId());
        map.put("query",mapGroup);
        getPresenter().queryEssayCommentPage(map);
    }

    @Override
    public void getData(BaseResponses<ArticleDetailBean> base) {
        // Any non-200 code or empty data leaves the screen as it was; error() is the path that
        // shows a failure.
        if(base.getCode() == 200){
            if(base.getData() != null){
                articleDetailBean = base.getData();
                mAdapter.setDetailData(base.getData());
                // Called before initViewData, so the data view is visible by the time the counters
                // and scroll are applied.
                dataListHelp.hide(page,articleDetailBean != null);
                initViewData();
            }
        }
    }

    @Override
    public void saveEssayComment(BaseResponses<CommentBean> base) {
        // Called before the code check, so even a failed comment save hides the empty/error state
        // for the current page.
        dataListHelp.hide(page,true);
        if(base.getCode() == 200){
            // The returned comment is stamped with the local user's nickname and avatar before it
            // is inserted, so the new row shows the author straight away.
            base.getData().setNickName(UserInfoBean.getUserInfoBean().getUserInfo().getNickname());
            base.getData().setUserImage(UserInfoBean.getUserInfoBean().getUserInfo().getImageUrl());
            // The empty-state row is removed first, so the first comment on an article does not
            // appear next to a "no comments" placeholder.
            mAdapter.clearEmptyType();
            mAdapter.addComment(base.getData());

            // The counter shows an empty string for zero, so empty text counts as 0: "" becomes
            // "1" and "5" becomes "6".
            String str = commentsTv.getText().toString();
            int num = 0;
            if(!str.equals("")){
                num = Integer.valueOf(str);
                commentsTv.setText(String.valueOf(num + 1));
            }else {
                commentsTv.setText(String.valueOf( 1));
            }
            // A new comment makes the list longer again, so a footer earlier marked as having no
            // more data is re-enabled for load-more.
            mSmartRefreshLayout.resetNoMoreData();
            TopSmoothScroller scroller = new TopSmoothScroller(ArticleDetailActivity.this);
            // Scrolls to adapter position 2, the same target the comment-count button uses.
            scroller.setTargetPosition(2);
            mLinearLayoutManager.startSmoothScroll(scroller);
        }
    }

    /**
     * The collect button's selected state was already flipped in changeCollect; this callback
     * flips the bean flag to match and adjusts the count.
     */
    @Override
    public void saveEssayAttention(BaseResponses base) {
        if(base.getCode() == 200){
            String isCollect = articleDetailBean.getSchoolEssay().getIsCollect();
            articleDetailBean.getSchoolEssay().setIsCollect(isCollect.equals("0") ? "1" : "0");
            int num = articleDetailBean.getSchoolEssay().getCollectCount();
            // Here "0" marks the collected state: if the flag just became "0" the count goes up by
            // one, otherwise it goes down by one. A count of 0 is shown as empty text.
            articleDetailBean.getSchoolEssay().setCollectCount(articleDetailBean.getSchoolEssay().getIsCollect().equals("0") ? num + 1 : num - 1);
            if(articleDetailBean.getSchoolEssay().getCollectCount() == 0){
                collectTv.setText("");
            }else {
                collectTv.setText(String.valueOf(articleDetailBean.getSchoolEssay().getCollectCount()));
            }
        }
    }

    @Override
    public void queryEssayCommentPage(BaseResponses<PageBean<List<CommentBean>>> base) {
        loadingMore = false;
        // Only a response with at least one record counts as having data; a null response, null
        // records or an empty page are treated the same.
        dataListHelp.hide(page,base != null && base.getData() != null && base.getData().getRecords() != null && base.getData().getRecords().size() > 0);
        if(base != null && base.getCode() == 200){
            // The records of the page are handed to the adapter, which adds them to mList.
            mAdapter.loadMore(base.getData().getRecords());
        }
    }

    @Override
    public void saveQaPraise(BaseResponses base) {
        if(base.getCode() == 200){
            if(clickPosition != -1){
                // Comment branch: "0" is the liked state, so a comment that was "0" becomes "1"
                // and loses one like. For example "0" with 12 likes becomes "1" with 11. Resetting
                // clickPosition afterwards sends the next like back to the article branch.
                String isPraise = mList.get(clickPosition).getIsPraise();
                int num = mList.get(clickPosition).getTotalPraise();
                mList.get(clickPosition).setIsPraise(isPraise.equals("0") ? "1" : "0");
                mList.get(clickPosition).setTotalPraise(isPraise.equals("0") ? num - 1 : num + 1);
                mAdapter.notifyItemChanged(clickPosition);
                clickPosition = -1;
            }else {
                // Article branch: the flag is toggled first, and the count is then moved according
                // to the new value, so becoming "0" (liked) adds one. The result is written to
                // likeTv, with zero shown as empty text.
                String isPraise = articleDetailBean.getSchoolEssay().getIsPraise();
                articleDetailBean.getSchoolEssay().setIsPraise(isPraise.equals("0") ? "1" : "0");
                int num = articleDetailBean.getSchoolEssay().getTotalPraise();
                articleDetailBean.getSchoolEssay().setTotalPraise(articleDetailBean.getSchoolEssay().getIsPraise().equals("0") ? num + 1 : num - 1);
                num = articleDetailBean.getSchoolEssay().getTotalPraise();
                likeTv.setText(num != 0 ? num + "" : "");
            }
        }
    }

    @Override
    public void saveUserAttention(BaseResponses base) {
        if(base.getCode() == 200){
            // The same "0 is active" convention applies: after the toggle, a flag of "0" means the
            // user now follows, so the follower count goes up by one.
            articleDetailBean.getSchoolEssay().setIsAttention(articleDetailBean.getSchoolEssay().getIsAttention().equals("1") ? "0" : "1");
            int num = articleDetailBean.getSchoolEssay().getUserFollowers();
            articleDetailBean.getSchoolEssay().setUserFollowers(articleDetailBean.getSchoolEssay().getIsAttention().equals("0") ? num + 1 : num - 1);
            // clickPosition was set to 0 by setAttend, so this refreshes the header row; it is then
            // cleared, or the next like of the article would be taken for a comment like.
            mAdapter.notifyItemChanged(clickPosition);
            clickPosition = -1;
            // Other screens showing this issuer are told the new state. Because this activity is
            // registered too, it receives its own post and simply writes the same value again.
            EventBus.getDefault().post(new RefreshAttendEvent(articleDetailBean.getSchoolEssay().getIssuerId(),articleDetailBean.getSchoolEssay().getIsAttention()));
        }
    }

    /**
     * Assumes articleDetailBean and its essay are set; it is called only from getData after a
     * non-null detail arrived.
     */
    private void initViewData(){
        userNameTv.setText(articleDetailBean.getSchoolEssay().getNickName() == null ? "" : articleDetailBean.getSchoolEssay().getNickName());
        ImgLoader.displayCircle(this,articleDetailBean.getSchoolEssay().getUserImage() , userIcon);
        Log.e("ArticleDetailActivity","getCommentCounts="+articleDetailBean.getSchoolEssay().getCommentCount());
        commentsTv.setText(articleDetailBean.getSchoolEssay().getCommentCount() == 0 ? "" : "" + articleDetailBean.getSchoolEssay().getCommentCount());
        collectTv.setText(articleDetailBean.getSchoolEssay().getCollectCount() == 0 ? "" : "" + articleDetailBean.getSchoolEssay().getCollectCount());
        likeTv.setText(articleDetailBean.getSchoolEssay().getTotalPraise() != 0 ? "" + articleDetailBean.getSchoolEssay().getTotalPraise() : "");
        // Both buttons are selected when their flag is "0", which is the same "0 is active"
        // convention the response callbacks use.
        collectTv.setSelected(articleDetailBean.getSchoolEssay().getIsCollect().equals("0") ? true : false);
        likeTv.setSelected(articleDetailBean.getSchoolEssay().getIsPraise().equals("0") ? true : false);

        if(isShowComment){
            TopSmoothScroller scroller = new TopSmoothScroller(ArticleDetailActivity.this);
            // The target comes from the adapter's getCommentIndex, not a fixed position, so it
            // follows however many header rows the adapter puts in front of the comments.
            int index = mAdapter.getCommentIndex();
            scroller.setTargetPosition(index);
            mLinearLayoutManager.startSmoothScroll(scroller);
        }

    }

    @Override
    public void error(String msg) {
        // The page and whether a detail exists let the helper pick a full-screen error on first
        // load or a lighter failure once content is showing.
        dataListHelp.showError(page,articleDetailBean != null);
        if(loadingMore){
            loadingMore = false;
            page--;
        }
    }

    /**
     * Presenter streams are bound until DESTROY, so no response callback runs on this activity
     * after it has been destroyed.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch outside the input bar closes the keyboard and swaps back to the comment bar.
        // The touch is still passed on by super, so the tapped view receives it as usual.
        if(!isTouchPointInView(inputLayout, ev)){
            inputEt.clearFocus();
            keyBoardUtils.hideSoftInput(ArticleDetailActivity.this, inputEt);
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle, edges included. A null
     * view counts as outside.
     */
    private boolean isTouchPointInView(View view, MotionEvent event) {
        if (view == null) {
            return false;
        }
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int[] leftTop = new int[2];
        view.getLocationOnScreen(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.inputTv:
                commentsLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                // The compact bar is swapped for the full input bar before the keyboard opens, so
                // the EditText is visible when it takes focus.
                keyBoardUtils.showSoftInput(ArticleDetailActivity.this, inputEt);
                break;
            case R.id.commentsTv:
                TopSmoothScroller scroller = new TopSmoothScroller(ArticleDetailActivity.this);
                scroller.setTargetPosition(2);
                mLinearLayoutManager.startSmoothScroll(scroller);
                break;
            case R.id.collectTv:
                // The current selected state is passed in, and changeCollect flips it right away,
                // before the server replies.
                changeCollect(collectTv.isSelected());
                break;
            case R.id.likeTv:
                changeLike(likeTv.isSelected());
                break;
            case R.id.sendTv:
                sendComments();
                break;
            case R.id.moreIv:
                showShareDialog();
                break;
            case R.id.userIcon:
                if(articleDetailBean != null && articleDetailBean.getSchoolEssay() != null) {
                    MineOtherActivity.forward(this, articleDetailBean.getSchoolEssay().getIssuerId());
                }
                break;
            case R.id.attendTv:
                if(articleDetailBean != null && articleDetailBean.getSchoolEssay() != null){
                    // A flag of "0" means the user already follows, so attend=true asks to
                    // unfollow by sending isAttention "1".
                    setAttend(articleDetailBean.getSchoolEssay().getIsAttention().equals("0") ? true :false);
                }
                break;
        }
    }

    /**
     * Blank input only shows a toast. Otherwise the text is sent, and the field is cleared and the
     * bar collapsed without waiting for the reply; saveEssayComment then inserts the comment.
     */
    private void sendComments() {
        if(StringUtils.isEmpty(inputEt.getText().toString())){
            ToastUtils.show("请输入评论内容");
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("discussantUid", UserInfoBean.getUserId());
        map.put("discussantContent", inputEt.getText().toString());
        map.put("issuerId", articleDetailBean.getSchoolEssay().getIssuerId());
        map.put("eid", articleDetailBean.getSchoolEssay().getId());
        getPresenter().saveEssayComment(map);
        inputEt.setText("");
        keyBoardUtils.hideSoftInput(ArticleDetailActivity.this, inputEt);
        commentsLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
    }

    private void changeLike(boolean selected){
        // The like button is flipped optimistically. status "1" is sent when it was selected,
        // which undoes the like, and "0" is sent to like. Type 2 is the value used for the
        // article; comments use 0.
        likeTv.setSelected(selected ? false : true);
        Map<String,Object> map = new HashMap<>();
        map.put("praiseUid", UserInfoBean.getUserId());
        map.put("type", 2);
        map.put("issuerId", articleDetailBean.getSchoolEssay().getIssuerId());
        map.put("cpid", articleDetailBean.getSchoolEssay().getId());
        map.put("status", selected ? "1" : "0");
        getPresenter().saveQaPraise(map);
    }

    /**
     * Same pattern as changeLike: the selection flips at once and status "1" asks to remove an
     * existing collect.
     */
    private void changeCollect(boolean selected){
        collectTv.setSelected(selected ? false : true);
        Map<String,Object> map = new HashMap<>();
        map.put("followerUid", UserInfoBean.getUserId());
        map.put("status", selected ? "1" : "0");
        map.put("issuerId", articleDetailBean.getSchoolEssay().getIssuerId());
        map.put("eid", articleDetailBean.getSchoolEssay().getId());
        getPresenter().saveEssayAttention(map);
    }

    private void changeItemLike(int position){
        // A user's own comment can't be liked; the click is dropped before clickPosition is
        // touched, so the article like still routes correctly.
        boolean isOwnComment = UserInfoBean.getUserId() == mList.get(position).getCommentUid() ? true : false;
        if(isOwnComment){
            return;
        }
        // Must be set before the request, because saveQaPraise reads it to tell a comment like
        // from the article like.
        clickPosition = position;
        Map<String,Object> map = new HashMap<>();
        map.put("praiseUid", UserInfoBean.getUserId());
        map.put("type", 0);
        map.put("issuerId", mList.get(position).getIssuerId());
        map.put("cpid", mList.get(position).getId());
        // Here "0" means already liked, so status "1" undoes the like and "0" adds it, matching
        // changeLike's convention.
        map.put("status", mList.get(position).getIsPraise().equals("0") ? "1" : "0");
        getPresenter().saveQaPraise(map);
    }

    private void setAttend(boolean attend){
        Map<String,Object> map = new HashMap<>();
        map.put("followerUid", UserInfoBean.getUserId());
        map.put("befocusedUid", articleDetailBean.getSchoolEssay().getIssuerId());
        map.put("isAttention", attend ? "1" : "0");
        getPresenter().saveUserAttention(map);
        // Set to 0 so saveUserAttention can redraw the header row, which is where the follow
        // button lives.
        clickPosition = 0;
    }

    private void showShareDialog(){
        // The dialog and its listeners are built on the first call only; later calls just show the
        // same dialog, so the handlers read articleDetailBean when they are clicked.
        if(dialog == null) {
            dialog = new BotDialog(ArticleDetailActivity.this, R.layout.ask_share_layout, true, true);
            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.wechatTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first comma-separated entry of the article's image URL is used as the
                    // share thumbnail.
                    String[] str = articleDetailBean.getSchoolEssay().getImageUrl().split(",");
                    String image = str.length > 0 ? str[0] : "http://images.example/user_default_image.jpg";
                    // Each share button calls the same helper with only the platform constant
                    // changed. The link carries the sharer's user id and the article id from the
                    // intent.
                    ShareSDKUtils.shareToWechat(Wechat.NAME,
                            4,
                            articleDetailBean.getSchoolEssay().getTitle(),
                            "快来看看吧",
                            "http://share.example/article/detail?userId="+UserInfoBean.getUserId()+"&id="+id,
                            image,
                            null,
                            null,
                            null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.circleTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] str = articleDetailBean.getSchoolEssay().getImageUrl().split(",");
                    String image = str.length > 0 ? str[0] : "http://images.example/user_default_image.jpg";
                    ShareSDKUtils.shareToWechat(WechatMoments.NAME,
                            4,
                            articleDetailBean.getSchoolEssay().getTitle(),
                            "快来看看吧",
                            "http://share.example/article/detail?userId="+UserInfoBean.getUserId()+"&id="+id,
                            image,
                            null,
                            null,
                            null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.QQTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] str = articleDetailBean.getSchoolEssay().getImageUrl().split(",");
                    String image = str.length > 0 ? str[0] : "http://images.example/user_default_image.jpg";
                    ShareSDKUtils.shareToWechat(QQ.NAME,
                            4,
                            articleDetailBean.getSchoolEssay().getTitle(),
                            "快来看看吧",
                            "http://share.example/article/detail?userId="+UserInfoBean.getUserId()+"&id="+id,
                            image,
                            null,
                            null,
                            null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.weboTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] str = articleDetailBean.getSchoolEssay().getImageUrl().split(",");
                    String image = str.length > 0 ? str[0] : "http://images.example/user_default_image.jpg";
                    ShareSDKUtils.shareToWechat(SinaWeibo.NAME,
                            4,
                            articleDetailBean.getSchoolEssay().getTitle(),
                            "快来看看吧",
                            "http://share.example/article/detail?userId="+UserInfoBean.getUserId()+"&id="+id,
                            image,
                            null,
                            null,
                            null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.linkTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the same link the share buttons send, with nothing shortened or
                    // encoded.
                    cbm.setText("http://share.example/article/detail?userId="+UserInfoBean.getUserId()+"&id="+id);
                    ToastUtils.show("复制成功");
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.reportTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Report type 1 is used for the article itself; reporting a comment in
                    // onItemChildClick uses 8.
                    ComplaintsActivity.forward(ArticleDetailActivity.this,articleDetailBean.getSchoolEssay().getId(),articleDetailBean.getSchoolEssay().getIssuerId(),1);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.sendFriendTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Friend selection is expected to come back in onActivityResult under request
                    // code 1002 with a "result" list.
                    FriendSelectActivity.forward(ArticleDetailActivity.this);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else {
            dialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshVideoRewardEvent(RefreshVideoRewardEvent event) {
        // Reloads the whole detail through initData, which reads the id from the intent again.
        if(event.isRefresh){
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshAttendEvent(RefreshAttendEvent event) {
        // Only applies when the event's issuer is this article's issuer; row 0 is redrawn because
        // the follow button is in the header.
        if(articleDetailBean != null && articleDetailBean.getSchoolEssay().getIssuerId() == event.id){
            articleDetailBean.getSchoolEssay().setIsAttention(event.isAttention);
            mAdapter.notifyItemChanged(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshReplyEvent(RefreshReplyEvent event) {
        // No early exit: every comment whose id matches is updated and redrawn.
        for (int index = 0 ; index < mList.size();  index++) {
            if(event.id == mList.get(index).getId()){
                mList.get(index).setReplyCount(event.ReplyCount);
                mAdapter.notifyItemChanged(index);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshLikeEvent(RefreshLikeEvent event) {
        // Copies both the count and the flag from the event, so a like made in the reply screen
        // shows up here without a reload.
        for (int index = 0 ; index < mList.size();  index++) {
            if(event.id == mList.get(index).getId()){
                mList.get(index).setTotalPraise(event.totalPraise);
                mList.get(index).setIsPraise(event.isPraise);
                mAdapter.notifyItemChanged(index);
            }
        }
    }

    public static void forward(Context context,int id) {
        Intent mIntent = new Intent(context, ArticleDetailActivity.class);
        mIntent.putExtra("id",id);
        context.startActivity(mIntent);
    }

    public static void forward(Context context,int id,boolean isShow) {
        Intent mIntent = new Intent(context, ArticleDetailActivity.class);
        mIntent.putExtra("id",id);
        mIntent.putExtra("isShow",isShow);
        context.startActivity(mIntent);
    }

    @Override
    public void onKeyboardStateChange(boolean isShow, int height) {
        // Only the hide event matters: closing the keyboard by any means, including the back key,
        // restores the compact comment bar.
        if(!isShow) {
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        switch (view.getId()){
            case R.id.itemIcon:
                // position indexes mList directly, the same mapping used when rows are redrawn
                // after a like.
                MineOtherActivity.forward(this,mList.get(position).getIssuerId());
                break;
            case R.id.itemLike:
                Log.e("VideoDetailActivity","onItemChildClick position="+position);
                changeItemLike(position);
                break;
            case R.id.itemReplay:
                CommentsReplayActivity.forward(ArticleDetailActivity.this,mList.get(position),1);
                break;
            case R.id.itemClosed:
                ComplaintsActivity.forward(ArticleDetailActivity.this,mList.get(position).getId(),mList.get(position).getDiscussantUid(),8);
                break;
            case R.id.itemAttend:
                if(articleDetailBean == null){
                    return;
                }
                // Same follow toggle as the attendTv click, with a guard for a detail that has not
                // loaded yet.
                setAttend(articleDetailBean.getSchoolEssay().getIsAttention().equals("0") ? true :false);
                break;
            case R.id.userIcon:
                // These two cases read the issuer from the adapter's copy of the detail, set in
                // getData.
                MineOtherActivity.forward(this,mAdapter.getArticleDetailBean().getSchoolEssay().getIssuerId());
                break;
            case R.id.userNameTv:
                AskHimDetailActivity.forward(this,mAdapter.getArticleDetailBean().getSchoolEssay().getIssuerId(),false);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("HomeChildFragment","onActivityResult=");
        // Only a RESULT_OK return is processed; a cancelled friend picker is logged and ignored.
        if(resultCode == RESULT_OK) {
            Log.e("HomeChildFragment","onActivityResult requestCode="+requestCode);
            switch (requestCode) {
                case 1002:
                    List<AttendBean> selectList = data.getParcelableArrayListExtra("result");
                    sendFriend(selectList);
                    break;
            }
        }else {
            Log.e("HomeChildFragment","onActivityResult resultCode="+resultCode);
        }
    }

    private void sendFriend(List<AttendBean> list){
        for (int i = 0; i < list.size(); i++) {
            Log.e("HomeChildFragment","sendFriend="+list.get(i).getUserId());
            // Each entry is a conversation between two users, so the other party is chosen.
            // Example: current user 7, entry userId 7 and adverseUid 12 sends to 12; an entry with
            // userId 15 sends to 15.
            int uid = list.get(i).getUserId() == UserInfoBean.getUserId() ? list.get(i).getAdverseUid() : list.get(i).getUserId();
            sendCustomMsg(uid);
        }
    }

    private void sendCustomMsg(int uid){
        // Nothing is sent until the detail has loaded, since the message carries the article id.
        if(articleDetailBean != null && articleDetailBean.getSchoolEssay() != null){
            SendCustomImUtils utils = new SendCustomImUtils();
            CustomMessage customMessage = new CustomMessage();
            customMessage.setIds(articleDetailBean.getSchoolEssay().getId());
            // The data type, role and type are fixed codes sent with every shared-article message;
            // the message text is the same for all recipients.
            customMessage.setDataType("12");
            customMessage.setRole("0");
            customMessage.setMsg("我分享了一篇文章给你,快来看看吧！");
            customMessage.setType("1");
            utils.send(String.valueOf(uid),customMessage);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register call in initView, so destroyed instances stop
        // receiving events.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
