/*
 * Shows one video's detail screen. It plays the video in a player shared across screens under the
 * key "seamless", loads the video's details and paged comments through the presenter, and lets the
 * user like, collect, follow, comment, share and report. Requests go out through getPresenter(),
 * and results return to the VideoDetailContract.View callbacks, which update videoDetailBean,
 * mList and the bottom-bar views. EventBus events received here keep the header and comment rows
 * in step with other screens, and toggles post their own events when they succeed. videoDetailBean
 * is null until getData succeeds, and several click handlers return early until then.
 */
package com.jaldalix.school.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.transition.Transition;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.qcloud.tim.uikit.help.CustomMessage;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.VideoDetailAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.StatisticsVideoRelatedInfo;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.VideoDetailBean;
import com.jaldalix.school.event.RefreshAttendEvent;
import com.jaldalix.school.event.RefreshLikeEvent;
import com.jaldalix.school.event.RefreshReplyEvent;
import com.jaldalix.school.event.RefreshVideoCollectEvent;
import com.jaldalix.school.event.RefreshVideoLikeEvent;
import com.jaldalix.school.event.RefreshVideoRewardEvent;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.VideoDetailContract;
import com.jaldalix.school.mvp.presenter.VideoDetailPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.KeyBoardUtils;
import com.jaldalix.school.utils.SendCustomImUtils;
import com.jaldalix.school.utils.ShareSDKUtils;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.video.MyForCompleteView;
import com.jaldalix.school.video.MyPrepareView;
import com.jaldalix.school.video.MyTitleView;
import com.jaldalix.school.video.MyVideoController;
import com.jaldalix.school.video.OnCompleteListener;
import com.jaldalix.school.video.TopSmoothScroller;
import com.jaldalix.school.video.VideoUtils;
import com.jaldalix.school.widget.BotDialog;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDetailActivity2 extends BaseMvpActivity<VideoDetailContract.View, VideoDetailContract.Presenter> implements VideoDetailContract.View,
        MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener, KeyBoardUtils.OnKeyboardStateChangeListener, OnLoadMoreListener, OnCompleteListener {

    /**
     * Bottom-bar collect toggle. setVideoData selects it when the bean's isCollect is "0", and a
     * click sends status "1" while selected and "0" otherwise.
     */
    private TextView collectTv;
    private RecyclerView mRecyclerView;
    /**
     * Hosts the shared VideoView and carries VIEW_NAME_PLAYER_CONTAINER as its transition name, so
     * the shared-element enter transition targets it.
     */
    private FrameLayout playerContainerTwo;
    private MyPrepareView prepareviewTwo;
    /**
     * Wraps the player area. Visibility follows isShow and isFirst in onResume, startPlay shows
     * it, and initVideoView (non-seamless) and OnComplete hide it.
     */
    private ConstraintLayout videoLayout;
    private VideoDetailAdapter adapter;
    /**
     * Comment rows, handed to the adapter in initView. The event handlers use an mList index as
     * the adapter position in notifyItemChanged, and onItemChildClick uses an adapter position as
     * an mList index, so the two must line up.
     */
    private List<CommentBean> mList = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;
    private KeyBoardUtils keyBoardUtils = KeyBoardUtils.get();
    /**
     * Share sheet, built on the first showShareDialog call and reused afterwards.
     */
    private BotDialog dialog;
    private TextView inputTv, commentsTv, likeTv, userNameTv, sendTv;
    private LinearLayout commentsLayout, inputLayout;
    private EditText inputEt, editText;
    private UserInfoBean userInfoBean;
    /**
     * isFirst is set by the first onResume and by videoRecord. isShow becomes true once the player
     * is meant to be visible. seamlessPlay is the intent extra of the same name, false when
     * absent.
     */
    private boolean isFirst, isShow, seamlessPlay;
    /**
     * -1 means the next saveVideoPraise result belongs to the video itself. Any other value is the
     * mList index of the comment whose like request is pending.
     */
    private int clickPosition = -1;
    private ImageView userIcon, userIconAuth, mBg;
    /**
     * Comment page number, starting at 1. onLoadMore increments it before each request, and a
     * failed load-more takes it back.
     */
    protected int page = 1;
    /**
     * True from onLoadMore until queryVideoCommentPage or error runs. It lets error undo the page
     * increment only for a failed load-more, not for a failed detail request.
     */
    private boolean loadingMore;
    /**
     * Shows empty or error states for the list. Its retry click calls initData again.
     */
    private DataListHelp dataListHelp = new DataListHelp();

    /**
     * Null until the first successful getData. After that it holds the like, collect and follow
     * state that the toggle callbacks flip in place.
     */
    VideoDetailBean videoDetailBean;

    protected VideoView mVideoView;
    protected MyVideoController mController;
    protected MyTitleView mTitleView;
    protected MyForCompleteView mCompleteView;
    protected LinearLayoutManager mLinearLayoutManager;

    /**
     * Transition name given to playerContainerTwo for the shared-element enter transition.
     */
    public static final String VIEW_NAME_PLAYER_CONTAINER = "player_container";


    /**
     * Starts the screen without the seamlessPlay extra, so it reads as false and initVideoView
     * gives the player the intent's "url" extra.
     */
    public static void forward(Context context, int id) {
        Intent intent = new Intent(context, VideoDetailActivity2.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * With seamlessPlay true, initVideoView keeps the shared player's current source and copies
     * its play state into the new controller instead of setting a url.
     */
    public static void forward(Context context, int id, boolean seamlessPlay) {
        Intent intent = new Intent(context, VideoDetailActivity2.class);
        intent.putExtra("id", id);
        intent.putExtra("seamlessPlay", seamlessPlay);
        context.startActivity(intent);
    }

    /**
     * Video id from the "id" extra, 0 when the extra is missing. It is used for detail and comment
     * requests and in share links.
     */
    private int id;

    @Override
    public VideoDetailContract.Presenter createPresenter() {
        return new VideoDetailPresenter(this);
    }

    private RelativeLayout mRoot;

    /**
     * EventBus registration comes first, so the unconditional unregister in onDestroy stays
     * balanced even when this returns early for a missing user. After wiring the views and
     * listeners, the player is attached either now or when the enter transition starts.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setBackBtn(R.id.backBtn);
        mRoot = findViewById(R.id.root);
        dataListHelp.bind(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        videoLayout = findViewById(R.id.videoLayout);
        playerContainerTwo = findViewById(R.id.playerContainerTwo);
        inputTv = findViewById(R.id.inputTv);
        commentsTv = findViewById(R.id.commentsTv);
        collectTv = findViewById(R.id.collectTv);
        likeTv = findViewById(R.id.likeTv);
        commentsLayout = findViewById(R.id.commentsLayout);
        inputEt = findViewById(R.id.inputEt);
        sendTv = findViewById(R.id.sendTv);
        inputLayout = findViewById(R.id.inputLayout);
        userNameTv = findViewById(R.id.userNameTv);
        userIcon = findViewById(R.id.userIcon);
        userIconAuth = findViewById(R.id.userIconAuth);
        ((ImageButton) findViewById(R.id.moreIv)).setOnClickListener(this);
        inputTv.setOnClickListener(this);
        commentsTv.setOnClickListener(this);
        collectTv.setOnClickListener(this);
        likeTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        //提升RecyclerView的性能
        mRecyclerView.setHasFixedSize(true);
        adapter = new VideoDetailAdapter(this, mList);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        keyBoardUtils.init(this, getWindow().getDecorView(), this);
        id = getIntent() != null ? getIntent().getIntExtra("id", 0) : 0;
        seamlessPlay = getIntent().getBooleanExtra("seamlessPlay", false);
        Log.e("VideoDetailActivity", "initVideoView seamlessPla 11=" + seamlessPlay);
        userInfoBean = UserInfoBean.getUserInfoBean();
        // Without a user bean the player is never attached and the scroll listener is never added.
        // initData also returns at once, so nothing loads.
        if (userInfoBean == null) {
            return;
        }

        ViewCompat.setTransitionName(playerContainerTwo, VIEW_NAME_PLAYER_CONTAINER);

        // The || short-circuits, so addTransitionListener, which calls the API 21
        // getSharedElementEnterTransition, is only reached on API 21 and up. When no enter
        // transition exists, the player is attached immediately.
        if (Build.VERSION.SDK_INT < 21 || !addTransitionListener()) {
            Log.e("VideoDetailActivity", "initVideoView 22=" + seamlessPlay);
            initVideoView();
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @SuppressLint("RestrictedApi")
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //根据头部条目的滚动距离调整标题栏用户信息的透明度
                View view = mLinearLayoutManager.findViewByPosition(0);
                if (view == null) {
                    userIcon.setAlpha(1);
                    userNameTv.setAlpha(1);
                    userIcon.setVisibility(View.VISIBLE);
                    userNameTv.setVisibility(View.VISIBLE);
                    if (videoDetailBean != null && !StringUtils.isEmpty(videoDetailBean.getIsAuth()) && videoDetailBean.getIsAuth().equals("1")) {
                        userIconAuth.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // The header view carries its VideoDetailOneVH as its tag. A null tag skips the
                // fade.
                VideoDetailAdapter.VideoDetailOneVH viewHolder = (VideoDetailAdapter.VideoDetailOneVH) view.getTag();
                if (viewHolder != null) {
                    // Both operands are int, so the quotient is truncated before it becomes a
                    // float. For example, 150 / 300 gives 0, so the views are hidden, and 300 /
                    // 300 gives 1. The fade therefore jumps between hidden and opaque.
                    float alpha = getDistance() / (viewHolder.userLayout.getTop() + viewHolder.userLayout.getHeight());
                    userIcon.setAlpha(alpha);
                    userNameTv.setAlpha(alpha);
                    // At alpha 0 the views are also set GONE, so the title bar does not keep space
                    // or touch targets for them.
                    if (alpha == 0) {
                        userIcon.setVisibility(View.GONE);
                        userNameTv.setVisibility(View.GONE);
                        if (videoDetailBean != null && !StringUtils.isEmpty(videoDetailBean.getIsAuth()) && videoDetailBean.getIsAuth().equals("1")) {
                            userIconAuth.setVisibility(View.GONE);
                        }
                    } else {
                        userIcon.setVisibility(View.VISIBLE);
                        userNameTv.setVisibility(View.VISIBLE);
                        if (videoDetailBean != null && !StringUtils.isEmpty(videoDetailBean.getIsAuth()) && videoDetailBean.getIsAuth().equals("1")) {
                            userIconAuth.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Estimates the scroll offset by assuming every row above is as tall as the first visible
     * child. For example, position 0 with height 400 and decorated bottom 250 gives 400 - 250 =
     * 150. Position 2 with height 300 and bottom 100 gives 900 - 100 = 800.
     */
    private int getDistance() {
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int dy = 0;
        //获取第一个可见view的和控件的位置
        View topView = mRecyclerView.getChildAt(0);        //获取可视的第一个view
        int topPosition = manager.findFirstVisibleItemPosition();   //第一个可见条目的位置
        int scrollDistance = (topPosition + 1) * topView.getHeight() - manager.getDecoratedBottom(topView);
        dy += scrollDistance;
        return dy;
    }

    /**
     * 添加Activity动画变换监听
     */
    private boolean addTransitionListener() {
        Transition transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new Transition.TransitionListener() {

                @Override
                public void onTransitionEnd(Transition transition) {
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionResume(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionStart(Transition transition) {
                    Log.e("VideoDetailActivity", "onTransitionStart=");
                    initVideoView();
                }
            });
            Log.e("VideoDetailActivity", "initVideoView11=");
            return true;
        }
        Log.e("VideoDetailActivity", "initVideoView22=");
        return false;
    }

    /**
     * Also serves as the retry action and the reward-event refresh. It only requests the detail,
     * and getCommentList is called only from onLoadMore.
     */
    @Override
    public void initData() {
        if (userInfoBean == null) {
            return;
        }
        getDetail(id, userInfoBean);
    }

    /**
     * Requires a non-null userInfoBean with user info, since the user id goes into the request.
     * The response arrives in getData.
     */
    private void getDetail(int id, UserInfoBean userInfoBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userInfoBean.getUserInfo().getId());
        getPresenter().getData(map);
    }

    /**
     * Builds {"page": page, "query": {"vid": id, "userId": ...}} using the current page value, so
     * callers adjust page first. The result arrives in queryVideoCommentPage, or in error on
     * failure.
     */
    private void getCommentList() {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> map2 = new HashMap<>();
        map.put("page", page);
        map2.put("vid", id);
        map2.put("userId", userInfoBean.getUserInfo().getId());
        map.put("query", map2);
        getPresenter().queryVideoCommentPage(map);
    }

    /**
     * 初始化 VideoView。
     */
    protected void initVideoView() {
        mVideoView = VideoViewManager.instance().get("seamless");
        VideoUtils.removeViewFormParent(mVideoView);
        playerContainerTwo.addView(mVideoView);
        mController = new MyVideoController(this);
        Intent intent = getIntent();
        boolean seamlessPlay = intent.getBooleanExtra("seamlessPlay", false);
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        String cover = intent.getStringExtra("cover");
        String duration = intent.getStringExtra("duration");
        mController.addDefaultControlComponent(title, cover, duration, false);
        mVideoView.setVideoController(mController);
        Log.e("VideoDetailActivity", "initVideoView getCurrentPlayState=" + mVideoView.getCurrentPlayState());
        // In seamless mode the player keeps playing its current source, so the controller is given
        // the player's current play and player state to match what is already showing.
        if (seamlessPlay) {
            isShow = true;
            mController.setPlayState(mVideoView.getCurrentPlayState());
            mController.setPlayerState(mVideoView.getCurrentPlayerState());
            Log.e("VideoDetailActivity", "initVideoView seamlessPlay 1=" + seamlessPlay);
        } else {
            Log.e("VideoDetailActivity", "initVideoView seamlessPlay 2=" + seamlessPlay);
            // In non-seamless mode the source comes from the "url" extra, and the video area stays
            // hidden until startPlay shows it.
            mVideoView.setUrl(url);
            videoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Once isShow is set, every resume shows the video area. Otherwise the first resume only sets
     * isFirst, and later resumes hide the area.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("VideoDetailActivity", "" + "onItemChildClick getVisibility =" + videoLayout.getVisibility());
        if (isShow) {
            videoLayout.setVisibility(View.VISIBLE);
        } else {
            if (isFirst) {
                videoLayout.setVisibility(View.GONE);
            } else {
                isFirst = true;
            }
        }
    }

    @Override
    protected void onPause() {
        // When finishing, the controller is detached from the shared player so the next screen can
        // install its own, and the reference is dropped. Nothing is done if the player was never set up.
        if (this.isFinishing() && mVideoView != null) {
            mVideoView.setVideoController(null);
            mVideoView = null;
        } else if (mVideoView != null) {
            mVideoView.pause();
        }
        super.onPause();
    }

    /**
     * Only position 0, the header row, starts playback, and only once that row is laid out.
     * videoDetailBean must already be set, because its url is read here.
     */
    protected void startPlay(int i) {
        if (i == 0) {
            Log.e("VideoDetailActivity", "getVideoUrl=" + videoDetailBean.getVideoUrl());
            Log.e("VideoDetailActivity", "getVideoName=" + videoDetailBean.getVideoName());
            View view = mLinearLayoutManager.findViewByPosition(i);
            if (view == null) {
                return;
            }
            isShow = true;
            videoLayout.setVisibility(View.VISIBLE);
            // When mVideoView is null, the shared player is fetched again and given the existing
            // mController. Index 0 places the player beneath the container's other children.
            if (mVideoView == null) {
                mVideoView = VideoViewManager.instance().get("seamless");
                VideoUtils.removeViewFormParent(mVideoView);
                playerContainerTwo.addView(mVideoView, 0);
                mVideoView.setVideoController(mController);
                mVideoView.setUrl(videoDetailBean.getVideoUrl());
            } else {
                VideoUtils.removeViewFormParent(mVideoView);
                playerContainerTwo.addView(mVideoView, 0);
                // In seamless mode the existing source is kept, so start() continues the playback
                // carried over from the previous screen.
                if (!seamlessPlay) {
                    mVideoView.setUrl(videoDetailBean.getVideoUrl());
                }
            }
            mVideoView.start();
        }
    }

    /**
     * Releases the shared player, leaves fullscreen and restores portrait orientation. It does
     * nothing once onPause has cleared mVideoView on finishing.
     */
    private void releaseVideoView() {
        if (mVideoView != null) {
            mVideoView.release();
            if (mVideoView.isFullScreen()) {
                mVideoView.stopFullScreen();
            }
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 打赏刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshVideoRewardEvent(RefreshVideoRewardEvent event) {
        // Reloads the whole detail, so the header and counts pick up the new reward state.
        if (event.isRefresh) {
            initData();
        }
    }

    /**
     * 关注刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshAttendEvent(RefreshAttendEvent event) {
        // Updates the follow state only when the event's user is this video's issuer, then redraws
        // the header row. The event posted by saveUserAttention also arrives here and sets the
        // same value again.
        if (videoDetailBean.getIssuerId() == event.id) {
            videoDetailBean.setIsAttention(event.isAttention);
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * 回复数刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshReplyEvent(RefreshReplyEvent event) {
        // Updates the first comment with the matching id, then stops.
        for (int i = 0; i < mList.size(); i++) {
            if (event.id == mList.get(i).getId()) {
                mList.get(i).setReplyConut(event.ReplyCount);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 点赞刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshLikeEvent(RefreshLikeEvent event) {
        // Has no break, so every comment with the matching id gets the new count and state.
        for (int i = 0; i < mList.size(); i++) {
            if (event.id == mList.get(i).getId()) {
                mList.get(i).setTotalPraise(event.totalPraise);
                mList.get(i).setIsPraise(event.isPraise);
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Only code 200 with non-null data updates the screen. Other responses change nothing here,
     * and failures go to error instead.
     */
    @Override
    public void getData(BaseResponses<VideoDetailBean> responses) {
        if (responses.getCode() == 200) {
            if (responses.getData() != null) {
                videoDetailBean = responses.getData();
                Log.e("VideoDetailActivity", "" + "videoDetailBean=" + videoDetailBean.getVideoUrl());
                adapter.setDetailData(responses.getData());
                setVideoData();
            }
        }
    }

    /**
     * 设置视频数据
     */
    private void setVideoData() {
        userNameTv.setText(videoDetailBean.getNickName() == null ? "" : videoDetailBean.getNickName());
        ImgLoader.displayCircle(this, videoDetailBean.getUserImage(), userIcon);
        String commentCount = "";
        if (!StringUtils.isEmpty(videoDetailBean.getCommentCount()) && !videoDetailBean.getCommentCount().equals("0")) {
            commentCount = videoDetailBean.getCommentCount();
        }
        String likeCount = "";
        if (!StringUtils.isEmpty(videoDetailBean.getTotalPraise()) && !videoDetailBean.getTotalPraise().equals("0")) {
            likeCount = videoDetailBean.getTotalPraise();
        }
        String collectCount = "";
        if (videoDetailBean.getCollectCount() != 0) {
            collectCount = videoDetailBean.getCollectCount() + "";
        }
        Log.e("VideoDetailActivity2", "comCount=" + commentCount);
        commentsTv.setText(commentCount);
        likeTv.setText(likeCount);
        collectTv.setText(collectCount);
        collectTv.setSelected(videoDetailBean.getIsCollect().equals("0"));
        likeTv.setSelected(videoDetailBean.getIsPraise().equals("0"));
    }

    @Override
    public void saveVideoCollect(BaseResponses dataBean) {
        if (dataBean.getCode() == 200) {
            String isCollect = videoDetailBean.getIsCollect();
            videoDetailBean.setIsCollect(isCollect.equals("0") ? "1" : "0");
            int collectCount = videoDetailBean.getCollectCount();
            videoDetailBean.setCollectCount(isCollect.equals("0") ? collectCount -= 1 : (collectCount += 1));
            collectTv.setText(videoDetailBean.getCollectCount() == 0 ? "" : String.valueOf(videoDetailBean.getCollectCount()));
            EventBus.getDefault().post(new RefreshVideoCollectEvent(videoDetailBean.getId(), videoDetailBean.getIsCollect()));
        }
    }

    @Override
    public void saveUserAttention(BaseResponses dataBean) {
        Log.e("VideoDetailActivity", "" + "saveUserAttention dataBean=" + dataBean);
        if (dataBean.getCode() == 200) {
            videoDetailBean.setIsAttention(videoDetailBean.getIsAttention().equals("1") ? "0" : "1");
            int userFollowers = StringUtils.isEmpty(videoDetailBean.getUserFollowers()) ? 0 : Integer.valueOf(videoDetailBean.getUserFollowers());
            videoDetailBean.setUserFollowers(String.valueOf(videoDetailBean.getIsAttention().equals("0") ? userFollowers + 1 : userFollowers - 1));
            adapter.notifyItemChanged(0);
            EventBus.getDefault().post(new RefreshAttendEvent(videoDetailBean.getIssuerId(), videoDetailBean.getIsAttention()));
        }
    }

    /**
     * clickPosition decides whether the result belongs to a comment or to the video.
     */
    @Override
    public void saveVideoPraise(BaseResponses dataBean) {
        if (dataBean.getCode() == 200) {
            if (clickPosition != -1) {
                String isParised = "";
                // A comment's count moves against its old flag. For example, isPraise "1" with 3
                // becomes "0" with 4. clickPosition is then reset, so the next result goes to the
                // video.
                isParised = mList.get(clickPosition).getIsPraise();
                int totalPraise = mList.get(clickPosition).getTotalPraise();
                mList.get(clickPosition).setIsPraise(isParised.equals("0") ? "1" : "0");
                mList.get(clickPosition).setTotalPraise(isParised.equals("0") ? totalPraise -= 1 : (totalPraise += 1));
                adapter.notifyItemChanged(clickPosition);
                clickPosition = -1;
            } else {
                String isPraise = "";
                isPraise = videoDetailBean.getIsPraise();
                videoDetailBean.setIsPraise(isPraise.equals("0") ? "1" : "0");
                int totalPriase = 0;
                if (!StringUtils.isEmpty(videoDetailBean.getTotalPraise()) && !videoDetailBean.getTotalPraise().equals("0")) {
                    totalPriase = Integer.valueOf(videoDetailBean.getTotalPraise());
                }
                // The video count moves with the new flag, after a "0" or empty total is read as
                // 0. For example, "1" with "5" becomes "0" with 6. A result of 0 shows blank text.
                totalPriase = videoDetailBean.getIsPraise().equals("0") ? totalPriase + 1 : totalPriase - 1;
                videoDetailBean.setTotalPraise(String.valueOf(totalPriase));
                likeTv.setText(totalPriase == 0 ? "" : totalPriase + "");
                EventBus.getDefault().post(new RefreshVideoLikeEvent(videoDetailBean.getId(), videoDetailBean.getIsPraise()));
            }
        }
    }

    /**
     * On success the new comment gets the signed-in user's nickname and avatar, the empty state is
     * cleared, and the comment is added through the adapter. The counter text is parsed and
     * increased: "" becomes "1" and "7" becomes "8".
     */
    @Override
    public void saveVideoComment(BaseResponses<CommentBean> dataBean) {
        if (dataBean.getCode() == 200) {
            dataBean.getData().setNickName(UserInfoBean.getUserInfoBean().getUserInfo().getNickname());
            dataBean.getData().setUserImage(UserInfoBean.getUserInfoBean().getUserInfo().getImageUrl());
            dataListHelp.hide(page, true);
            adapter.clearEmptyType();
            adapter.addComment(dataBean.getData());
            String s = commentsTv.getText().toString();
            if (!s.equals("")) {
                int count = Integer.valueOf(s);
                commentsTv.setText(String.valueOf(count + 1));
            } else {
                commentsTv.setText("1");
            }
            // Re-enables load-more after a "no more data" state, then smooth-scrolls so adapter
            // position 2 reaches the top.
            mSmartRefreshLayout.resetNoMoreData();
            TopSmoothScroller topSmoothScroller = new TopSmoothScroller(this);
            topSmoothScroller.setTargetPosition(2);
            mLinearLayoutManager.startSmoothScroll(topSmoothScroller);
        }
    }

    @Override
    public void saveVideoRecord(BaseResponses baseResponses) {

    }

    @Override
    public void queryVideoCommentPage(BaseResponses<PageBean<List<CommentBean>>> dataBean) {
        // Clears loadingMore first. dataListHelp is told whether this page brought any records,
        // and on code 200 the records are appended.
        loadingMore = false;
        // dataBean and dataBean.getData() are both checked for null before use, ahead of the
        // code check.
        dataListHelp.hide(page, dataBean != null && dataBean.getData() != null && dataBean.getData().getRecords().size() > 0);
        if (dataBean.getCode() == 200) {
            adapter.loadMore(dataBean.getData().getRecords());
        }
    }

    @Override
    public void statisticsVideoRelatedInfo(BaseResponses<StatisticsVideoRelatedInfo> dataBean) {
        if (dataBean.getCode() == 200) {
            dataBean.getData();
        }
    }

    /**
     * Shows the error state, passing whether the detail has loaded. A failed load-more steps page
     * back, so the next attempt asks for the same page: page 3 fails, page returns to 2, and the
     * next onLoadMore requests 3 again.
     */
    @Override
    public void error(String msg) {
        dataListHelp.showError(page, videoDetailBean != null);
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    /**
     * Presenter streams composed with this end when the activity reaches DESTROY, so no result
     * callback runs after that.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        Log.e("VideoDetailActivity", "" + "onItemClick position=" + position);
    }

    /**
     * Dispatches clicks inside list rows by view id. For comment rows, position is used directly
     * as an mList index.
     */
    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        Log.e("VideoDetailActivity", "" + "onItemChildClick position=" + position);
        switch (view.getId()) {
            case R.id.player_container:
                startPlay(position);
                break;
            case R.id.attendTv:
                // Passes true when the flag is "0". setAttend then sends isAttention "1", so with
                // this flag a "0" means the user currently follows the issuer.
                setAttend(videoDetailBean.getIsAttention().equals("0"));
                break;
            case R.id.userIcon:
                MineOtherActivity.forward(this, adapter.getVideoDetailBean().getIssuerId());
                break;
            case R.id.userNameTv:
                AskHimDetailActivity.forward(this, adapter.getVideoDetailBean().getIssuerId());
                break;
            case R.id.itemReplay:
                CommentsReplayActivity.forward(this, mList.get(position), 0);
                break;
            case R.id.itemClosed:
                ComplaintsActivity.forward(this, mList.get(position).getId(), mList.get(position).getCommentUid(), 6);
                break;
            case R.id.itemLike:
                setParisedItem("0", position);
                break;
            case R.id.itemIcon:
                MineOtherActivity.forward(this, mList.get(position).getCommentUid());
            default:
                break;
        }
        Log.e("VideoDetailActivity", "" + "onItemChildClick getVisibility =" + videoLayout.getVisibility());
    }

    /**
     * isFoucse true sends "1" and false sends "0". The local state changes only in
     * saveUserAttention after a 200 response.
     */
    private void setAttend(boolean isFoucse) {
        Map<String, Object> map = new HashMap<>();
        map.put("followerUid", userInfoBean.getUserInfo().getId());//关注人uid
        map.put("befocusedUid", videoDetailBean.getIssuerId());//被关注人uid
        map.put("isAttention", isFoucse ? "1" : "0");//0 关注  1  取消关注
        getPresenter().saveUserAttention(map);
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    /**
     * Dispatches clicks on the title-bar share button and the bottom bar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreIv:
                if (videoDetailBean == null) {
                    return;
                }
                showShareDialog();
                break;
            case R.id.inputTv:
                commentsLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                keyBoardUtils.showSoftInput(this, inputEt);
                break;
            case R.id.commentsTv:
                if (videoDetailBean != null) {
                    // Smooth-scrolls so the adapter's comment-section index reaches the top. It
                    // needs the detail loaded.
                    int index = adapter.getCommentIndex();
                    TopSmoothScroller topSmoothScroller = new TopSmoothScroller(this);
                    topSmoothScroller.setTargetPosition(index);
                    mLinearLayoutManager.startSmoothScroll(topSmoothScroller);
                }
                break;
            case R.id.collectTv:
                // Passes the current selection. changeCollect flips it at once and sends the
                // matching status.
                changeCollect(collectTv.isSelected());
                break;
            case R.id.likeTv:
                // Type "2" marks a like on the video itself. The comment-row path in
                // setParisedItem passes "0".
                changeParised(likeTv.isSelected(), "2");
                break;
            case R.id.sendTv:
                sendComments();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing before the detail loads and shows a toast for empty text. After sending, the
     * input is cleared and the bar restored without waiting for the response, which
     * saveVideoComment handles.
     */
    private void sendComments() {
        if (videoDetailBean == null) {
            return;
        }
        if (StringUtils.isEmpty(inputEt.getText().toString())) {
            ToastUtils.show("请输入评论内容");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("commentUid", userInfoBean.getUserInfo().getId());//评论人uid
            map.put("commentContent", inputEt.getText().toString());// String	评论人内容
            map.put("issuerId", videoDetailBean.getIssuerId());//发布人uid
            map.put("vid", videoDetailBean.getId());//视频ID
            getPresenter().saveVideoComment(map);
            keyBoardUtils.hideSoftInput(this, inputEt);
            inputEt.setText("");
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends at most one view record. It shares isFirst with onResume, so once the first resume or
     * an earlier call has set the flag, it returns without sending.
     */
    private void videoRecord() {
        if (videoDetailBean == null || userInfoBean == null) {
            return;
        }
        if (isFirst) {
            return;
        }
        isFirst = true;
        Map<String, Object> map = new HashMap<>();
        map.put("scannedUid", userInfoBean.getUserInfo().getId());//用户uid
        map.put("issuerId", videoDetailBean.getIssuerId());//发布人uid
        map.put("vid", videoDetailBean.getId());//视频ID
        getPresenter().saveVideoRecord(map);

    }

    /**
     * Flips likeTv's selection before the request. The sent status comes from the state before the
     * click, and saveVideoPraise updates the count once the result arrives.
     */
    private void changeParised(boolean isParised, String type) {
        if (videoDetailBean == null || userInfoBean == null) {
            return;
        }
        likeTv.setSelected(!isParised);
        Map<String, Object> map = new HashMap<>();
        map.put("praiseUid", userInfoBean.getUserInfo().getId());//点赞人uid
        map.put("issuerId", videoDetailBean.getIssuerId());//发布人uid
        map.put("cpid", videoDetailBean.getId());//视频id
        map.put("status", isParised ? "1" : "0");//点赞状态(0代表点赞 1代表取消点赞)
        map.put("type", type);//点赞类型(0视频评论 2视频)
        getPresenter().saveVideoPraise(map);
    }

    /**
     * Liking one's own comment is ignored. The status comes from the comment's current flag, with
     * "0" sending "1", and clickPosition records which row saveVideoPraise must update.
     */
    private void setParisedItem(String type, int position) {
        if (UserInfoBean.getUserId() == mList.get(position).getCommentUid()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("praiseUid", userInfoBean.getUserInfo().getId());//点赞人uid
        map.put("issuerId", mList.get(position).getCommentUid());//评论人uid
        map.put("cpid", mList.get(position).getId());//评论id
        map.put("status", mList.get(position).getIsPraise().equals("0") ? "1" : "0");//点赞状态(0代表点赞 1代表取消点赞)
        map.put("type", type);//点赞类型(0视频评论 2视频)
        getPresenter().saveVideoPraise(map);
        clickPosition = position;
    }

    /**
     * Flips collectTv's selection before the request, sending status "1" when it was selected.
     * saveVideoCollect updates the bean and count after a 200 response.
     */
    private void changeCollect(boolean isCollected) {
        if (videoDetailBean == null || userInfoBean == null) {
            return;
        }
        collectTv.setSelected(!isCollected);
        Map<String, Object> map = new HashMap<>();
        map.put("collectUid", userInfoBean.getUserInfo().getId());//收藏uid
        map.put("status", isCollected ? "1" : "0");//收藏状态(0代表收藏 1代表取消收藏)
        map.put("issuerId", videoDetailBean.getIssuerId());//视频发布人uid
        map.put("vid", videoDetailBean.getId());//视频ID
        getPresenter().saveVideoCollect(map);
    }

    /**
     * Any touch outside inputLayout clears focus, hides the keyboard and restores the comment bar.
     * The event is always passed on, so the touched view still gets it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isTouchPointInView(inputLayout, ev)) {
            inputEt.clearFocus();//清除焦点
            keyBoardUtils.hideSoftInput(VideoDetailActivity2.this, inputEt);
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the raw screen point with the view's on-screen rectangle, edges included. For
     * example, a view at (0, 1800) sized 1080×150 contains a touch at y 1900. A null view counts
     * as outside.
     */
    private boolean isTouchPointInView(View view, MotionEvent ev) {
        if (view == null) {
            return false;
        }
        int left = (int) ev.getRawX();
        int top = (int) ev.getRawY();
        //得到view的左上角的坐标
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int right = x + view.getMeasuredWidth();
        int bottom = y + view.getMeasuredHeight();
        return top >= y && top <= bottom && left >= x && left <= right;
    }

    /**
     * 分享弹窗
     */
    private void showShareDialog() {
        if (dialog == null) {
            dialog = new BotDialog(this, R.layout.ask_share_layout, true, true);
            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.wechatTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareSDKUtils.shareToWechat(Wechat.NAME, Platform.SHARE_WEBPAGE, videoDetailBean.getTitle(), "快来看看吧", "http://www.video-share.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, videoDetailBean.getCover(), null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.circleTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareSDKUtils.shareToWechat(WechatMoments.NAME, Platform.SHARE_WEBPAGE, videoDetailBean.getTitle(), "快来看看吧", "http://www.video-share.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, videoDetailBean.getCover(), null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.QQTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareSDKUtils.shareToWechat(QQ.NAME, Platform.SHARE_WEBPAGE, videoDetailBean.getTitle(), "快来看看吧", "http://www.video-share.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, videoDetailBean.getCover(), null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.weboTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareSDKUtils.shareToWechat(SinaWeibo.NAME, Platform.SHARE_WEBPAGE, videoDetailBean.getTitle(), "快来看看吧", "http://www.video-share.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, videoDetailBean.getCover(), null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.linkTv).setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    // The "clipboard" literal is the value of Context.CLIPBOARD_SERVICE. A literal
                    // is used instead of the constant, so the WrongConstant lint check is
                    // suppressed.
                    ClipboardManager cm = (ClipboardManager) getSystemService("clipboard");
                    cm.setText("http://www.video-share.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id);
                    ToastUtils.show("复制成功");
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.reportTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComplaintsActivity.forward(VideoDetailActivity2.this, videoDetailBean.getId(), videoDetailBean.getIssuerId(), 0);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.sendFriendTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendSelectActivity.forward(VideoDetailActivity2.this);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * When the keyboard closes by any means, the comment bar returns in place of the input row.
     */
    @Override
    public void onKeyboardStateChange(boolean isShow, int keyboardHeight) {
        if (!isShow) {
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Releases the keyboard listener, unregisters from EventBus and releases the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyBoardUtils != null) {
            keyBoardUtils.release();
        }
        EventBus.getDefault().unregister(this);
        releaseVideoView();
    }

    @Override
    public VideoDetailContract.View createView() {
        return this;
    }


    /**
     * Increments page before asking for it, and sets loadingMore so error can undo the step.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadingMore = true;
        page++;
        getCommentList();
    }

    /**
     * Hides the video area when playback completes.
     */
    @Override
    public void OnComplete() {
        videoLayout.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail2;
    }

    /**
     * Only a RESULT_OK result with request code 1002 is handled. Its "result" extra is read as a
     * list of AttendBean, one message is sent per entry, and data must be non-null there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Log.e("HomeChildFragment", "" + "onActivityResult requestCode=" + requestCode);
            if (requestCode == 1002) {
                List<AttendBean> result = data.getParcelableArrayListExtra("result");
                sendFriend(result);
            }
        } else {
            Log.e("HomeChildFragment", "" + "onActivityResult resultCode=" + resultCode);
        }
    }

    /**
     * For each entry, the recipient is the other party. For example, with the current user 7, an
     * entry with userId 7 and adverseUid 9 sends to 9, and an entry with userId 5 sends to 5.
     */
    private void sendFriend(List<AttendBean> data) {
        for (int i = 0; i < data.size(); i++) {
            Log.e("HomeChildFragment", "" + "sendFriend=" + data.get(i).getUserId());
            sendCustomMsg(data.get(i).getUserId() == UserInfoBean.getUserId() ? data.get(i).getAdverseUid() : data.get(i).getUserId());
        }
    }

    /**
     * 分享视频的自定义消息
     *
     * @param userId
     */
    private void sendCustomMsg(int userId) {
        if (videoDetailBean == null) return;
        SendCustomImUtils sendCustomImUtils = new SendCustomImUtils();
        CustomMessage customMessage = new CustomMessage();
        customMessage.setIds(videoDetailBean.getId());
        customMessage.setDataType("12");
        customMessage.setRole("0");
        customMessage.setMsg("我分享了一个视频给你,快来看看吧！");
        customMessage.setType("0");
        sendCustomImUtils.send(String.valueOf(userId), customMessage);
    }


}
