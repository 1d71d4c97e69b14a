/*
 * Shows one user's published videos as a paged, pull-to-refresh list in which a single shared
 * VideoView is moved into whichever row the user taps, plus a bottom dialog for sharing, copying a
 * link, deleting or forwarding a row's video. initData builds a paged query from the userId
 * argument and the page counter, and the presenter answers through querySchoolVideoPage or error,
 * which replace rows, append rows or roll the page back. Which row is playing is kept in mCurPos:
 * startPlay sets it, while releaseVideoView and the player's idle callback reset it to -1.
 * Detaching the playing row, pausing, or becoming invisible all release the player. The dialog is
 * built once and reads its target row back from its view tag, while sharePosition keeps that row
 * for the friend-forwarding result.
 */
package com.jaldalix.school.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.help.CustomMessage;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.MineOtherAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.ArticleBean;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.QuestionBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.VideoBean;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.MineCollectContract;
import com.jaldalix.school.mvp.presenter.MineCollectPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.FriendSelectActivity;
import com.jaldalix.school.ui.activity.VideoDetailActivity;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.SendCustomImUtils;
import com.jaldalix.school.utils.ShareSDKUtils;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.video.MyForCompleteView;
import com.jaldalix.school.video.MyTitleView;
import com.jaldalix.school.video.MyVideoController;
import com.jaldalix.school.video.MyVodControlView;
import com.jaldalix.school.video.OnCompleteListener;
import com.jaldalix.school.video.VideoUtils;
import com.jaldalix.school.widget.BotDialog;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own presenter view, through createView returning this, and also as the list's item
 * click listener, so presenter responses and row clicks all land on this instance.
 */
