/*
 * Shows one video's detail screen: a header row with the player and publisher, a paged comment
 * list below it, and a bottom bar for commenting, liking, collecting and sharing. initView wires
 * the views and listeners and builds the player, and initData asks the presenter for the detail.
 * The presenter's callbacks (getData, queryVideoCommentPage and the save* methods) update
 * videoDetailBean, the adapter's rows and the bottom-bar counters. User actions build parameter
 * maps for the presenter, and the flags and counts change only in the callbacks that see response
 * code 200. EventBus events keep counters in step with other screens; the EventBus registration
 * made in initView is undone in onDestroy.
 */
package com.jaldalix.school.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.qcloud.tim.uikit.help.CustomMessage;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.MyAppContext;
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
import com.jaldalix.school.bean.VideoDurationBean;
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
import com.jaldalix.school.utils.SPUtil;
import com.jaldalix.school.utils.SendCustomImUtils;
import com.jaldalix.school.utils.ShareSDKUtils;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.video.MyForCompleteView;
import com.jaldalix.school.video.MyPrepareView;
import com.jaldalix.school.video.MyTitleView;
import com.jaldalix.school.video.MyVideoController;
import com.jaldalix.school.video.MyVodControlView;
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

/**
 * Implements the adapter, click, keyboard, load-more and play-complete listener interfaces itself,
 * so each of those callbacks lands on this one instance and shares its fields.
 */
public class VideoDetailActivity extends BaseMvpActivity<VideoDetailContract.View, VideoDetailContract.Presenter> implements VideoDetailContract.View, MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener, KeyBoardUtils.OnKeyboardStateChangeListener, OnLoadMoreListener, OnCompleteListener {

    public static final String VIEW_NAME_PLAYER_CONTAINER = "player_container";
    private VideoDetailAdapter adapter;
    /**
     * Handed to the VideoDetailAdapter constructor; the event handlers and the praise callback
     * index it directly and pass those same indices to notifyItemChanged.
     */
    private List<CommentBean> mList = new ArrayList<>();
    protected LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private KeyBoardUtils keyBoardUtils = KeyBoardUtils.get();
    private EditText editText;
    /**
     * -1 means no comment like is waiting. setParisedItem stores the tapped row, and
     * saveVideoPraise uses it to choose between a comment like and a video like, then resets it to
     * -1.
     */
    private int clickPosition = -1;
    private RelativeLayout mRoot;
    protected MyVideoController mController;
    protected VideoView mVideoView;
    protected MyTitleView mTitleView;
    protected MyForCompleteView mCompleteView;
    /**
     * Read from the "id" extra (0 when absent); used as the detail and comment query key, in share
     * links and in the reward/report flows.
     */
    private int id;
    private ConstraintLayout videoLayout;
    /**
     * Stays null until the first successful getData, so the share and scroll-to-comments buttons
     * and several actions do nothing before then.
     */
    VideoDetailBean videoDetailBean;

