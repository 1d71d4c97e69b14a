/*
 * Shows a paged, pull-to-refresh list of videos for one user id and plays one video inline at a
 * time with a single shared VideoView. If a "collect" argument is supplied, the list holds the
 * videos that user collected; otherwise it holds the videos that user issued. initData builds each
 * request from page and the fragment arguments and hands it to the presenter, which answers
 * through queryVideoCollectPage or error; these feed the adapter and DataListHelp. Row child
 * clicks either start inline playback or open a bottom menu dialog whose actions record the row in
 * sharePosition and wait for the matching save callback to flip that row's flag locally. The share
 * dialog reached from that menu reads the row index from the menu dialog's view tag, and a friend
 * picked through onActivityResult receives an IM custom message for the sharePosition row.
 */
package com.jaldalix.school.ui.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.dueeeke.videoplayer.util.L;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.help.CustomMessage;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.HomeAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.ArticleBean;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.QuestionBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.VideoBean;
import com.jaldalix.school.mvp.base.BaseMvpFragment;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.MineCollectContract;
import com.jaldalix.school.mvp.presenter.MineCollectPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.ComplaintsActivity;
import com.jaldalix.school.ui.activity.FriendSelectActivity;
import com.jaldalix.school.ui.activity.RewardActivity;
import com.jaldalix.school.ui.activity.VideoDetailActivity;
import com.jaldalix.school.ui.activity.VideoReferenceActivity;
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
 * Acts as the contract's view, so the presenter calls back into the overridden query and save
 * methods; it also serves as the adapter's item click listener and as the player's completion
 * listener.
 */
