/*
 * Shows one category's video feed as a paged list with inline playback, and opens a row in a
 * detail screen with a shared-element transition that can keep the same player running. Requests
 * go through the presenter, and results come back to the view callbacks (`getData`, `saveVideo*`,
 * `saveUserAttention`, `error`). Those callbacks refill `mVideos` or toggle a flag on the row in
 * `sharePosition` before redrawing the adapter. A single `VideoView` and controller are created
 * once and moved between row containers. `mCurPos`, `mLastPos`, `mSkipToDetail` and `isFirst`
 * coordinate release, restore and watch-record calls across lifecycle, scroll and transition
 * events. EventBus events from other screens update matching rows in place.
 */
package com.jaldalix.school.ui.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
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
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.VideoBean;
import com.jaldalix.school.event.RefreshAttendEvent;
import com.jaldalix.school.event.RefreshVideoCollectEvent;
import com.jaldalix.school.event.RefreshVideoLikeEvent;
import com.jaldalix.school.mvp.base.BaseMvpFragment;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.HomeVideoContract;
import com.jaldalix.school.mvp.presenter.HomeVideoPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.ComplaintsActivity;
import com.jaldalix.school.ui.activity.FriendSelectActivity;
import com.jaldalix.school.ui.activity.RewardActivity;
import com.jaldalix.school.ui.activity.VideoDetailActivity2;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeChildFragment extends BaseMvpLazyFragment<HomeVideoContract.View, HomeVideoContract.Presenter> implements HomeVideoContract.View, OnCompleteListener, MultiItemTypeAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;

    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;

    protected HomeAdapter mAdapter;

    protected VideoView mVideoView;
    protected MyTitleView mTitleView;
    protected MyForCompleteView mCompleteView;
    protected ErrorView mErrorView;
    protected MyVodControlView myVodControlView;
    protected MyVideoController mController;
    /**
     * Backing list handed to `HomeAdapter` in `initAdapter`; every change made here is followed by
     * `notifyDataSetChanged` or `removeData` so the rows match it.
     */
    protected List<VideoBean> mVideos = new ArrayList<>();
    /**
     * Index in `mVideos` of the row whose `player_container` currently holds `mVideoView`, or -1
     * when none; `startPlay`, `releaseVideoView`, `refresh`, `startClick` and the idle state
     * listener all rewrite it.
     */
    protected int mCurPos = -1;
    protected int mAutoPos = -1;
    /**
     * Row that was current when the player last reached `STATE_IDLE`; `videoRecord` compares it
     * with `mCurPos` to decide whether a watch record was already sent for this row.
     */
    protected int mLastPos = mCurPos;
    /**
     * Set by `startClick` before opening the detail screen, so the following `onPause` keeps the
     * player alive and the next `onResume` only clears the flag instead of calling `resume()`.
     */
    private boolean mSkipToDetail;
    int position;
    /**
     * One-based page number sent with each list request; 1 means the list is replaced, any higher
     * value means rows are appended.
     */
    protected int page = 1;
    /**
     * True only between `loadMore` and its response, so `error` knows whether to roll `page` back.
     */
    private boolean loadingMore;
    private BotDialog dialog;
    private UserInfoBean userInfoBean;
    protected LinearLayoutManager mLinearLayoutManager;
    private DataListHelp dataListHelp = new DataListHelp();
    private List<BaseMvpFragment> mViewList;
    /**
     * True once a watch record has been sent for `mCurPos`; cleared by `videoRecord` whenever
     * `mLastPos` differs from `mCurPos`.
     */
    protected boolean isFirst;
    /**
     * Row targeted by the more-options dialog and by the pending collect, like, attention or
     * no-interest request; reset to -1 by each successful response, and read by `sendCustomMsg`
     * for the shared video.
     */
    protected int sharePosition = -1;
    private BotDialog dialogShare;

    /**
     * The position stored under "position" is read back both in `initVariables` and in
     * `initGetData`, where it becomes the "lid" query value, so the fragment must be built through
     * one of these factories.
     */
    public static HomeChildFragment getInstance(int position) {
        HomeChildFragment fragment = new HomeChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }


    public static HomeChildFragment getInstance(int position, String title) {
        HomeChildFragment fragment = new HomeChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initVariables(Bundle bundle) {
        // With the one-argument factory no "title" key exists, so `getString` returns null and
        // null is passed to `setTitle`.
        position = bundle.getInt("position");
        setTitle(bundle.getString("title"));
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public HomeVideoContract.Presenter createPresenter() {
        return new HomeVideoPresenter(mContext);
    }

    @Override
    public HomeVideoContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_refresh_default;
    }

    @Override
    public void initView(View view) {

        // Paired with the unregister in `onDestroy`; the three `@Subscribe` methods below receive
        // events only between these calls.
        EventBus.getDefault().register(this);
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.autoRefresh();
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // The retry action shown by `dataListHelp` runs the same `refresh()` as pull-to-refresh,
        // restarting from page 1.
        dataListHelp.bind(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });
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

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // `startPlay` and `restoreVideoView` insert the player at index 0 of
                // `player_container`, so checking child 0 detects whether the detached row owns
                // the shared player.
                FrameLayout player_container = view.findViewById(R.id.player_container);
                View v = player_container.getChildAt(0);
                //移出屏幕的条目正在播放且不是全屏时释放播放器
                if (v != null && v == mVideoView && !mVideoView.isFullScreen()) {
                    Log.e("HomeChildFragment", "pause 1111");
                    releaseVideoView();
                }
            }
        });
        initAdapter();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops, this only logs whether the list has reached its end; it
                // does not load data or start playback.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滑到底部
                    if (isVisBottom(mRecyclerView)) {
                        Log.e("HomeChildFragment", "isVisBottom=" + mAutoPos);
                    } else {
                        Log.e("HomeChildFragment", "not isVisBottom=");
                    }
                }
            }

            // 自动播放
            private void autoPlayVideo(RecyclerView rv) {
                Log.e("HomeChildFragment", "RecyclerView=");
                if (rv == null) {
                    return;
                }

                int childCount = rv.getChildCount();
                Log.e("HomeChildFragment", "ChildCount:" + childCount);
                for (int i = 0; i < childCount; i++) {
                    View childView = rv.getChildAt(i);
                    if (childView != null) {
                        ViewHolder holder = (ViewHolder) childView.getTag();
                        Rect rect = new Rect();
                        holder.getView(R.id.player_container).getLocalVisibleRect(rect);
                        int height = holder.getView(R.id.player_container).getHeight();
                        if (rect.top == 0 && rect.bottom == height) {
                            Log.e("HomeChildFragment", "holder.mPosition:" + holder.position);
                            startPlay(holder.position);
                            return;
                        }
                    }
                }
            }
        });

        userInfoBean = UserInfoBean.getUserInfoBean();
    }


    /**
     * True when the scrolled offset plus the visible height reaches the total content height, e.g.
     * offset 1200 + extent 800 >= range 2000; a null view gives false.
     */
    public boolean isVisBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }

        //滑动的距离
        int offset = recyclerView.computeVerticalScrollOffset();
        //可见区域的高度
        int extent = recyclerView.computeVerticalScrollExtent();
        //内容的总高度
        int range = recyclerView.computeVerticalScrollRange();
        //到底
        return offset + extent >= range;
    }


    public void updateData(MenuInfoBean data) {
        L.d("ChildCount:" + data);
    }

    /**
     * `mLinearLayoutManager` created here is what `startPlay`, `startClick` and `restoreVideoView`
     * use to find a row's view by adapter position, so it must exist before any of them run.
     */
    private void initAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new HomeAdapter(getActivity(), mVideos);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds the single player and controller reused by every row; if the fragment has no activity
     * yet nothing is created and `mVideoView` stays null, which `releaseVideoView` tolerates.
     */
    protected void initVideoView() {
        if (getActivity() == null) return;
        mVideoView = new VideoView(getActivity());
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                Log.e("----", playState + "");
                // On idle the player is detached from its row and the current row moves into
                // `mLastPos`, leaving `mCurPos` at -1 until the next `startPlay`.
                if (playState == VideoView.STATE_IDLE) {
                    VideoUtils.removeViewFormParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
                // Every transition into playing asks `videoRecord` to report a view; it decides on
                // its own whether this one is a repeat.
                if (playState == VideoView.STATE_PLAYING) {
                    videoRecord();
                }
            }
        });
        //创建控制器
        mController = new MyVideoController(getActivity());
        mErrorView = new ErrorView(getActivity());
        mController.addControlComponent(mErrorView);
        mCompleteView = new MyForCompleteView(getActivity());
        mController.addControlComponent(mCompleteView);
        mTitleView = new MyTitleView(getActivity());
        mController.addControlComponent(mTitleView);
        myVodControlView = new MyVodControlView(getActivity());
        mController.addControlComponent(myVodControlView);
        mController.addControlComponent(new GestureView(getActivity()));
        mVideoView.setVideoController(mController);
        // Registered under "seamless" so `restoreVideoView` can fetch this same instance after
        // returning from the detail screen.
        getVideoViewManager().add(mVideoView, "seamless");
    }

    /**
     * Sends a watch record for `mCurPos` unless no user is loaded, no row is current, or the same
     * row is playing again after it last went idle. For example, row 3 goes idle (mLastPos=3,
     * mCurPos=-1), then `startPlay(3)` sets mCurPos=3, so isFirst stays true and nothing is sent.
     * If row 5 played instead, mLastPos 3 != 5 clears isFirst and a record is sent.
     */
    private void videoRecord() {
        if (userInfoBean == null) {
            return;
        }
        if (mLastPos != mCurPos) {
            isFirst = false;
        }
        if (isFirst) {
            return;
        }
        if (mCurPos == -1) {
            return;
        }
        Log.e("HomeChildFragment", "videoRecord mCurPos=" + mCurPos);
        isFirst = true;
        Map params = new HashMap();
        params.put("scannedUid", userInfoBean.getUserInfo().getId());
        params.put("issuerId", mVideos.get(mCurPos).getIssuerId());
        params.put("vid", mVideos.get(mCurPos).getId());
        getPresenter().saveVideoRecord(params);
    }

    /**
     * Releases the player before reloading, because page 1 clears `mVideos` and any held row index
     * would no longer match; `mLastPos` is reset too so the next play is recorded.
     */
    private void refresh() {
        releaseVideoView();
        mCurPos = -1;
        mLastPos = -1;
        loadingMore = false;
        page = 1;
        initGetData();
    }


    /**
     * The page is increased before the request; error() rolls it back if that load-more fails.
     */
    private void loadMore() {
        loadingMore = true;
        page++;
        initGetData();
    }

    protected void resume() {

    }

    /**
     * Runs from `onInvisible` and, when not heading to the detail screen, from `onPause`, so
     * hidden tabs and backgrounded screens stop playback.
     */
    protected void pause() {
        Log.e("HomeChildFragment", "pause 2222");
        releaseVideoView();
    }

    /**
     * Returning from the detail screen skips `resume()` once; otherwise the `resume()` hook runs,
     * which is empty here.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("HomeChildFragment", "onResume  mSkipToDetail 11=" + mSkipToDetail + ",position=" + position);
        if (mSkipToDetail) {
            mSkipToDetail = false;
            Log.e("HomeChildFragment", "onResume  mSkipToDetail 22=" + mSkipToDetail + ",position=" + position);
        } else {
            resume();
        }
    }

    /**
     * While `mSkipToDetail` is set the player is left running, so the detail screen can continue
     * the same playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!mSkipToDetail) {
            pause();
        }
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        Log.e("HomeChildFragment", "onVisible");
        resume();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        Log.e("HomeChildFragment", "onInvisible");
        pause();
    }

    /**
     * Player creation comes first so the list callbacks and `startPlay` find `mVideoView` and
     * `mController` in place.
     */
    @Override
    protected void initData() {
        initVideoView();
        initGetData();
    }

    /**
     * Requests ten rows of the current `page`, with the user id and this fragment's category in a
     * nested "query" map; the response arrives in `getData` or `error`.
     */
    protected void initGetData() {
        Log.e("HomeChildFragment", "initData position=" + position);
        Map map = new HashMap();
        map.put("limit", 10);
        map.put("page", page);
        Map query = new HashMap<>();
        query.put("userId", UserInfoBean.getUserId());
        // Read from the arguments rather than the `position` field, so the factory argument is
        // required even before `initVariables` runs.
        query.put("lid", getArguments().getInt("position"));
        map.put("query", query);
        getPresenter().getData(map);

    }

    /**
     * Clears `loadingMore` for any response, tells `dataListHelp` the page and whether it held
     * rows, and merges only successful (code 200) responses with non-null records.
     */
    @Override
    public void getData(BaseResponses<PageBean<List<VideoBean>>> data) {
        loadingMore = false;
        // The second argument is true only for code 200 with a non-empty record list, e.g. page 1
        // with zero records reports false so the helper can show its empty state.
        dataListHelp.hide(page, data != null && data.getCode() == 200 && data.getData() != null && data.getData().getRecords() != null && data.getData().getRecords().size() > 0);
        if (data != null && data.getData() != null && data.getData().getRecords() != null) {
            Log.e("HomeChildFragment", "getData=" + data.getData().getRecords().size());
        }
        if (data != null && data.getCode() == 200) {
            if (data.getData() != null && data.getData().getRecords() != null) {
                // Page 1 replaces the list; later pages append, e.g. page 3 with 10 records grows
                // 20 rows to 30.
                if (page == 1) {
                    mVideos.clear();
                }
                mVideos.addAll(data.getData().getRecords());
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Flips the row's collect flag between "0" and "1" to match the toggle just sent; depends on
     * `sharePosition` still pointing at the row chosen in `changeCollect`.
     */
    @Override
    public void saveVideoCollect(BaseResponses data) {
        if (data.getCode() == 200) {
            mVideos.get(sharePosition).setIsCollect(mVideos.get(sharePosition).getIsCollect().equals("0") ? "1" : "0");
            mAdapter.notifyDataSetChanged();
            sharePosition = -1;
        }
    }

    /**
     * Removes the disliked row through the adapter, which shifts the indices of all rows after it.
     */
    @Override
    public void saveVideoNoInterest(BaseResponses data) {
        if (data.getCode() == 200) {
            mAdapter.removeData(sharePosition);
            sharePosition = -1;
        }
    }

    @Override
    public void saveVideoRecord(BaseResponses data) {

    }

    /**
     * Same toggle pattern as `saveVideoCollect`, applied to the praise flag of the row in
     * `sharePosition`.
     */
    @Override
    public void saveVideoPraise(BaseResponses data) {
        if (data.getCode() == 200) {
            mVideos.get(sharePosition).setIsPraise(mVideos.get(sharePosition).getIsPraise().equals("0") ? "1" : "0");
            mAdapter.notifyDataSetChanged();
            sharePosition = -1;
        }
    }

    /**
     * Updates only the row in `sharePosition`; other rows by the same author change only through
     * `RefreshAttendEvent`.
     */
    @Override
    public void saveUserAttention(BaseResponses data) {
        if (data.getCode() == 200) {
            mVideos.get(sharePosition).setIsAttention(mVideos.get(sharePosition).getIsAttention().equals("0") ? "1" : "0");
            Log.e("saveUserAttention", "sharePosition=" + mVideos.get(sharePosition).getIsAttention());
            mAdapter.notifyDataSetChanged();
            sharePosition = -1;
        }
    }

    /**
     * Shows the error state for the current page; only a failed load-more is undone, e.g. page 3
     * goes back to 2 so the next load-more asks for 3 again.
     */
    @Override
    public void error(String message) {
        dataListHelp.showError(page);
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    /**
     * Ties every presenter request to this fragment so that pending results are dropped once it
     * reaches `DESTROY`.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    /**
     * Builds the options dialog once and reuses it afterwards; each call stores the row index in
     * the dialog view's tag, and every button reads that tag on click, so listeners created for
     * the first row still act on the latest one.
     */
    private void showMoreDialog(final int position) {
        sharePosition = position;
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
                    // The reward total is passed as 0 when it is null or empty, otherwise it is
                    // parsed with `Integer.valueOf`, which throws `NumberFormatException` on
                    // non-numeric text.
                    RewardActivity.forward(v.getContext(), mVideos.get(position).getId(), 0, mVideos.get(position).getIssuerId(), mVideos.get(position).getNickName(), mVideos.get(position).getUserImage(), mVideos.get(position).getTotalGiveReward() == null || mVideos.get(position).getTotalGiveReward().equals("") ? 0 : Integer.valueOf(mVideos.get(position).getTotalGiveReward()), mVideos.get(position).getAdmireInfo());
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.complaintsTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    ComplaintsActivity.forward(getContext(), mVideos.get(position).getId(), mVideos.get(position).getIssuerId(), 0);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.commentsTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    startClick(position);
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
            // A button is drawn selected when its flag is "0", and the change methods invert this
            // selection before mapping selected back to "0" in the request.
            dialog.getView().findViewById(R.id.collectTv).setSelected(mVideos.get(sharePosition).getIsCollect().equals("0"));
            dialog.getView().findViewById(R.id.likeTv).setSelected(mVideos.get(sharePosition).getIsPraise().equals("0"));
            dialog.getView().findViewById(R.id.attendTv).setSelected(mVideos.get(sharePosition).getIsAttention().equals("0"));
            ((TextView) dialog.getView().findViewById(R.id.attendTv)).setText(!mVideos.get(sharePosition).getIsAttention().equals("0") ? "关注" : "取消关注");
            dialog.show();
        } else {
            dialog.getView().setTag(position);
            dialog.getView().findViewById(R.id.collectTv).setSelected(mVideos.get(sharePosition).getIsCollect().equals("0"));
            dialog.getView().findViewById(R.id.likeTv).setSelected(mVideos.get(sharePosition).getIsPraise().equals("0"));
            dialog.getView().findViewById(R.id.attendTv).setSelected(mVideos.get(sharePosition).getIsAttention().equals("0"));
            ((TextView) dialog.getView().findViewById(R.id.attendTv)).setText(!mVideos.get(sharePosition).getIsAttention().equals("0") ? "关注" : "取消关注");
            dialog.show();
        }
    }

    /**
     * The share dialog is also built once. Its buttons read the row index from the options
     * dialog's tag rather than their own, so they assume `showMoreDialog` has already created
     * `dialog` and tagged it with the row being shared.
     */
    private void showShareDialog(final int position) {
        if (dialogShare == null) {
            dialogShare = new BotDialog(getActivity(), R.layout.dialog_share_layout, true, true);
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
                    int position = (int) dialog.getView().getTag();
                    int id = mVideos.get(position).getId();
                    String title = mVideos.get(position).getTitle();
                    String cover = mVideos.get(position).getCover();
                    // The share targets differ only in the platform name passed; each sends the
                    // video title, cover and a detail link built from the current user id and the
                    // video id.
                    ShareSDKUtils.shareToWechat(Wechat.NAME, 4, title, "快来看看吧", "http://www.video-share.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, cover, null, null, null);
                    dialogShare.dismiss();
                }
            });
            dialogShare.getView().findViewById(R.id.circleTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    int id = mVideos.get(position).getId();
                    String title = mVideos.get(position).getTitle();
                    String cover = mVideos.get(position).getCover();
                    ShareSDKUtils.shareToWechat(WechatMoments.NAME, 4, title, "快来看看吧", "http://www.video-share.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, cover, null, null, null);
                    dialogShare.dismiss();
                }
            });
            dialogShare.getView().findViewById(R.id.QQTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    int id = mVideos.get(position).getId();
                    String title = mVideos.get(position).getTitle();
                    String cover = mVideos.get(position).getCover();
                    ShareSDKUtils.shareToWechat(QQ.NAME, 4, title, "快来看看吧", "http://www.video-share.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, cover, null, null, null);
                    dialogShare.dismiss();
                }
            });
            dialogShare.getView().findViewById(R.id.weboTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    int id = mVideos.get(position).getId();
                    String title = mVideos.get(position).getTitle();
                    String cover = mVideos.get(position).getCover();
                    ShareSDKUtils.shareToWechat(SinaWeibo.NAME, 4, title, "快来看看吧", "http://www.video-share.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, cover, null, null, null);
                    dialogShare.dismiss();
                }
            });
            dialogShare.getView().findViewById(R.id.linkTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    int id = mVideos.get(position).getId();
                    // Copies the same detail link as the share buttons to the clipboard instead of
                    // opening a share target.
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText("http://www.video-share.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id);
                    ToastUtils.show("复制成功");
                    dialogShare.dismiss();
                }
            });
            dialogShare.getView().findViewById(R.id.sendFriendTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Friend selection returns through `onActivityResult`; the video to send is
                    // taken from `sharePosition` at that time, not from the dialog tag.
                    FriendSelectActivity.forwardForFragment(HomeChildFragment.this);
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
     * Toggles the button first and then sends the new state, selected meaning "0". For example, a
     * flag of "1" shows unselected; a tap selects it and sends "0", and on success
     * `saveUserAttention` flips the row to "0". Nothing happens without a loaded user.
     */
    private void changeAttend(TextView view, int position) {
        if (userInfoBean == null) {
            return;
        }
        view.setSelected(!view.isSelected());
        Map params = new HashMap();
        params.put("followerUid", userInfoBean.getUserInfo().getId());
        params.put("befocusedUid", mVideos.get(position).getIssuerId());
        params.put("isAttention", view.isSelected() ? "0" : "1");
        getPresenter().saveUserAttention(params);
        sharePosition = position;
    }

    /**
     * Sends a no-interest request for the row; the row leaves the list only when
     * `saveVideoNoInterest` sees code 200.
     */
    private void changeNoLike(TextView view, int position) {
        if (userInfoBean == null) {
            return;
        }
        view.setSelected(!view.isSelected());
        Map params = new HashMap();
        params.put("setUid", userInfoBean.getUserInfo().getId());
        params.put("issuerId", mVideos.get(position).getIssuerId());
        params.put("vid", mVideos.get(position).getId());
        getPresenter().saveVideoNoInterest(params);
        sharePosition = position;
    }

    /**
     * Same select-then-send pattern as `changeAttend`, sending the new collect state as "status"
     * together with the author and video ids.
     */
    private void changeCollect(TextView view, int position) {
        if (userInfoBean == null) {
            return;
        }
        view.setSelected(!view.isSelected());
        Map params = new HashMap();
        params.put("collectUid", userInfoBean.getUserInfo().getId());
        params.put("status", view.isSelected() ? "0" : "1");
        params.put("issuerId", mVideos.get(position).getIssuerId());
        params.put("vid", mVideos.get(position).getId());
        getPresenter().saveVideoCollect(params);
        sharePosition = position;
    }

    /**
     * Sends the praise toggle for the row's video as "cpid", with "status" following the button's
     * new selection.
     */
    private void changeLike(TextView view, int position) {
        if (userInfoBean == null) {
            return;
        }
        Map params = new HashMap();
        view.setSelected(!view.isSelected());
        params.put("praiseUid", userInfoBean.getUserInfo().getId());
        params.put("issuerId", mVideos.get(position).getIssuerId());
        params.put("cpid", mVideos.get(position).getId());
        params.put("status", view.isSelected() ? "0" : "1");
        params.put("type", "2");
        getPresenter().saveVideoPraise(params);
        sharePosition = position;
    }

    /**
     * 播放
     *
     * @param position
     */
    protected void startPlay(final int position) {
        //设置控制器
        mVideoView.setVideoController(mController);
        Log.e("HomeChildFragment", "startPlay position=" + position + "    mCurPos=" + mCurPos);
        Log.e("HomeChildFragment", "getQiNiuUrl=" + UserInfoBean.getUserInfoBean().getQiNiuUrl());
        // Tapping the row already playing does nothing. Otherwise the previous row's player is
        // released before the new URL is loaded, so only one row plays at a time.
        if (mCurPos == position) return;
        if (mCurPos != -1) {
            releaseVideoView();
        }
        if (position == -1) return;
        // A stored URL without "http" is treated as relative and prefixed with
        // `UserInfoBean.getQiNiuUrl()`, e.g. "v/a.mp4" becomes that prefix followed by "v/a.mp4";
        // full URLs are used unchanged.
        VideoBean videoBean = mVideos.get(position);
        Log.e("HomeChildFragment", "startPlay position 22=" + position + " mCurPos=" + mCurPos + "videoBean.getVideoUrl()=" + videoBean.getVideoUrl() + "getCover=" + videoBean.getCover());
        //设置视频地址
        mVideoView.setUrl(videoBean.getVideoUrl().contains("http") ? videoBean.getVideoUrl() : UserInfoBean.getUserInfoBean().getQiNiuUrl() + videoBean.getVideoUrl());
        mTitleView.setTitle(videoBean.getTitle());
        View itemView = mLinearLayoutManager.findViewByPosition(position);
        // If the row is off screen the URL is set but playback is not started and `mCurPos` keeps
        // its old value.
        if (itemView == null) return;
        ViewHolder viewHolder = (ViewHolder) itemView.getTag();
        //控制器中添加 PrepareView
        mController.addControlComponent((IControlComponent) viewHolder.getView(R.id.prepare_view), true);

        // The row's prepare view is added as a controller component so its cover and play button
        // follow the player state, and the player is then moved into the row at index 0 under the
        // "list" key.
        Log.e("HomeChildFragment", "startPlay position 33=" + viewHolder.position);
        //把视频添加到item的容器中
        VideoUtils.removeViewFormParent(mVideoView);
        ((FrameLayout) viewHolder.getView(R.id.player_container)).addView(mVideoView, 0);
        //播放
        getVideoViewManager().add(mVideoView, "list");
        // `mCurPos` is assigned only after `start()`, which is why the early return above leaves
        // it untouched.
        mVideoView.start();
        mCurPos = position;
    }

    /**
     * Stops playback, leaves fullscreen and forces portrait, then clears `mCurPos`. It does
     * nothing before `initVideoView` has created a player.
     */
    private void releaseVideoView() {
        Log.e("HomeChildFragment", "releaseVideoView11");
        if (mVideoView == null) return;
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }

        // Orientation is reset only when it is not already portrait, so the activity is not asked
        // to reapply the same orientation.
        if (getActivity() != null && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurPos = -1;
        Log.e("HomeChildFragment", "releaseVideoView  22 mCurPos=" + mCurPos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void OnComplete() {
        Log.e("HomeChildFragment", "OnComplete=" + mVideos.size());
    }

    /**
     * A tap on the row body opens the detail screen; taps on child views go to `onItemChildClick`.
     */
    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        startClick(position);
        Log.e("HomeChildFragment", "mCurPos 22=" + mCurPos);
    }

    /**
     * Opens the detail screen for a row. If that row holds the player, "seamlessPlay" tells the
     * detail screen to continue it unless the player is idle. Otherwise the player is released,
     * the controller is reset to idle and `mCurPos` is moved to the row, so `restoreVideoView`
     * later reattaches into it.
     */
    private void startClick(int position) {
        mSkipToDetail = true;
        Log.e("HomeChildFragment", "onItemClick=" + position);
        Log.e("HomeChildFragment", "mSkipToDetail=" + mSkipToDetail);
        Log.e("HomeChildFragment", "mCurPos 11=" + mCurPos);
        Intent intent = new Intent(getActivity(), VideoDetailActivity2.class);
        Bundle bundle = new Bundle();
        if (mCurPos == position) {
            if (mVideoView != null && mVideoView.getCurrentPlayState() == VideoView.STATE_IDLE) {
                bundle.putBoolean("seamlessPlay", false);
            } else {
                bundle.putBoolean("seamlessPlay", true);
            }
            bundle.putInt("id", mVideos.get(position).getId());
            bundle.putString("title", mVideos.get(position).getTitle());
            bundle.putString("url", mVideos.get(position).getVideoUrl());
            bundle.putString("cover", mVideos.get(position).getCover());
            bundle.putString("duration", mVideos.get(position).getDuration());
        } else {
            mVideoView.release();
            mController.setPlayState(VideoView.STATE_IDLE);
            bundle.putInt("id", mVideos.get(position).getId());
            bundle.putString("title", mVideos.get(position).getTitle());
            bundle.putString("url", mVideos.get(position).getVideoUrl());
            bundle.putString("cover", mVideos.get(position).getCover());
            bundle.putString("duration", mVideos.get(position).getDuration());
            mCurPos = position;
        }
        intent.putExtras(bundle);
        // `findViewByPosition` must return the row's view for the shared-element animation; the
        // transition name "player_container" links this container to the one in the detail screen.
        View sharedView = mLinearLayoutManager.findViewByPosition(position).findViewById(R.id.player_container);
        //这里指定了共享的视图元素
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                sharedView, "player_container");
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
    }

    /**
     * Only the player container starts inline playback; any other child view with a click handler
     * opens the options dialog for that row.
     */
    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        Log.e("HomeChildFragment", "onItemChildClick=" + position);
        if (view.getId() == R.id.player_container) {
            //列表播放
            startPlay(position);
        } else {
            showMoreDialog(position);
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {

        return false;
    }

    /**
     * Applies a collect change made on another screen to every loaded row with the same video id,
     * then redraws the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshVideoCollectEvent(RefreshVideoCollectEvent event) {
        for (int i = 0; i < mVideos.size(); i++) {
            if (event.id == mVideos.get(i).getId()) {
                mVideos.get(i).setIsCollect(event.isCollect);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Applies an attention change made elsewhere to every loaded row with the same author id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshAttendEvent(RefreshAttendEvent event) {
        for (int i = 0; i < mVideos.size(); i++) {
            if (event.id == mVideos.get(i).getIssuerId()) {
                mVideos.get(i).setIsAttention(event.isAttention);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same matching by video id as the collect event, applied to the praise flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshVideoLikeEvent(RefreshVideoLikeEvent event) {
        for (int i = 0; i < mVideos.size(); i++) {
            if (event.id == mVideos.get(i).getId()) {
                mVideos.get(i).setIsPraise(event.IsPrais);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Reattaches the player when returning to this screen. Below Lollipop, or when the activity
     * has no shared-element exit transition, this happens at once; otherwise it waits for the
     * transition to end so the animated view is not disturbed.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !addTransitionListener()) {
            restoreVideoView();
        }
    }

    /**
     * 监听Activity的Transition，当Transition动画结束时，将视频列表小窗口恢复
     *
     * @return 是否添加监听成功
     */
    private boolean addTransitionListener() {
        // Returns false when no exit transition exists, which makes `onStart` restore immediately.
        Transition transition = getActivity().getWindow().getSharedElementExitTransition();
        if (transition != null) {
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    Log.e("HomeChildFragment", "onTransitionEnd");
                    restoreVideoView();
                    // Each listener removes itself after ending or cancelling, so repeated
                    // `onStart` calls do not stack restores; a cancelled transition leaves the
                    // player unrestored.
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
            Log.e("HomeChildFragment", "addTransitionListener 11");
            return true;
        }
        Log.e("HomeChildFragment", "addTransitionListener 22");
        return false;
    }

    /**
     * Moves the "seamless" player back into the row at `mCurPos` and copies its play and player
     * states into the controller so the row UI matches the continued playback. It returns early if
     * that row is not on screen, including when `mCurPos` is -1.
     */
    private void restoreVideoView() {
        Log.e("HomeChildFragment", "restoreVideoView mCurPos=" + mCurPos + ",position=" + position);
        View itemView = mLinearLayoutManager.findViewByPosition(mCurPos);
        if (itemView == null) return;
        ViewHolder viewHolder = (ViewHolder) itemView.getTag();
        mVideoView = (VideoView) getVideoViewManager().get("seamless");
        VideoUtils.removeViewFormParent(mVideoView);
        ((FrameLayout) viewHolder.getView(R.id.player_container)).addView(mVideoView, 0);
        mController.addControlComponent((IControlComponent) viewHolder.getView(R.id.prepare_view), true);
        mController.setPlayState(mVideoView.getCurrentPlayState());
        mController.setPlayerState(mVideoView.getCurrentPlayerState());
        //延迟重新绑定控制器
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 100 ms the controller is detached from whatever parent it has and bound to
                // the player again.
                VideoUtils.removeViewFormParent(mController);
                mVideoView.setVideoController(mController);
            }
        }, 100);
    }

    /**
     * Results other than `RESULT_OK` are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("HomeChildFragment", "onActivityResult=");
        if (resultCode != Activity.RESULT_OK) {
            Log.e("HomeChildFragment", "onActivityResult resultCode=" + resultCode);
            return;
        }
        Log.e("HomeChildFragment", "onActivityResult requestCode=" + requestCode);
        switch (requestCode) {
            // Only request code 1002 is handled; its "result" extra holds the chosen contacts as
            // `AttendBean` items.
            case 1002:
                //接收选中的好友列表
                sendFriend(data.getParcelableArrayListExtra("result"));
                break;
        }
    }

    /**
     * Sends the shared video to each chosen contact. When the entry's `userId` is the current
     * user, the other side's `adverseUid` is the recipient; otherwise `userId` is used, so an
     * empty list sends nothing.
     */
    private void sendFriend(List<AttendBean> attendBeans) {
        for (int i = 0; i < attendBeans.size(); i++) {
            Log.e("HomeChildFragment", "sendFriend=" + attendBeans.get(i).getUserId());
            if (attendBeans.get(i).getUserId() == UserInfoBean.getUserId()) {
                sendCustomMsg(attendBeans.get(i).getAdverseUid());
            } else {
                sendCustomMsg(attendBeans.get(i).getUserId());
            }
        }
    }

    private void sendCustomMsg(int userId) {
        SendCustomImUtils customImUtils = new SendCustomImUtils();
        CustomMessage customMessage = new CustomMessage();
        // The message carries only the id of the video at `sharePosition`, plus fixed type codes
        // and a fixed text; a new `SendCustomImUtils` is created for every recipient.
        customMessage.setIds(mVideos.get(sharePosition).getId());
        customMessage.setDataType("12");
        customMessage.setRole("0");
        customMessage.setMsg("我分享了一个视频给你,快来看看吧！");
        customMessage.setType("0");
        customImUtils.send(String.valueOf(userId), customMessage);
    }
}