public class MineOtherVideoFragment extends BaseMvpLazyFragment<MineCollectContract.View, MineCollectContract.Presenter> implements MineCollectContract.View, MultiItemTypeAdapter.OnItemClickListener, OnCompleteListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    private RecyclerView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;

    protected MineOtherAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter in initAdapter, and positions from adapter
     * callbacks are used directly as indexes into it by startPlay, onItemClick, the dialog
     * handlers and delData.
     */
    protected List<VideoBean> mVideos = new ArrayList<>();

    protected VideoView mVideoView;
    protected MyVideoController mController;
    protected ErrorView mErrorView;
    protected MyForCompleteView mCompleteView;
    protected MyTitleView mTitleView;
    protected MyVodControlView myVodControlView;

    /**
     * -1 means no row is playing; startPlay returns early when asked for the row already in this
     * field.
     */
    protected int mCurPos = -1;
    protected int mAutoPos = -1;
    /**
     * Starts at -1 because mCurPos is still -1 when this initializer runs; the idle callback
     * copies the playing position here before clearing mCurPos.
     */
    protected int mLastPos = mCurPos;
    /**
     * Row awaiting the server's delete answer, or -1 when no delete is pending.
     */
    private int selectPosition = -1;
    /**
     * One-based page counter: refresh resets it to 1, loadMore raises it before requesting, and
     * error lowers it again after a failed load-more.
     */
    protected int page = 1;
    /**
     * Marks the in-flight request as a load-more, so that error knows whether to undo the page
     * increment.
     */
    private boolean loadingMore;
    private DataListHelp dataListHelp = new DataListHelp();
    protected int userId;

    /**
     * Row the dialog was last opened for; sendCustomMsg reads it after the friend picker returns,
     * long after the click.
     */
    protected int sharePosition = -1;

    /**
     * initData reads userId back from these arguments and falls back to 0 when none were set.
     */
    public static MineOtherVideoFragment getInstance(int userId, String title) {
        MineOtherVideoFragment collectFragmentV1 = new MineOtherVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putString("title", title);
        collectFragmentV1.setArguments(bundle);
        return collectFragmentV1;
    }


    @Override
    public MineCollectContract.Presenter createPresenter() {
        return new MineCollectPresenter(mContext);
    }

    @Override
    public MineCollectContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_refresh_default;
    }

    @Override
    public void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        // With this set to false, a list too short to fill the screen never triggers load-more, so
        // a single short page does not ask for page 2.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = view.findViewById(R.id.no_data_container);
        mLoadFailureView = view.findViewById(R.id.load_failure);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The helper's retry click goes through refresh, so a retry always starts again from page
        // 1 instead of repeating a failed later page.
        dataListHelp.bind(view, new View.OnClickListener() {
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

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // startPlay inserts the player at index 0 of a row's container, so finding it
                // there means the playing row has just left the screen; it is released then,
                // except in fullscreen, where playback is left running.
                FrameLayout playerContainer = view.findViewById(R.id.player_container);
                View v = playerContainer.getChildAt(0);
                if (v != null && v == mVideoView && !mVideoView.isFullScreen()) {
                    Log.e("HomeChildFragment", "pause 1111");
                    releaseVideoView();
                }
            }
        });

        // initAdapter creates mLinearLayoutManager, which startPlay later uses to find a row's
        // view by position.
        initAdapter();
        initVideoView();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reaching the idle state only logs whether the list is at its bottom; this
                // listener starts no playback.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (isVisBottom(mRecyclerView)) {
                            Log.e("HomeChildFragment", "isVisBottom=" + mAutoPos);
                        } else {
                            Log.e("HomeChildFragment", "not isVisBottom=");
                        }
                        break;
                }
            }

            // Walks the attached children in layout order and plays the first one whose player
            // container is wholly visible. For a container 400 px high, a visible rect of top 0
            // and bottom 400 qualifies, while a row cut off at the top gives top above 0 and is
            // skipped.
            private void autoPlayVideo(RecyclerView view) {
                Log.e("HomeChildFragment", "RecyclerView=");
                if (view == null) {
                    return;
                }
                int childCount = view.getChildCount();
                Log.e("HomeChildFragment", "ChildCount:" + childCount);
                for (int i = 0; i < childCount; i++) {
                    View child = view.getChildAt(i);
                    if (child != null) {
                        ViewHolder holder = (ViewHolder) child.getTag();
                        Rect rect = new Rect();
                        ((FrameLayout) holder.getView(R.id.player_container)).getLocalVisibleRect(rect);
                        int h = ((FrameLayout) holder.getView(R.id.player_container)).getHeight();
                        if (rect.top == 0 && rect.bottom == h) {
                            Log.e("HomeChildFragment", "holder.mPosition:" + holder.position);
                            startPlay(holder.position);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns false for a null view. With offset 1200, extent 800 and range 2000 the sum reaches
     * 2000, so it reports the bottom.
     */
    public boolean isVisBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        //滑动距离
        int offset = recyclerView.computeVerticalScrollOffset();
        //可见长度
        int extent = recyclerView.computeVerticalScrollExtent();
        //总高度
        int range = recyclerView.computeVerticalScrollRange();
        //是否到了最底部
        return (offset + extent) >= range;
    }

    protected void initVideoView() {
        // One player serves every row; the controller parts below are attached once here, and only
        // each row's own prepare view is added later in startPlay.
        mVideoView = new VideoView<>(getActivity());
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // Going idle detaches the player from its row and clears mCurPos, so a later tap
                // on that same row is not dropped by startPlay's same-position check.
                if (playState == VideoView.STATE_IDLE) {
                    VideoUtils.removeViewFormParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        mController = new MyVideoController(getActivity());
        mErrorView = new ErrorView(getActivity());
        mController.addControlComponent(mErrorView);
        mCompleteView = new MyForCompleteView(getActivity());
        mController.addControlComponent(mCompleteView);
        mTitleView = new MyTitleView(getActivity());
        mController.addControlComponent(mTitleView);
        myVodControlView = new MyVodControlView(getContext());
        MyVodControlView vodControlView = new MyVodControlView(getActivity());
        mController.addControlComponent(vodControlView);
        mController.addControlComponent(new GestureView(getActivity()));
        mVideoView.setVideoController(mController);
    }


    private void initAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new MineOtherAdapter(getActivity(), mVideos);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * Sets the URL from the row: a path with no "http" in it is prefixed with the base address
     * from UserInfoBean.getQiNiuUrl(), and one containing it is used unchanged. Any other playing
     * row is released first, so only one row plays.
     */
    protected void startPlay(int position) {
        Log.e("HomeChildFragment", "startPlay position=" + position);
        Log.e("HomeChildFragment", "startPlay mCurPos=" + mCurPos);
        if (mCurPos == position) {
            return;
        }
        if (mCurPos != -1) {
            releaseVideoView();
        }

        VideoBean videoBean = mVideos.get(position);
        mVideoView.setUrl(videoBean.getVideoUrl().contains("http") ? videoBean.getVideoUrl() : UserInfoBean.getUserInfoBean().getQiNiuUrl() + videoBean.getVideoUrl());
        mTitleView.setTitle(videoBean.getTitle());
        // A row that is not laid out returns here after URL and title were set but before start,
        // leaving mCurPos unchanged and nothing playing.
        View itemView = mLinearLayoutManager.findViewByPosition(position);
        if (itemView == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) itemView.getTag();
        //把列表中预置的PrepareView添加到控制器中
        mController.addControlComponent((IControlComponent) viewHolder.getView(R.id.prepare_view), true);
        // A view can have only one parent, and Android throws when adding a child that still has
        // one, so the player is detached from its previous row before insertion.
        VideoUtils.removeViewFormParent(mVideoView);
        ((FrameLayout) viewHolder.getView(R.id.player_container)).addView(mVideoView, 0);

        //播放之前将VideoView添加到VideoViewManager
        getVideoViewManager().add(mVideoView, "list");
        mVideoView.start();
        // mCurPos is set only after start, so an early return above never marks a row as playing.
        mCurPos = position;
    }

    /**
     * Harmless when nothing is playing or before initVideoView runs. Leaving fullscreen and
     * forcing portrait orientation restores the list layout after a fullscreen session.
     */
    private void releaseVideoView() {
        if (mVideoView == null) {
            return;
        }
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (getActivity() != null && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurPos = -1;
    }

    @Override
    public void OnComplete() {
        // Completion only logs; it starts no next video.
        Log.e("HomeChildFragment", "OnComplete=");
    }

    @Override
    protected void initData() {
        // Each call builds a new request of 10 records for the current page, filtered by issuerId
        // and queryWork inside a nested query map. Both the lazy first load and refresh and
        // loadMore arrive here.
        userId = getArguments() != null ? getArguments().getInt("userId") : 0;
        Map<String, Object> params = new HashMap<>();
        params.put("limit", 10);
        params.put("page", page);
        Map<String, Object> query = new HashMap<>();
        query.put("issuerId", userId);
        query.put("queryWork", "1");
        params.put("query", query);
        getPresenter().querySchoolVideoPage(params);
    }

    @Override
    public void onPause() {
        // Releasing on pause stops playback while the fragment is not in the foreground and also
        // resets orientation and mCurPos.
        super.onPause();
        releaseVideoView();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Becoming invisible, for example when paged away from in a parent container, releases the
        // player just as pausing does.
        releaseVideoView();
    }

    private void refresh() {
        // Clearing loadingMore keeps a failing refresh from decrementing page below 1 in error.
        loadingMore = false;
        page = 1;
        initData();
    }

    private void loadMore() {
        // page is raised before the request so initData asks for the next page. Example: after
        // page 2 loaded, this requests page 3.
        loadingMore = true;
        page++;
        initData();
    }


    @Override
    public void deleteSchoolEssay(BaseResponses emptyBean) {

    }

    @Override
    public void queryQaCollectPage(BaseResponses<List<QuestionBean>> result) {

    }

    @Override
    public void queryVideoCollectPage(BaseResponses<PageBean<List<VideoBean>>> result) {

    }

    @Override
    public void queryEssayAttentionPage(BaseResponses<PageBean<List<ArticleBean>>> result) {

    }

    @Override
    public void querySchoolVideoPage(BaseResponses<PageBean<List<VideoBean>>> result) {
        // Page 1 replaces the adapter's rows and later pages append. The helper is told whether
        // any records came back; for example, page 3 with no records gives hide(3, false) and
        // appends an empty list.
        loadingMore = false;
        dataListHelp.hide(page, result != null && result.getData().getRecords().size() > 0);

        if (page == 1) {
            mAdapter.refresh(result != null ? result.getData().getRecords() : null);
        } else {
            mAdapter.loadMore(result != null ? result.getData().getRecords() : null);
        }
    }

    @Override
    public void queryEssayDataModel(BaseResponses<List<ArticleBean>> bannerReponse) {

    }

    @Override
    public void deleteSchoolVideo(BaseResponses emptyReponse) {
        // Only a response code of 200 removes the row; clearing selectPosition afterwards keeps a
        // repeated response from removing another row.
        if (emptyReponse.getCode() == 200) {
            if (selectPosition != -1) {
                mAdapter.removeData(selectPosition);
                selectPosition = -1;
            }
        }
    }

    @Override
    public void deleteSchoolIssue(BaseResponses emptyReponse) {

    }


    @Override
    public void error(String error) {
        // The helper sees the page that failed before any rollback. Example: a load-more from 2 to
        // 3 fails, showError receives 3 and page returns to 2.
        dataListHelp.showError(page);
        // A failed load-more gives its page number back, so the next attempt asks for the same page.
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    @Override
    public void saveUserAttention(BaseResponses baseResponses) {

    }

    @Override
    public void saveVideoPraise(BaseResponses baseResponses) {

    }

    @Override
    public void saveVideoCollect(BaseResponses baseResponses) {

    }

    @Override
    public void saveVideoNoInterest(BaseResponses baseResponses) {

    }

    @Override
    public void saveVideoRecord(BaseResponses result) {

    }

    @Override
    public void queryQaCollect(BaseResponses<PageBean<List<QuestionBean>>> result) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenter streams are bound to this fragment until DESTROY, so responses stop reaching
        // the view callbacks after the fragment is destroyed.
        return this.<T>bindUntilEvent(FragmentEvent.DESTROY);
    }

    /**************************************列表点击开始************************************/
    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Opening the detail screen needs only the row's video id.
        VideoDetailActivity.forward(mContext, mVideos.get(position).getId());
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        // Child clicks are told apart by view id: the player container starts playback in place,
        // and the more button opens the dialog.
        if (view.getId() == R.id.player_container) {
            startPlay(position);
        } else if (view.getId() == R.id.itemMore) {
            showMoreDialog(position);
        }
    }

    /**
     * Built lazily on the first more-button click and reused afterwards; only its tag changes
     * between openings.
     */
    private BotDialog dialog;

    private void showMoreDialog(int position) {
        // Recorded on every opening, including reuse, so forwarding to friends targets the row
        // last chosen.
        sharePosition = position;
        if (dialog == null) {
            dialog = new BotDialog(getActivity(), R.layout.ask_del_share_layout, true, true);
            // The handlers read this tag at click time, so a reused dialog acts on the latest row
            // once the else branch updates the tag.
            dialog.getView().setTag(position);
            // Visibility of the delete entry is set only here, when the dialog is first built,
            // from whether this row's issuer is the logged-in user; the else branch below changes
            // only the tag.
            if (mVideos.get(position).getIssuerId() == UserInfoBean.getUserId()) {
                dialog.getView().findViewById(R.id.delTv).setVisibility(View.VISIBLE);
            } else {
                dialog.getView().findViewById(R.id.delTv).setVisibility(View.GONE);
            }
            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.wechatTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each share handler reads the tagged row, builds the detail link from the
                    // logged-in user's id and the video id, passes the platform name, and
                    // dismisses the dialog.
                    int p = (int) dialog.getView().getTag();
                    int id = mVideos.get(p).getId();
                    String title = mVideos.get(p).getTitle();
                    String cover = mVideos.get(p).getCover();
                    ShareSDKUtils.shareToWechat(Wechat.NAME, 4, title, "快来看看吧", "http://www.school.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, cover, null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.circleTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) dialog.getView().getTag();
                    int id = mVideos.get(p).getId();
                    String title = mVideos.get(p).getTitle();
                    String cover = mVideos.get(p).getCover();
                    ShareSDKUtils.shareToWechat(WechatMoments.NAME, 4, title, "快来看看吧", "http://www.school.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, cover, null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.QQTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) dialog.getView().getTag();
                    int id = mVideos.get(p).getId();
                    String title = mVideos.get(p).getTitle();
                    String cover = mVideos.get(p).getCover();
                    ShareSDKUtils.shareToWechat(QQ.NAME, 4, title, "快来看看吧", "http://www.school.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, cover, null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.weboTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) dialog.getView().getTag();
                    int id = mVideos.get(p).getId();
                    String title = mVideos.get(p).getTitle();
                    String cover = mVideos.get(p).getCover();
                    ShareSDKUtils.shareToWechat(SinaWeibo.NAME, 4, title, "快来看看吧", "http://www.school.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, cover, null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.linkTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) dialog.getView().getTag();
                    int id = mVideos.get(p).getId();
                    // Copies the same detail link used by the share handlers to the clipboard and
                    // confirms with a toast.
                    ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText("http://www.school.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id);
                    ToastUtils.show("复制成功");
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.delTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) dialog.getView().getTag();
                    // Only sends the request; the row leaves the list when deleteSchoolVideo gets
                    // a successful answer.
                    delData(p);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.sendFriendTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picked friends return through onActivityResult, which reads
                    // sharePosition to know which video to send.
                    FriendSelectActivity.forwardForFragment(MineOtherVideoFragment.this);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            dialog.getView().setTag(position);
            dialog.show();
        }
    }

    /**
     * Storing the position before the request lets deleteSchoolVideo know which row to remove once
     * the server answers.
     */
    private void delData(int position) {
        selectPosition = position;
        Map<String, Object> params = new HashMap<>();
        params.put("id", mVideos.get(position).getId());
        getPresenter().deleteSchoolVideo(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with a non-null intent is handled; the chosen entries come in the
        // "result" extra.
        if (requestCode == 1002 && data != null) {
            sendFriend(data.getParcelableArrayListExtra("result"));
        }
    }

    private void sendFriend(List<AttendBean> attendBeans) {
        // The recipient is the other side of each entry. With the logged-in user 7, an entry with
        // userId 7 and adverseUid 12 sends to 12, while an entry with userId 9 sends to 9.
        for (int i = 0; i < attendBeans.size(); i++) {
            Log.e("HomeChildFragment", "sendFriend=" + attendBeans.get(i).getUserId());
            sendCustomMsg(attendBeans.get(i).getUserId() == UserInfoBean.getUserId() ? attendBeans.get(i).getAdverseUid() : attendBeans.get(i).getUserId());
        }
    }

    /**
     * Builds one custom message per recipient, carrying the video id of sharePosition, and sends
     * it to the recipient id given as a string.
     */
    private void sendCustomMsg(int userId) {
        SendCustomImUtils sendCustomImUtils = new SendCustomImUtils();
        CustomMessage customMessage = new CustomMessage();
        customMessage.setIds(mVideos.get(sharePosition).getId());
        customMessage.setDataType("12");
        customMessage.setRole("0");
        customMessage.setMsg("我分享了一个视频给你,快来看看吧！");
        customMessage.setType("0");
        sendCustomImUtils.send(String.valueOf(userId), customMessage);
    }
}