public class MineCollectVideoFragment extends BaseMvpLazyFragment<MineCollectContract.View,
        MineCollectContract.Presenter> implements MineCollectContract.View,
        OnCompleteListener, MultiItemTypeAdapter.OnItemClickListener {
    private FrameLayout mEmptyLayout;
    private SmartRefreshLayout mSmartRefreshLayout;

    private ClassicsFooter mFooter;
    private ClassicsHeader mHeader;
    /**
     * Bottom menu dialog, created on the first showMoreDialog call and reused afterwards; the tag
     * on its root view holds the row index that every menu handler and share handler reads at
     * click time.
     */
    private BotDialog dialog;
    /**
     * Share dialog, created on the first showShareDialog call and only re-shown on later calls.
     */
    private BotDialog dialogShare;

    private View mLoadFailureView;
    private RecyclerView mRecyclerView;
    private List<BaseMvpFragment> mViewList;
    protected HomeAdapter mAdapter;
    /**
     * Handed to HomeAdapter at construction; positions from the adapter's click callbacks and from
     * sharePosition index straight into this list.
     */
    protected List<VideoBean> mVideos = new ArrayList<>();
    /**
     * The one player instance for the whole list; startPlay moves it into the player_container of
     * whichever row is played.
     */
    protected VideoView mVideoView;
    protected MyVideoController mController;
    protected ErrorView mErrorView;
    protected MyForCompleteView mCompleteView;
    protected MyTitleView mTitleView;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Adapter position that is currently playing, or -1 when none; startPlay ignores a repeat of
     * this value, and both releaseVideoView and the STATE_IDLE listener reset it.
     */
    protected int mCurPos = -1;
    protected int mAutoPos = -1;
    /**
     * Row index of the dialog action still waiting for its response; each successful save callback
     * reads it and then resets it to -1, and sendCustomMsg reads it to choose the shared video.
     */
    protected int sharePosition = -1;
    /**
     * Starts at -1 because mCurPos is -1 when fields initialise; the STATE_IDLE listener copies
     * mCurPos here before clearing mCurPos.
     */
    protected int mLastPos = mCurPos;
    /**
     * One-based page number sent as "page"; the value 1 makes the response replace the list
     * instead of appending to it.
     */
    protected int page = 1;
    /**
     * True only between loadMore and its response or error, so error knows whether page was
     * advanced and must be stepped back.
     */
    private boolean loadingMore;
    private DataListHelp dataListHelp = new DataListHelp();
    private int userId;

    /**
     * Puts only the user id, so initData finds no "collect" string and queries by issuerId.
     */
    public static MineCollectVideoFragment getInstance(int userId) {
        MineCollectVideoFragment fragment = new MineCollectVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The collect string is sent as "isCollect" in the query, next to "userId", instead of the
     * issuerId filter.
     */
    public static MineCollectVideoFragment getInstance(int userId, String collect) {
        MineCollectVideoFragment fragment = new MineCollectVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putString("collect", collect);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initVariables(Bundle parms) {
        // initData reads userId from the arguments again before every request, so this value is
        // replaced before it is used.
        userId = parms.getInt("userId");
        setTitle(parms.getString("title"));
        Log.e("HomeChildFragment", "initVariables position=" + userId);
    }


    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public MineCollectContract.Presenter createPresenter() {
        return new MineCollectPresenter(mContext);
    }

    @Override
    public void initView(View view) {

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Pull-up load is not offered while the list is shorter than the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // Once no more data is signalled, the footer stays right after the last item instead of
        // pinned to the bottom.
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);

        mEmptyLayout = (FrameLayout) view.findViewById(R.id.no_data_container);
        mLoadFailureView = view.findViewById(R.id.load_failure);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The retry action of the empty or failure view restarts from page 1 through refresh.
        dataListHelp.bind(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                refresh();
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                refresh();
            }
        });
        // Pull-up goes through loadMore, which advances page before requesting.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });


        // Releases the player when its row scrolls off screen, so audio does not keep playing for
        // a row that is no longer shown.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                FrameLayout playerContainer = view.findViewById(R.id.player_container);
                // Index 0 is checked because startPlay inserts the player at index 0 of the
                // container.
                View v = playerContainer.getChildAt(0);
                // Fullscreen is excluded so that playback survives while its row is detached
                // behind the fullscreen player.
                if (v != null && v == mVideoView && !mVideoView.isFullScreen()) {
                    releaseVideoView();
                }
            }
        });

        initAdapter();

        initVideoView();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Scans the attached rows and plays the first one whose player_container is fully
            // visible. A container 600 px high with a local visible rect from 0 to 600 is fully
            // visible; if 120 px are clipped at the top, rect.top is 120 and that row is skipped.
            private void autoPlayVideo(RecyclerView view) {

                if (view == null) return;
                L.d("ChildCount:" + view.getChildCount());
                for (int i = 0; i < view.getChildCount(); i++) {
                    View child = view.getChildAt(i);
                    if (null == child) continue;
                    // Relies on the adapter storing its ViewHolder as each item view's tag.
                    ViewHolder holder = (ViewHolder) child.getTag();
                    Rect rect = new Rect();
                    ((FrameLayout) holder.getView(R.id.player_container)).getLocalVisibleRect(rect);
                    int videoheight = ((FrameLayout) holder.getView(R.id.player_container)).getHeight();
                    if (rect.top == 0 && rect.bottom == videoheight) {
                        startPlay(holder.position);
                        return;
                    }
                }
            }
        });
    }

    /**
     * True when the visible extent plus the scroll offset reaches the full scroll range; for
     * example, extent 1200 plus offset 1800 against range 3000 gives 3000 ≥ 3000, which is true. A
     * null view gives false.
     */
    public boolean isVisBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        return (recyclerView.computeVerticalScrollExtent()
                + recyclerView.computeVerticalScrollOffset()) >=
                recyclerView.computeVerticalScrollRange();
    }


    private void initAdapter() {

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter is built on mVideos itself, so the index-based lookups elsewhere in this
        // fragment depend on the adapter keeping that same list in step.
        mAdapter = new HomeAdapter(getActivity(), mVideos);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    protected void initVideoView() {
        // Built once; the controller components attached below stay with the player as it moves
        // from row to row.
        mVideoView = new VideoView<>(getActivity());
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // On reaching idle, the player is taken out of its row container and the playing
                // position moves into mLastPos.
                if (playState == VideoView.STATE_IDLE) {
                    VideoUtils.removeViewFormParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        mController = new MyVideoController(getActivity());
        mErrorView = new ErrorView(getActivity());
        // The error, completion, title, control and gesture components are fixed here, while
        // startPlay adds each row's own prepare view when that row is played.
        mController.addControlComponent(mErrorView);
        mCompleteView = new MyForCompleteView(getActivity());
        mController.addControlComponent(mCompleteView);
        mTitleView = new MyTitleView(getActivity());
        mController.addControlComponent(mTitleView);
        MyVodControlView controlView = new MyVodControlView(getActivity());
        mController.addControlComponent(controlView);

        mController.addControlComponent(new GestureView(getActivity()));

        mVideoView.setVideoController(mController);
    }


    /**
     * Clears loadingMore so that a failed refresh leaves page at 1 instead of stepping it back.
     */
    private void refresh() {
        loadingMore = false;
        page = 1;
        initData();
    }

    /**
     * page is incremented before the request. error() passes the advanced page to showError and
     * then rolls the counter back, so a failed load-more requests the same page again.
     */
    private void loadMore() {
        loadingMore = true;
        page++;
        initData();
    }

    /**
     * Any pause stops and releases the shared player rather than holding it paused.
     */
    protected void pause() {
        releaseVideoView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen releases the player through pause.
        pause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_refresh_default;
    }

    protected void resume() {
        if (mLastPos == -1) return;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Hiding the lazy fragment, for example by switching tabs, also releases the player.
        pause();
    }

    @Override
    protected void initData() {
        // Read fresh on every request; with no arguments, userId becomes 0 and the issuer filter
        // is used.
        userId = getArguments() != null ? getArguments().getInt("userId") : 0;
        String isCollect=getArguments() != null ? getArguments().getString("collect") : null;
        Map<String, Object> parms = new HashMap<>();
        // Requests ten records per page.
        parms.put("limit", 10);
        parms.put("page", page);
        Map<String, Object> parmsQuery = new HashMap<>();

        // A present collect string selects the collected-videos query keyed by userId plus
        // isCollect; a null string falls back to the videos issued by userId.
        if (isCollect != null) {
            parmsQuery.put("userId", userId);
            parmsQuery.put("isCollect", isCollect);
        }else {
            parmsQuery.put("issuerId", userId);
        }

        // The filter is sent nested under "query", while paging stays at the top level.
        parms.put("query", parmsQuery);
        getPresenter().queryVideoCollectPage(parms);
    }

    @Override
    public void saveUserAttention(BaseResponses responses) {
        if (responses.getCode() == 200) {
            mVideos.get(sharePosition).setIsAttention(mVideos.get(sharePosition).getIsAttention().equals("0") ? "1" : "0");
            mAdapter.notifyDataSetChanged();
            sharePosition = -1;
        }
    }

    @Override
    public void queryVideoCollectPage(BaseResponses<PageBean<List<VideoBean>>> data) {
        loadingMore = false;
        dataListHelp.hide(page, data != null && data.getData().getRecords().size() > 0);
        if (page == 1) {
            mAdapter.refresh(data != null ? data.getData().getRecords() : null);
        } else {
            mAdapter.loadMore(data != null ? data.getData().getRecords() : null);
        }

    }

    @Override
    public void saveVideoCollect(BaseResponses responses) {
        if (responses.getCode() == 200) {
            mVideos.get(sharePosition).setIsCollect(mVideos.get(sharePosition).getIsCollect().equals("0") ? "1" : "0");
            mAdapter.notifyDataSetChanged();
            sharePosition = -1;
        }
    }

    @Override
    public void saveVideoNoInterest(BaseResponses responses) {
        if (responses.getCode() == 200) {
            mAdapter.removeData(sharePosition);
            sharePosition = -1;
        }
    }

    @Override
    public void saveVideoPraise(BaseResponses responses) {
        if (responses.getCode() == 200) {
            mVideos.get(sharePosition).setIsPraise(mVideos.get(sharePosition).getIsPraise().equals("0") ? "1" : "0");
            mAdapter.notifyDataSetChanged();
            sharePosition = -1;
        }
    }

    /**
     * The contract callbacks from here through queryEssayAttentionPage have empty bodies; this
     * fragment only issues queryVideoCollectPage and the four save requests.
     */
    @Override
    public void deleteSchoolVideo(BaseResponses responses) {

    }

    @Override
    public void deleteSchoolEssay(BaseResponses responses) {

    }

    @Override
    public void queryEssayDataModel(BaseResponses<List<ArticleBean>> responses) {

    }


    @Override
    public void deleteSchoolIssue(BaseResponses responses) {

    }

    @Override
    public void querySchoolVideoPage(BaseResponses<PageBean<List<VideoBean>>> data) {

    }

    @Override
    public void saveVideoRecord(BaseResponses data) {

    }


    @Override
    public void queryQaCollect(BaseResponses<PageBean<List<QuestionBean>>> data) {

    }

    @Override
    public void queryQaCollectPage(BaseResponses<List<QuestionBean>> data) {

    }

    @Override
    public void queryEssayAttentionPage(BaseResponses<PageBean<List<ArticleBean>>> responses) {

    }

    @Override
    public void error(String msg) {
        // DataListHelp receives the page still advanced, before the rollback below.
        dataListHelp.showError(page);
        if (loadingMore) {
            loadingMore = false;
            page--;
        }

    }

    @Override
    public MineCollectContract.View createView() {
        return this;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenter observables are bound to this fragment's lifecycle and end on DESTROY.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }


    /**
     * The first call creates the dialog and wires every handler; later calls only re-tag the view
     * and refresh the selected states. Handlers read the row from the tag at click time because
     * they are created once and would otherwise keep the first row.
     */
    private void showMoreDialog(int position) {

        if (dialog == null) {
            dialog = new BotDialog(getContext(), R.layout.home_share_layout, true, true);
            dialog.getView().setTag(position);
            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.getView().findViewById(R.id.shareTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    showShareDialog(position);
                    dialog.dismiss();
                }
            });
            // Repost: VideoReferenceActivity publishes the video again with the user's opinion.
            dialog.getView().findViewById(R.id.forwardTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    VideoReferenceActivity.forward(getContext(), mVideos.get(position));
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.attendTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    changeAttend((TextView) dialog.getView().findViewById(R.id.attendTv), position);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.friendTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    // Opens RewardActivity with the issuer's details. totalGiveReward becomes 0
                    // when it is null or empty; any other value is passed straight to
                    // Integer.valueOf, so it must be a decimal int.
                    RewardActivity.forward(v.getContext(), mVideos.get(position).getVid(),0,mVideos.get(position).getIssuerId(), mVideos.get(position).getNickName(), mVideos.get(position).getUserImage(), mVideos.get(position).getTotalGiveReward() != null && !mVideos.get(position).getTotalGiveReward().equals("") ? Integer.valueOf(mVideos.get(position).getTotalGiveReward()) : 0, mVideos.get(position).getAdmireInfo());
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.complaintsTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    // Opens a complaint against this video and its issuer, passing 0 as the last
                    // argument.
                    ComplaintsActivity.forward(getContext(), mVideos.get(position).getVid(), mVideos.get(position).getIssuerId(), 0);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.commentsTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    // Opens the detail screen with an extra true argument, unlike the two-argument
                    // call made on a plain item click.
                    VideoDetailActivity.forward(getActivity(), mVideos.get(position).getVid(), true);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.collectTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    changeCollect((TextView) dialog.getView().findViewById(R.id.collectTv), position);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.likeTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    changeLike((TextView) dialog.getView().findViewById(R.id.likeTv), position);
                    dialog.dismiss();
                }
            });

            dialog.getView().findViewById(R.id.nolikeTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    changeNoLike((TextView) dialog.getView().findViewById(R.id.nolikeTv), position);
                    dialog.dismiss();
                }
            });
            // A selected item means the row's flag is "0"; the change methods rely on this mapping
            // to compute the value they send.
            dialog.getView().findViewById(R.id.collectTv).setSelected(mVideos.get(position).getIsCollect().equals("0"));
            dialog.getView().findViewById(R.id.likeTv).setSelected(mVideos.get(position).getIsPraise().equals("0"));
            dialog.getView().findViewById(R.id.attendTv).setSelected(mVideos.get(position).getIsAttention().equals("0"));
            dialog.show();
        } else {
            dialog.getView().setTag(position);
            dialog.getView().findViewById(R.id.collectTv).setSelected(mVideos.get(position).getIsCollect().equals("0"));
            dialog.getView().findViewById(R.id.likeTv).setSelected(mVideos.get(position).getIsPraise().equals("0"));
            dialog.getView().findViewById(R.id.attendTv).setSelected(mVideos.get(position).getIsAttention().equals("0"));
            dialog.show();
        }
    }

    /**
     * Toggles the TextView first and then sends "0" if it is now selected, otherwise "1". For
     * example, isAttention "0" shows as selected; a click deselects it and sends "1", and on
     * success the local flag becomes "1". sharePosition is set after the request is dispatched, so
     * the callback relies on the response arriving after this method returns.
     */
    private void changeAttend(TextView textView, int position) {
        textView.setSelected(!textView.isSelected());
        Map<String, Object> parms = new HashMap<>();
        parms.put("followerUid", UserInfoBean.getUserId());
        parms.put("befocusedUid", mVideos.get(position).getIssuerId());
        parms.put("isAttention", textView.isSelected() ? "0" : "1");
        getPresenter().saveUserAttention(parms);
        sharePosition = position;
    }

    /**
     * The toggle does not affect the request, which carries no status; the row is removed on
     * success.
     */
    private void changeNoLike(TextView textView, int position) {
        textView.setSelected(!textView.isSelected());
        Map<String, Object> parms = new HashMap<>();
        parms.put("setUid", UserInfoBean.getUserId());
        parms.put("issuerId", mVideos.get(position).getIssuerId());
        parms.put("vid", mVideos.get(position).getVid());
        getPresenter().saveVideoNoInterest(parms);
        sharePosition = position;
    }

    /**
     * Same selected-to-status mapping as changeAttend; for example, a collected row (isCollect
     * "0") sends status "1".
     */
    private void changeCollect(TextView textView, int position) {
        textView.setSelected(!textView.isSelected());
        Map<String, Object> parms = new HashMap<>();
        parms.put("collectUid", UserInfoBean.getUserId());
        parms.put("status", textView.isSelected() ? "0" : "1");
        parms.put("issuerId", mVideos.get(position).getIssuerId());
        parms.put("vid", mVideos.get(position).getVid());
        getPresenter().saveVideoCollect(parms);
        sharePosition = position;
    }

    /**
     * The video id is sent as "cpid" and "type" is "2", with the same selected-to-status mapping
     * as the other toggles.
     */
    private void changeLike(TextView textView, int position) {

        Map<String, Object> parms = new HashMap<>();
        textView.setSelected(!textView.isSelected());
        parms.put("praiseUid", UserInfoBean.getUserId());
        parms.put("issuerId", mVideos.get(position).getIssuerId());
        parms.put("cpid", mVideos.get(position).getVid());
        parms.put("status", textView.isSelected() ? "0" : "1");
        parms.put("type", "2");
        getPresenter().saveVideoPraise(parms);
        sharePosition = position;
    }

    private void showShareDialog(int position) {
        // Recorded here so the friend-send path, which returns later through onActivityResult,
        // knows which video to share.
        sharePosition = position;
        if (dialogShare == null) {
            dialogShare = new BotDialog(getActivity(), R.layout.dialog_share_layout, true, true);
            // The row index is written to the menu dialog's view tag, which is where every share
            // handler reads it from.
            dialog.getView().setTag(position);

            dialogShare.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShare.dismiss();
                }
            });
            dialogShare.getView().findViewById(R.id.wechatTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the row's title, its cover image and a detail link carrying the
                    // current user id and the video id; the other three platform handlers differ
                    // only in the platform NAME constant.
                    int position = (int) dialog.getView().getTag();
                    int id = mVideos.get(position).getVid();
                    String Title = mVideos.get(position).getTitle();
                    String ImageUrl = mVideos.get(position).getCover();
                    ShareSDKUtils.shareToWechat(Wechat.NAME, 4, Title, "快来看看吧", "http://www.campus-share.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, ImageUrl, null, null, null);
                    dialogShare.dismiss();
                }
            });
            dialogShare.getView().findViewById(R.id.circleTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    int id = mVideos.get(position).getVid();
                    String Title = mVideos.get(position).getTitle();
                    String ImageUrl = mVideos.get(position).getCover();
                    ShareSDKUtils.shareToWechat(WechatMoments.NAME, 4, Title, "快来看看吧", "http://www.campus-share.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, ImageUrl, null, null, null);
                    dialogShare.dismiss();
                }
            });
            dialogShare.getView().findViewById(R.id.QQTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    int id = mVideos.get(position).getVid();
                    String Title = mVideos.get(position).getTitle();
                    String ImageUrl = mVideos.get(position).getCover();
                    ShareSDKUtils.shareToWechat(QQ.NAME, 4, Title, "快来看看吧", "http://www.campus-share.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, ImageUrl, null, null, null);
                    dialogShare.dismiss();
                }
            });
            dialogShare.getView().findViewById(R.id.weboTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    int id = mVideos.get(position).getVid();
                    String Title = mVideos.get(position).getTitle();
                    String ImageUrl = mVideos.get(position).getCover();
                    ShareSDKUtils.shareToWechat(SinaWeibo.NAME, 4, Title, "快来看看吧", "http://www.campus-share.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, ImageUrl, null, null, null);
                    dialogShare.dismiss();
                }
            });
            dialogShare.getView().findViewById(R.id.linkTv).setOnClickListener(new View.OnClickListener() {
                // This handler reads the position tagged on the more-dialog view at click time, so
                // a reused share dialog copies the link for the currently selected row.
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    int position = (int) dialog.getView().getTag();
                    int id = mVideos.get(position).getVid();
                    cm.setText("http://www.campus-share.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id);
                    ToastUtils.show("复制成功");
                    dialogShare.dismiss();
                }
            });
            dialogShare.getView().findViewById(R.id.sendFriendTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment is registered as the result target, so the chosen friends
                    // arrive in onActivityResult while sharePosition still holds the row.
                    FriendSelectActivity.forwardForFragment(MineCollectVideoFragment.this);
                    dialogShare.dismiss();
                }
            });

            dialogShare.show();
        } else {
            dialog.getView().setTag(position);
            dialogShare.show();
        }
    }


    /**
     * Ignores a repeat of the current position, releases any other playing row, then sets the URL
     * and title. A URL without "http" gets the base URL from the user info prepended; for example,
     * "v/abc.mp4" becomes that base plus "v/abc.mp4". If the row view is not laid out, it returns
     * before attaching or starting, leaving mCurPos at -1.
     */
    protected void startPlay(int position) {
        Log.e("HomeChildFragment", "startPlay position=" + position);
        Log.e("HomeChildFragment", "startPlay mCurPos=" + mCurPos);
        if (mCurPos == position) return;
        if (mCurPos != -1) {
            releaseVideoView();
        }

        VideoBean videoBean = mVideos.get(position);
        mVideoView.setUrl(videoBean.getVideoUrl().contains("http") ? videoBean.getVideoUrl() : (UserInfoBean.getUserInfoBean().getQiNiuUrl() + videoBean.getVideoUrl()));
        mTitleView.setTitle(videoBean.getVideoName());

        View itemView = mLinearLayoutManager.findViewByPosition(position);
        if (itemView == null) return;
        //设置播放布局
        ViewHolder viewHolder = (ViewHolder) itemView.getTag();
        //设置VideoController准备好的控制
        mController.addControlComponent((IControlComponent) viewHolder.getView(R.id.prepare_view), true);
        //将mVideoView从旧的父容器移除
        VideoUtils.removeViewFormParent(mVideoView);
        //将mVideoView添加到目标item中
        FrameLayout playerContainer = (FrameLayout) viewHolder.getView(R.id.player_container);
        // Inserted at index 0 so that the detach listener's getChildAt(0) finds the player.
        playerContainer.addView(mVideoView, 0);
        // Registers the player with the video manager under the "list" tag before starting
        // playback.
        getVideoViewManager().add(mVideoView, "list");
        mVideoView.start();
        mCurPos = position;
    }

    /**
     * Releases the player, leaves fullscreen if needed and forces the activity back to portrait,
     * then marks nothing as playing. mLastPos is not touched here.
     */
    private void releaseVideoView() {
        if (mVideoView == null) return;
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (getActivity() != null &&
                getActivity().getRequestedOrientation() !=
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurPos = -1;
    }

    @Override
    public void OnComplete() {
        // Completion only logs; nothing advances to the next video.
        Log.e("HomeChildFragment", "OnComplete=");
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // A plain tap on a row opens its detail screen.
        VideoDetailActivity.forward(getActivity(), mVideos.get(position).getVid());
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        if (view.getId() == R.id.player_container) {
            startPlay(position);
        } else {
            showMoreDialog(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("HomeChildFragment", "onActivityResult=");
        // Any result other than RESULT_OK, such as a cancelled selection, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            Log.e("HomeChildFragment", "onActivityResult resultCode=" + resultCode);
            return;
        } else {
            Log.e("HomeChildFragment", "onActivityResult requestCode=" + requestCode);
            switch (requestCode) {
                // friend selection started by FriendSelectActivity.forwardForFragment
                case 1002:
                    // The selected friends come back as a parcelable list under "result".
                    sendFriend(data.getParcelableArrayListExtra("result"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each AttendBean links two users: when its userId is the current user, the message goes to
     * adverseUid, otherwise to userId. For example, with current user 7, a bean with userId 7 and
     * adverseUid 12 sends to 12, while a bean with userId 9 sends to 9. An empty list sends
     * nothing.
     */
    private void sendFriend(List<AttendBean> sendFriend) {
        for (int i = 0; i < sendFriend.size(); i++) {
            Log.e("HomeChildFragment", "sendFriend=" + sendFriend.get(i).getUserId());
            if (sendFriend.get(i).getUserId() == UserInfoBean.getUserId()) {
                sendCustomMsg(sendFriend.get(i).getAdverseUid());
            } else {
                sendCustomMsg(sendFriend.get(i).getUserId());
            }
        }
    }

    /**
     * Builds one custom message per recipient that carries the video id of the sharePosition row,
     * with dataType "12" and role and type both "0", and sends it to that user id as a string.
     */
    private void sendCustomMsg(int userId) {
        SendCustomImUtils sendCustomImUtils = new SendCustomImUtils();
        CustomMessage customMessage = new CustomMessage();
        customMessage.setIds(mVideos.get(sharePosition).getVid());
        customMessage.setDataType("12");
        customMessage.setRole("0");
        customMessage.setMsg("我分享了一个视频给你,快来看看吧！");
        customMessage.setType("0");
        sendCustomImUtils.send(String.valueOf(userId), customMessage);
    }
}