    public static void forward(Context context, int id) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    public static void forward(Context context, int id, boolean isShow) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isShow", isShow);
        context.startActivity(intent);
    }

    @Override
    public VideoDetailContract.Presenter createPresenter() {
        return new VideoDetailPresenter(this);
    }

    @Override
    public VideoDetailContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail;
    }
    private TextView inputTv, commentsTv, collectTv, likeTv, userNameTv;
    private FrameLayout playerContainerTwo;
    private LinearLayout commentsLayout, inputLayout;
    private EditText inputEt;
    private TextView sendTv;
    /**
     * Set by the first videoRecord call, so a view record is sent at most once per activity
     * instance even if playback starts again.
     */
    private boolean isFirst;
    /**
     * Current comment page, starting at 1; onLoadMore increments it before requesting, and error
     * rolls it back while loadingMore is set.
     */
    protected int page = 1;
    /**
     * True from onLoadMore until its response or error arrives; tells error whether the page++
     * must be undone.
     */
    private boolean loadingMore;
    private SmartRefreshLayout mSmartRefreshLayout;
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * From the "isShow" extra; when true, setVideoData scrolls to the comment section once the
     * detail has arrived.
     */
    private boolean isShowComment;
    private ImageView userIcon,userIconAuth;
    private UserInfoBean userInfoBean;
    private ImageView mBg;
    /**
     * Created on the first showShareDialog call and reused afterwards.
     */
    private  BotDialog dialog;
    @Override
    public void initView() {
        // Handlers marked ThreadMode.MAIN run on the main thread, so they can touch views and the
        // adapter directly.
        EventBus.getDefault().register(this);
        setBackBtn(R.id.backBtn);
        isShowComment = getIntent().getBooleanExtra("isShow", false);
        mRoot = findViewById(R.id.root);
        // The retry click on the helper's error view reruns initData, which requests the detail
        // again.
        dataListHelp.bind(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; only the bottom load-more is active, and it pages comments
        // through onLoadMore. Load-more does not fire while the list is shorter than the screen.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        videoLayout=findViewById(R.id.videoLayout);
        prepareviewTwo=findViewById(R.id.prepareviewTwo);
        playerContainerTwo=findViewById(R.id.playerContainerTwo);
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
        (findViewById(R.id.moreIv)).setOnClickListener(this);
        inputTv.setOnClickListener(this);
        commentsTv.setOnClickListener(this);
        collectTv.setOnClickListener(this);
        likeTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new VideoDetailAdapter(this, mList);
        // With no item animator, notifyItemChanged redraws rows without a change animation when
        // counters update.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        keyBoardUtils.init(this, getWindow().getDecorView(), this);
        // A missing intent or extra gives id 0.
        id = getIntent() == null ? 0 : getIntent().getIntExtra("id", 0);
        userInfoBean=UserInfoBean.getUserInfoBean();
        // Without a stored user the method stops here, so the player is never built and the scroll
        // listener is never added.
        if (userInfoBean==null){
            return;
        }
        initVideoView();
        // Fades the toolbar's publisher icon and name according to how far the header row has
        // scrolled.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is the header row; when it is off screen, the toolbar icon and name
                // are fully shown.
                View firstVisibleItem = mLinearLayoutManager.findViewByPosition(0);
                if (firstVisibleItem == null) {
                    userIcon.setAlpha(1.0f);
                    userNameTv.setAlpha(1.0f);
                    userIcon.setVisibility(View.VISIBLE);
                    userNameTv.setVisibility(View.VISIBLE);
                    // The verified badge is touched only when isAuth is "1"; otherwise its
                    // visibility is left as it is.
                    if (videoDetailBean!=null&&!StringUtils.isEmpty(videoDetailBean.getIsAuth())&&videoDetailBean.getIsAuth().equals("1")){
                        userIconAuth.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The header's view holder is read from the item view's tag; its userLayout
                    // sets how far the header must scroll before the fade ends.
                    VideoDetailAdapter.VideoDetailOneVH viewHolder = (VideoDetailAdapter.VideoDetailOneVH) firstVisibleItem.getTag();
                    if (viewHolder != null) {
                        // Ratio of the scrolled distance to the bottom edge of userLayout within
                        // the header row.
                        float pix = getDistance() / (viewHolder.userLayout.getTop() + viewHolder.userLayout.getHeight());
                        userIcon.setAlpha(pix);
                        userNameTv.setAlpha(pix);
                        // At 0 the views become GONE rather than only transparent, so they take no
                        // space or touches.
                        if (pix == 0) {
                            userIcon.setVisibility(View.GONE);
                            userNameTv.setVisibility(View.GONE);
                            if (videoDetailBean!=null&&!StringUtils.isEmpty(videoDetailBean.getIsAuth())&&videoDetailBean.getIsAuth().equals("1")){
                                userIconAuth.setVisibility(View.GONE);
                            }
                        }else{
                            userIcon.setVisibility(View.VISIBLE);
                            userNameTv.setVisibility(View.VISIBLE);
                            if (videoDetailBean!=null&&!StringUtils.isEmpty(videoDetailBean.getIsAuth())&&videoDetailBean.getIsAuth().equals("1")){
                                userIconAuth.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Estimates how far the list has scrolled by assuming every row above is as tall as the first
     * visible child: (position + 1) × height minus that child's decorated bottom. Example:
     * position 0, height 400, bottom 250 gives 150 pixels.
     */
    private int getDistance() {
        LinearLayoutManager recyclerViewLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View firstVisibleItem = mRecyclerView.getChildAt(0);
        final int firstItemPos = recyclerViewLayoutManager.findFirstVisibleItemPosition();
        final int firstItemBottom = recyclerViewLayoutManager.getDecoratedBottom(firstVisibleItem);
        return (firstItemPos + 1) * firstVisibleItem.getHeight() - firstItemBottom;
    }

    @Override
    public void initData() {
        getDetail(id,userInfoBean);
    }

    private void getDetail(int id,UserInfoBean userInfoBean) {
        // Flat map with the video id and the current user's id, passed to the presenter's getData.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userInfoBean.getUserInfo().getId());
        getPresenter().getData(map);
    }

    /**
     * Nested map: page sits at the top level and vid and userId go inside "query". Example: page 2
     * and id 15 give {page=2, query={vid=15, userId=…}}.
     */
    private void getCommentList() {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> query = new HashMap<>();
        map.put("page", page);
        query.put("vid", id);
        query.put("userId",userInfoBean.getUserInfo().getId());
        map.put("query", query);
        getPresenter().queryVideoCommentPage(map);
    }

    /**
     * 初始化VideoView
     */
    protected void initVideoView() {
        // The player is created in code rather than in the layout; startPlay later attaches it to
        // playerContainerTwo.
        mVideoView = new VideoView<>(this);
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // State 0 detaches the player view from its container, and state 3 calls
                // videoRecord, which sends its record once.
                if (playState == 0) {
                    VideoUtils.removeViewFormParent(mVideoView);
                }
                if(playState==3){
                    videoRecord();
                }
            }
        });
        // Components are added in order: error, complete, title, vod control and gesture.
        // prepareviewTwo is added later, in startPlay.
        mController = new MyVideoController(this);
        mController.addControlComponent(new ErrorView(this));
        mTitleView=new MyTitleView(this);
        mCompleteView=new MyForCompleteView(this);
        mController.addControlComponent(mCompleteView);
        mController.addControlComponent(mTitleView);
        myVodControlView=new MyVodControlView(this);
        // Reads JSON saved under the "VideoDurationBean" key, defaulting to an empty string, and
        // parses it with Gson.
        String video= (String) SPUtil.get(MyAppContext.instance(),"VideoDurationBean","");
        Gson gson =  new Gson();
        VideoDurationBean videoDurationBean=gson.fromJson(video,VideoDurationBean.class);
        // For isvip "0", specialFreeTime is multiplied by 1000 before setFreeTime, so 30 becomes
        // 30000. Other users get no limit set here.
        if (UserInfoBean.getUserInfoBean().getUserInfo().getIsvip().equals("0")){
            myVodControlView.setFreeTime(videoDurationBean.getSpecialFreeTime()*1000);
        }
        mController.addControlComponent(myVodControlView);
        mController.addControlComponent(new GestureView(this));
        mVideoView.setVideoController(mController);
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }
    private MyPrepareView prepareviewTwo;
    protected MyVodControlView myVodControlView;
    /**
     * 播放
     */
    protected void startPlay( int position) {
        // Only the header row at position 0 starts playback; other positions are ignored.
        if (position == 0) {
            Log.e("VideoDetailActivity", "getVideoUrl=" + videoDetailBean.getVideoUrl());
            Log.e("VideoDetailActivity", "getVideoName=" + videoDetailBean.getVideoName());
            String url;
            // A URL containing "http" is used as it is; otherwise it is appended to getQiNiuUrl,
            // so "v/1.mp4" becomes that prefix followed by "v/1.mp4".
            if (videoDetailBean.getVideoUrl().contains("http")){
                url=videoDetailBean.getVideoUrl();
            }else{
                url=UserInfoBean.getUserInfoBean().getQiNiuUrl()+videoDetailBean.getVideoUrl();
            }
            mVideoView.setUrl(url);
            mTitleView.setTitle(videoDetailBean.getVideoName());
            // If the header row is not laid out, this returns before anything is shown, though the
            // URL and title are already set.
            View itemView = mLinearLayoutManager.findViewByPosition(position);
            if (itemView == null) return;
            videoLayout.setVisibility(View.VISIBLE);
            mController.addControlComponent(prepareviewTwo, true);
            // An Android view can have only one parent, so the player is detached first; addView
            // on a view still attached elsewhere throws IllegalStateException.
            VideoUtils.removeViewFormParent(mVideoView);
            playerContainerTwo.addView(mVideoView, 0);
            prepareviewTwo.statr();
        }
    }
    /**
     * 释放VideoView
     */
    private void releaseVideoView() {
        // Releases the player, leaves fullscreen and restores portrait orientation; onDestroy
        // calls it.
        if (mVideoView != null) {
            mVideoView.release();
            if (mVideoView.isFullScreen()) {
                mVideoView.stopFullScreen();
            }
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshVideoRewardEvent(RefreshVideoRewardEvent event) {
        if (event.isRefresh) {
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshAttendEvent(RefreshAttendEvent event) {
        // Updates the header row when the follow event is for this video's publisher.
        if (videoDetailBean.getIssuerId() == event.id) {
            videoDetailBean.setIsAttention(event.isAttention);
            adapter.notifyItemChanged(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshReplyEvent(RefreshReplyEvent event) {
        // Updates the reply count on the first comment with a matching id, then stops.
        for (int i = 0; i < mList.size(); i++) {
            if (event.id == mList.get(i).getId()) {
                mList.get(i).setReplyConut(event.ReplyCount);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshLikeEvent(RefreshLikeEvent event) {
        // Updates the like count and flag on every comment row with a matching id.
        for (int i = 0; i < mList.size(); i++) {
            if (event.id == mList.get(i).getId()) {
                mList.get(i).setTotalPraise(event.totalPraise);
                mList.get(i).setIsPraise(event.isPraise);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void getData(BaseResponses<VideoDetailBean> responses) {
        // Non-200 codes and null data are ignored; otherwise the detail is stored, given to the
        // adapter and copied into the bottom bar.
        if (responses.getCode() == 200) {
            if (responses.getData() == null) {
                return;
            }
            videoDetailBean = responses.getData();
            Log.e("VideoDetailActivity", "videoDetailBean=" + videoDetailBean.getVideoUrl());
            adapter.setDetailData(responses.getData());
            setVideoData();
        }
    }
    /**
     * Fills the thumbnail, toolbar name and icon, and the bottom-bar counters. Empty or zero
     * counts are shown as blank text.
     */
    private void setVideoData(){
        prepareviewTwo.setThumb(videoDetailBean.getCover(),"");
        userNameTv.setText(videoDetailBean.getNickName()==null?"":videoDetailBean.getNickName());
        ImgLoader.displayCircle(this,videoDetailBean.getUserImage(),userIcon);
        // Example: commentCount "0" or empty shows "", and "12" shows "12".
        String commentCount = !StringUtils.isEmpty(videoDetailBean.getCommentCount()) && !videoDetailBean.getCommentCount().equals("0") ? videoDetailBean.getCommentCount() : "";
        String totalPraise = !StringUtils.isEmpty(videoDetailBean.getTotalPraise()) && !videoDetailBean.getTotalPraise().equals("0") ? videoDetailBean.getTotalPraise() : "";
        String collectCount = videoDetailBean.getCollectCount() == 0 ? "" : videoDetailBean.getCollectCount() + "";
        commentsTv.setText(commentCount);
        likeTv.setText(totalPraise);
        collectTv.setText(collectCount);
        // Selected when the flag is "0". saveVideoCollect lowers the count when it flips away from
        // "0", so "0" is the collected state here; praise follows the same pattern.
        collectTv.setSelected(videoDetailBean.getIsCollect().equals("0"));
        likeTv.setSelected(videoDetailBean.getIsPraise().equals("0"));
        if (isShowComment) {
            // Scrolls the comment section to the top with TopSmoothScroller.
            int commentIndex = adapter.getCommentIndex();
            LinearSmoothScroller linearSmoothScroller =
                    new TopSmoothScroller(this);
            linearSmoothScroller.setTargetPosition(commentIndex);
            mLinearLayoutManager.startSmoothScroll(linearSmoothScroller);
        }
    }

    @Override
    public void saveVideoCollect(BaseResponses responses) {
        // Flips isCollect: "0" becomes "1" with count − 1, and anything else becomes "0" with
        // count + 1. Example: "1" and 4 give "0" and 5, shown as "5". Then posts the change for
        // other screens.
        if (responses.getCode() == 200) {
            String isCollect = videoDetailBean.getIsCollect();
            videoDetailBean.setIsCollect(isCollect.equals("0")
                    ? "1" : "0");
            videoDetailBean.setCollectCount(isCollect.equals("0") ?
                    videoDetailBean.getCollectCount() - 1 : videoDetailBean.getCollectCount() + 1);
            collectTv.setText(videoDetailBean.getCollectCount() == 0 ? "" : String.valueOf(videoDetailBean.getCollectCount()));
            EventBus.getDefault().post(new RefreshVideoCollectEvent(videoDetailBean.getId(), videoDetailBean.getIsCollect()));
        }
    }

    @Override
    public void saveUserAttention(BaseResponses responses) {
        Log.e("VideoDetailActivity","saveUserAttention dataBean="+responses);
        if (responses.getCode() == 200) {
            // Flips isAttention and changes the follower count: +1 when the new state is "0", −1
            // otherwise; an empty count counts as 0. Example: "1" and "10" give "0" and "11".
            videoDetailBean.setIsAttention(videoDetailBean.getIsAttention().equals("1")
                    ? "0" : "1");
            int attendCount;
            attendCount = StringUtils.isEmpty(videoDetailBean.getUserFollowers()) ? 0 : Integer.valueOf(videoDetailBean.getUserFollowers());
            attendCount = videoDetailBean.getIsAttention().equals("0") ? attendCount + 1 : attendCount - 1;
            videoDetailBean.setUserFollowers(String.valueOf(attendCount));
            adapter.notifyItemChanged(0);
            EventBus.getDefault().post(new RefreshAttendEvent(videoDetailBean.getIssuerId(), videoDetailBean.getIsAttention()));
        }
    }

    @Override
    public void saveVideoPraise(BaseResponses responses) {
        if (responses.getCode() == 200) {
            // Comment-like path. Example: isPraise "1" with 5 likes becomes "0" with 6, and only
            // that row is redrawn.
            if (clickPosition != -1) {
                String isPraise = mList.get(clickPosition).getIsPraise();
                int Praise = mList.get(clickPosition).getTotalPraise();
                mList.get(clickPosition).setIsPraise(isPraise.equals("0") ? "1" : "0");
                mList.get(clickPosition).setTotalPraise(isPraise.equals("0") ? Praise - 1 : Praise + 1);
                adapter.notifyItemChanged(clickPosition);
                clickPosition = -1;
            } else {
                // Video-like path. An empty or "0" total counts as 0. Example: "1" and "7" give
                // "0" and "8". A RefreshVideoLikeEvent is then posted.
                String isPraise = videoDetailBean.getIsPraise();
                videoDetailBean.setIsPraise(isPraise.equals("0") ? "1" : "0");
                int totalPraise = !StringUtils.isEmpty(videoDetailBean.getTotalPraise()) && !videoDetailBean.getTotalPraise().equals("0") ? Integer.valueOf(videoDetailBean.getTotalPraise()) : 0;
                totalPraise = videoDetailBean.getIsPraise().equals("0") ? totalPraise + 1 : totalPraise - 1;
                videoDetailBean.setTotalPraise(String.valueOf(totalPraise));
                likeTv.setText(totalPraise == 0 ? "" : totalPraise + "");
                EventBus.getDefault().post(new RefreshVideoLikeEvent(videoDetailBean.getId(), videoDetailBean.getIsPraise()));
            }
        }
    }

    @Override
    public void saveVideoComment(BaseResponses<CommentBean> responses) {
        if (responses.getCode() == 200) {
            // The returned comment gets the current user's nickname and image before insertion, so
            // the new row shows its author at once.
            responses.getData().setNickName(UserInfoBean.getUserInfoBean().getUserInfo().getNickname());
            responses.getData().setUserImage(UserInfoBean.getUserInfoBean().getUserInfo().getImageUrl());
            // Clears any empty-list state, since the list now has at least one comment.
            dataListHelp.hide(page, true);
            adapter.clearEmptyType();
            adapter.addComment(responses.getData());
            String comments = commentsTv.getText().toString();
            if (!comments.equals("")) {
                // The counter text is blank or a number set by this class; blank is treated as 0,
                // so the first comment shows "1".
                int intComments = Integer.valueOf(comments);
                commentsTv.setText(String.valueOf(intComments + 1));
            } else {
                commentsTv.setText("1");
            }
            // Re-enables load-more after a "no more data" state, because adding a comment changes
            // the paging.
            mSmartRefreshLayout.resetNoMoreData();
            LinearSmoothScroller linearSmoothScroller =
                    new TopSmoothScroller(this);
            // Scrolls so that position 2 moves to the top.
            linearSmoothScroller.setTargetPosition(2);
            mLinearLayoutManager.startSmoothScroll(linearSmoothScroller);
        }
    }

    @Override
    public void saveVideoRecord(BaseResponses responses) {
    }

    @Override
    public void queryVideoCommentPage(BaseResponses<PageBean<List<CommentBean>>> responses) {
        // Cleared first so a later error does not roll back a page that already answered.
        loadingMore = false;
        // Tells the helper whether this page returned any records, so it can show an empty or
        // no-more state.
        dataListHelp.hide(page, responses != null && responses.getData() != null && responses.getData().getRecords().size() > 0);
        if (responses != null && responses.getCode() == 200 && responses.getData() != null) {
            // Records are appended only for code 200 with data.
            adapter.loadMore(responses.getData().getRecords());
        }
    }

    @Override
    public void statisticsVideoRelatedInfo(BaseResponses<StatisticsVideoRelatedInfo> responses) {
        if (responses.getCode() == 200) {
            StatisticsVideoRelatedInfo data = responses.getData();
        }
    }

    @Override
    public void error(String msg) {
        dataListHelp.showError(page, videoDetailBean == null ? false : true);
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
        Log.e("VideoDetailActivity","onItemClick position="+position);

    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(View v, ViewHolder holder, int position) {
        Log.e("VideoDetailActivity","onItemChildClick position="+position);
        switch (v.getId()) {
            case R.id.itemClosed:
                // Reports the comment with type 6; the video report in the share dialog uses type
                // 0.
                ComplaintsActivity.forward(this,mList.get(position).getId(),mList.get(position).getCommentUid(),6);
                break;
            case R.id.userIcon:
                MineOtherActivity.forward(this, adapter.getVideoDetailBean().getIssuerId());
                break;
            case R.id.userNameTv:
                AskHimDetailActivity.forward(this, adapter.getVideoDetailBean().getIssuerId());
                break;
            case R.id.attendTv:
                // Passes true when the current state is "0", and setAttend turns that into
                // isAttention "1".
                setAttend(videoDetailBean.getIsAttention().equals("0"));
                break;
            case R.id.itemIcon:
                MineOtherActivity.forward(this, mList.get(position).getCommentUid());
                break;
            case R.id.itemReplay:
                CommentsReplayActivity.forward(this, mList.get(position),0);
                break;
            case R.id.itemLike:
                // Comment likes use type "0"; the bottom-bar video like uses "2".
                setParisedItem("0", position);
                break;
            case R.id.player_container:
                Log.e("VideoDetailActivity","player_container position="+position);
                startPlay( position);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the follower, the publisher and isAttention ("1" when the argument is true); the local
     * flag changes only in saveUserAttention.
     */
    private void setAttend(boolean isRecommened) {
        Map<String, Object> map = new HashMap<>();
        map.put("followerUid", userInfoBean.getUserInfo().getId());
        map.put("befocusedUid", videoDetailBean.getIssuerId());
        map.put("isAttention", isRecommened ? "1" : "0");
        getPresenter().saveUserAttention(map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreIv:
                if (videoDetailBean==null){
                    return;
                }
                showShareDialog();
                break;
            case R.id.inputTv:
                // Swaps the comment bar for the input field and opens the keyboard;
                // dispatchTouchEvent swaps them back on an outside touch.
                commentsLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                keyBoardUtils.showSoftInput(this, inputEt);
                break;
            case R.id.commentsTv:
                if (videoDetailBean != null) {
                    int commentIndex = adapter.getCommentIndex();
                    LinearSmoothScroller linearSmoothScroller =
                            new TopSmoothScroller(this);
                    linearSmoothScroller.setTargetPosition(commentIndex);
                    mLinearLayoutManager.startSmoothScroll(linearSmoothScroller);
                }
                break;
            case R.id.collectTv:
                // Passes the current selection; changeCollect flips it at once, before the
                // response.
                changeCollect(collectTv.isSelected());
                break;
            case R.id.likeTv:
                changeParised(likeTv.isSelected(), "2");
                break;
            case R.id.sendTv:
                sendComments();
                break;
            default:
                break;
        }
    }

    private void sendComments() {
        // Empty text shows a toast and sends nothing. Otherwise the request is sent and the input
        // cleared at once, without waiting for the response.
        if (StringUtils.isEmpty(inputEt.getText().toString())) {
            ToastUtils.show("请输入评论内容");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("commentUid", userInfoBean.getUserInfo().getId());
        map.put("commentContent", inputEt.getText().toString());
        map.put("issuerId", videoDetailBean.getIssuerId());
        map.put("vid", videoDetailBean.getId());
        getPresenter().saveVideoComment(map);
        keyBoardUtils.hideSoftInput(this, inputEt);
        inputEt.setText("");
        commentsLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
    }
    private void videoRecord(){
        // Needs both the detail and the user; the isFirst guard limits it to one request per
        // activity.
        if (videoDetailBean == null||userInfoBean == null) {
            return;
        }
        if (isFirst){
            return;
        }
        isFirst=true;
        Map<String, Object> map = new HashMap<>();
        map.put("scannedUid", userInfoBean.getUserInfo().getId());
        map.put("issuerId", videoDetailBean.getIssuerId());
        map.put("vid", videoDetailBean.getId());
        getPresenter().saveVideoRecord(map);
    }

    private void changeParised(boolean isParised, String type) {
        // Returns until the detail and user exist. likeTv's selection flips at once, and status is
        // "1" when it was selected; the count changes only in saveVideoPraise.
        if (videoDetailBean == null||userInfoBean == null) {
            return;
        }
        likeTv.setSelected(!isParised);
        Map<String, Object> map = new HashMap<>();
        map.put("praiseUid", userInfoBean.getUserInfo().getId());
        map.put("issuerId", videoDetailBean.getIssuerId());
        map.put("cpid", videoDetailBean.getId());
        map.put("status", isParised ? "1" : "0");
        map.put("type", type);
        getPresenter().saveVideoPraise(map);
    }

    private void setParisedItem(String type, int position) {
        // Returns when the current user wrote the comment, so no request is sent for one's own
        // comment.
        if (UserInfoBean.getUserId() == mList.get(position).getCommentUid()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("praiseUid", userInfoBean.getUserInfo().getId());
        map.put("issuerId", mList.get(position).getCommentUid());
        map.put("cpid", mList.get(position).getId());
        map.put("status", mList.get(position).getIsPraise().equals("0") ? "1" : "0");
        map.put("type", type);
        getPresenter().saveVideoPraise(map);
        // Stored after the request call so that saveVideoPraise can find the row.
        clickPosition = position;
    }

    private void changeCollect(boolean isCollect) {
        // Returns until the detail and user exist. collectTv's selection flips at once, and status
        // is "1" when it was selected; the count and flag change only in saveVideoCollect.
        if (videoDetailBean == null||userInfoBean == null) {
            return;
        }
        collectTv.setSelected(!isCollect);
        Map<String, Object> map = new HashMap<>();
        map.put("collectUid", userInfoBean.getUserInfo().getId());
        map.put("status", isCollect ? "1" : "0");
        map.put("issuerId", videoDetailBean.getIssuerId());
        map.put("vid", videoDetailBean.getId());
        getPresenter().saveVideoCollect(map);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch outside inputLayout's bounds clears focus, hides the keyboard and shows the
        // comment bar again; the event still goes to super.
        if (!isTouchPointInView(inputLayout, ev)) {
            inputEt.clearFocus();
            keyBoardUtils.hideSoftInput(this, inputEt);
            commentsLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断触点是否在某个View内部
     *
     * @param view  需要判断的view
     * @param motionEvent 触摸事件
     * @return Boolean
     */
    private boolean isTouchPointInView(View view, MotionEvent motionEvent) {
        if (view == null) {
            return false;
        }
        int[] leftTop = {0, 0};
        //获取当前对象在屏幕中的绝对位置
        view.getLocationOnScreen(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + view.getMeasuredHeight();
        int right = left + view.getMeasuredWidth();
        int x = (int) motionEvent.getRawX();
        int y = (int) motionEvent.getRawY();
        return (y >= top && y <= bottom &&x >= left && x <= right);

    }

    private void showShareDialog() {
        // Built once; the listeners read videoDetailBean and id when clicked, so they use the
        // latest detail.
        if (dialog == null) {
            dialog = new BotDialog(this, R.layout.ask_share_layout, true, true);
            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Each share target passes its platform NAME to the same ShareSDKUtils.shareToWechat
            // call, with type 4, the title, the cover and a link holding the current user id and
            // the video id.
            dialog.getView().findViewById(R.id.wechatTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareSDKUtils.shareToWechat(Wechat.NAME,4, videoDetailBean.getTitle(), "快来看看吧", "http://www.campus-video.example/video/detail?userId="+UserInfoBean.getUserId()+"&id="+ id, videoDetailBean.getCover(), null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.circleTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareSDKUtils.shareToWechat(WechatMoments.NAME,4, videoDetailBean.getTitle(), "快来看看吧", "http://www.campus-video.example/video/detail?userId="+UserInfoBean.getUserId()+"&id="+ id, videoDetailBean.getCover(), null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.QQTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareSDKUtils.shareToWechat(QQ.NAME,4, videoDetailBean.getTitle(), "快来看看吧", "http://www.campus-video.example/video/detail?userId="+UserInfoBean.getUserId()+"&id="+ id, videoDetailBean.getCover(), null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.weboTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareSDKUtils.shareToWechat(SinaWeibo.NAME,4, videoDetailBean.getTitle(), "快来看看吧", "http://www.campus-video.example/video/detail?userId="+UserInfoBean.getUserId()+"&id="+ id, videoDetailBean.getCover(), null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.linkTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the same share link to the clipboard instead of opening a share
                    // target.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText("http://www.campus-video.example/video/detail?userId="+UserInfoBean.getUserId()+"&id="+id);
                    ToastUtils.show("复制成功");
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.reportTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the video with type 0 and its publisher id.
                    ComplaintsActivity.forward(VideoDetailActivity.this,videoDetailBean.getId(),videoDetailBean.getIssuerId(),0);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.sendFriendTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Friends picked there come back through onActivityResult.
                    FriendSelectActivity.forward(VideoDetailActivity.this);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            dialog.show();
        }
    }

    @Override
    public void onKeyboardStateChange(boolean isHide, int softKeyboardHeight) {
        if (!isHide) {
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
        EventBus.getDefault().unregister(this);
        releaseVideoView();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadingMore = true;
        page++;
        getCommentList();
    }

    @Override
    public void OnComplete() {
        videoLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int requestCode2, Intent data) {
        super.onActivityResult(requestCode, requestCode2, data);
        if (requestCode2 != RESULT_OK) {
            Log.e("HomeChildFragment", "onActivityResult resultCode=" + requestCode2);
            return;
        } else {
            Log.e("HomeChildFragment", "onActivityResult requestCode=" + requestCode);
            switch (requestCode) {
                case 1002:
                    ArrayList<AttendBean> list=data.getParcelableArrayListExtra("result");
                    sendFriend(list);
                    break;
            }
        }
    }

    private void sendFriend(List<AttendBean> list){
        // Sends to whichever side of each entry is not the current user: adverseUid when userId is
        // the current user, otherwise userId.
        for (int i=0;i<list.size();i++){
            Log.e("HomeChildFragment","sendFriend="+list.get(i).getUserId());
            sendCustomMsg(list.get(i).getUserId()==UserInfoBean.getUserId()?list.get(i).getAdverseUid():list.get(i).getUserId());
        }
    }

    /**
     * Builds a custom chat message carrying the video id, with dataType "12", role "0" and type
     * "0". Nothing is sent if no detail has loaded.
     */
    private void sendCustomMsg(int userId){
        if (videoDetailBean==null){
            return;
        }
        SendCustomImUtils sendCustomImUtils=new SendCustomImUtils();
        CustomMessage customMessage=new CustomMessage();
        customMessage.setIds(videoDetailBean.getId());
        customMessage.setDataType("12");
        customMessage.setRole("0");
        customMessage.setMsg("我分享了一个视频给你,快来看看吧！");
        customMessage.setType("0");
        sendCustomImUtils.send(String.valueOf(userId),customMessage);
    }
}
