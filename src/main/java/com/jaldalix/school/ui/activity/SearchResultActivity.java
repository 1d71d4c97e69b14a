/*
 * Shows search results for the query text passed in by title, loading them in pages of ten through
 * the presenter into a refreshable list of articles, videos and questions. Pull-to-refresh, the
 * search button and the retry view all restart at page one, while load-more advances the page. The
 * presenter's replies then either replace or append rows and tell DataListHelp whether another
 * page may follow. A single VideoView is moved into whichever video row's player area is tapped,
 * logged once per video through saveVideoRecord, and released on scroll or pause. Rows also offer
 * follow toggling, a share sheet and navigation to detail screens, and every handler resolves its
 * row by indexing mList.
 */
package com.jaldalix.school.ui.activity;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.help.CustomMessage;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.SearchAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.SearchBean;
import com.jaldalix.school.bean.SearchHotBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.event.RefreshAttendEvent;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.SearchContract;
import com.jaldalix.school.mvp.presenter.SearchPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.SendCustomImUtils;
import com.jaldalix.school.utils.ShareSDKUtils;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.video.MyCompleteView;
import com.jaldalix.school.video.MyTitleView;
import com.jaldalix.school.video.MyVideoController;
import com.jaldalix.school.video.MyVodControlView;
import com.jaldalix.school.video.VideoUtils;
import com.jaldalix.school.widget.BotDialog;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the MVP view and as the click target for the search button, rows and row children, so
 * every user action and every network reply lands in this one object.
 */
public class SearchResultActivity extends BaseMvpActivity<SearchContract.View, SearchContract.Presenter> implements SearchContract.View, View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Rows handed to the adapter; every handler looks up a clicked position by indexing this list,
     * so it has to stay in step with what the adapter shows.
     */
    protected List<SearchBean> mList = new ArrayList<SearchBean>();
    private SearchAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    /**
     * Receives each reply's page and outcome through hide and showError; its retry click restarts
     * from page one.
     */
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * 1-based page sent with each query; refresh resets it to 1 and a failed load-more steps it
     * back.
     */
    private int page = 1;
    /**
     * True only while a load-more request is outstanding, so error knows whether to roll the page
     * back.
     */
    private boolean loadingMore;
    /**
     * Row whose follow toggle is waiting for a reply; -1 until a follow button is tapped.
     */
    private int clickPosition = -1;
    protected BotDialog dialog;
    private String title;
    private int userId;
    EditText searchEt;
    TextView searchTv;


    protected MyVideoController mController;
    protected ErrorView mErrorView;
    protected MyCompleteView mCompleteView;
    protected MyTitleView mTitleView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected VideoView mVideoView;

    /**
     * Adapter position of the row hosting the player, or -1 when no row holds it.
     */
    protected int mCurPos = -1;
    protected int mAutoPos = -1;
    protected boolean isFirst;//记录播放器第一次播放
    /**
     * Position that was playing when the player last went idle; starts at -1 because it copies
     * mCurPos during construction.
     */
    protected int mLastPos = mCurPos;
    /**
     * Starts this screen with the search text under the "title" extra, which initView reads back
     * into the search box.
     */
    public static void forward(Context context, String title) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public SearchContract.View createView() {
        return this;
    }

    @Override
    public SearchContract.Presenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void initView() {
        title = getIntent().getStringExtra("title");
        searchEt = findViewById(R.id.searchEt);
        searchTv = findViewById(R.id.searchTv);
        searchTv.setOnClickListener(this);

        mSmartRefreshLayout = (SmartRefreshLayout) (findViewById(R.id.refreshLayout));
        mSmartRefreshLayout.autoRefresh();
        // Load-more stays off while the rows do not fill the screen, and the footer follows the
        // last row once no more data is flagged.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The retry view restarts from page one, the same path pull-to-refresh takes.
        dataListHelp.bind(this, new View.OnClickListener() {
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
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        initAdapter();
    }

    /**
     * Builds the adapter only once because it holds mList and the click listener; the layout
     * manager is kept in a field so that startPlay can look up row views through it.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new SearchAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // initData reads the query from this box rather than from title, so the incoming text must
        // be placed here.
        searchEt.setText(title);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change stops and detaches the player, so a video does not keep
                // running in a row that has scrolled away or been recycled.
                releaseVideoView();
            }
        });
        initVideoView();
    }


    //初始化视频控制器
    protected void initVideoView() {
        // One VideoView serves all rows; startPlay moves it into whichever row is tapped.
        mVideoView = new VideoView(this);
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                //监听VideoViewManager释放，重置状态
                if (playState == VideoView.STATE_IDLE) {
                    VideoUtils.removeViewFormParent(mVideoView);
                    // Keeping the idled position lets videoRecord tell a replay of the same row
                    // apart from a new video.
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
                if (playState == VideoView.STATE_PLAYING) {
                    // Each entry into the playing state asks videoRecord whether this play still
                    // needs logging.
                    videoRecord();
                }
            }
        });
        mController = new MyVideoController(this);
        mErrorView = new ErrorView(this);
        // The error, completion, title, playback-control and gesture layers are stacked on the
        // controller before it is attached to the player.
        mController.addControlComponent(mErrorView);
        mCompleteView = new MyCompleteView(this);
        mController.addControlComponent(mCompleteView);
        mTitleView = new MyTitleView(this);
        mController.addControlComponent(mTitleView);
        mController.addControlComponent(new MyVodControlView(this));
        mController.addControlComponent(new GestureView(this));
        //根据屏幕方向自动进入/退出全屏
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);
    }

    /**
     * Logs a view for the row in mCurPos at most once per continuous video. Example: row 4 goes
     * idle, so mLastPos becomes 4 and mCurPos becomes -1. Tapping row 4 again sets mCurPos back to
     * 4; the positions match and isFirst stays true, so nothing is sent. Tapping row 6 differs
     * from 4, which clears isFirst and sends a record.
     */
    private void videoRecord() {
        if (mLastPos != mCurPos) {
            isFirst = false;
        }
        if (isFirst) {//同一视频只记录一次
            return;
        } else if (mCurPos == -1) {
            return;
        }
        Log.e("HomeChildFragment", "videoRecord mCurPos=" + mCurPos);
        isFirst = true;
        // The record pairs the viewing user with the row's issuer id and video id.
        Map<String, Object> map = new HashMap<>();
        map.put("scannedUid", UserInfoBean.getUserId());
        map.put("issuerId", mList.get(mCurPos).getIssuerId());
        map.put("vid", mList.get(mCurPos).getId());
        getPresenter().saveVideoRecord(map);
    }

    @Override
    public void initData() {
        Log.e("SearchActivity", "SearchActivity=" + title);
        Log.e("SearchActivity", "SearchActivity 22=" + searchEt.getText().toString());
        // Builds the paged request: limit 10 and the current page sit at the top level, with the
        // user id and the box's text nested under "query". Example: the second load-more after a
        // refresh sends page 3.
        Map<String, Object> map = new HashMap<>();
        map.put("limit", 10);
        map.put("page", page);
        Map<String,Object> query=new HashMap<>();
        query.put("userId",UserInfoBean.getUserId());
        query.put("title", searchEt.getText().toString());
        map.put("query", query);
        getPresenter().queryVideoAndEssayAndQa(map);
    }

    /**
     * Clearing loadingMore first means a failure of this request will not roll the page below 1.
     */
    private void refresh() {
        loadingMore = false;
        page = 1;
        initData();
    }

    /**
     * The page is incremented before the request and rolled back if it fails, so the next
     * load-more asks for the same page again.
     */
    private void loadMore() {
        loadingMore = true;
        page++;
        initData();
    }


    @Override
    public void saveVideoRecord(BaseResponses responses) {
        // The view record does not change any row's attention flag; only saveUserAttention does.
    }

    @Override
    public void saveUserAttention(BaseResponses responses) {
        // Only a 200 reply flips the row; any other code leaves the list unchanged.
        if (responses.getCode() == 200) {
            if (clickPosition != -1) {
                // Flips the stored flag between "0" and "1" locally instead of re-reading it,
                // redraws that row, then posts the issuer id and the new flag on EventBus.
                mList.get(clickPosition).setIsAttention(mList.get(clickPosition).getIsAttention().equals("0") ? "1" : "0");
                mAdapter.notifyItemChanged(clickPosition);
                mAdapter.notifyItemRangeChanged(clickPosition, 1);
                EventBus.getDefault().post(new RefreshAttendEvent(Integer.valueOf(mList.get(clickPosition).getIssuerId()), mList.get(clickPosition).getIsAttention()));
            }
        }
    }

    @Override
    public void queryVideoAndEssayAndQa(BaseResponses<PageBean<List<SearchBean>>> responses) {
        // Clearing the flag here means a later error is no longer treated as a failed load-more.
        loadingMore = false;
        // Reports more pages only when this reply carried at least one row; an empty page reports
        // false.
        boolean canLoadMore = responses != null && responses.getData().getList().size() > 0;
        dataListHelp.hide(page, canLoadMore);
        // Page 1 replaces the rows, which covers refresh, the search button and retry; any later
        // page is appended.
        if (page == 1) {
            mAdapter.refresh(responses != null ? responses.getData().getList() : null);
        } else {
            mAdapter.loadMore(responses != null ? responses.getData().getList() : null);
        }
    }

    @Override
    public void error(String msg) {
        // Example: page is 3 after a load-more; the failure state is shown for page 3, then page
        // drops to 2, so the next load-more asks for 3 again.
        dataListHelp.showError(page);
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }


    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Search history is not shown on this screen, so this reply is ignored.
     */
    @Override
    public void querySearchHistoryPage(BaseResponses<PageBean<List<SearchHotBean>>> responses) {

    }

    @Override
    public void deleteSchoolVideo(BaseResponses responses) {

    }

    @Override
    public void onClick(View view) {
        // The search button reruns the query from the first page, replacing the list.
        switch (view.getId()) {
            case R.id.searchTv:
                refresh();
                break;
        }
    }

    /**
     * Routes by the row's dataType: 1 opens the article detail, 2 the video detail and 3 the
     * question detail, each using the row's id. Any other type does nothing.
     */
    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        switch (mList.get(position).getDataType()) {
            //文章详情
            case 1:
                ArticleDetailActivity.forward(SearchResultActivity.this, mList.get(position).getId());
                break;//视频详情
            case 2:
                VideoDetailActivity.forward(SearchResultActivity.this, mList.get(position).getId());
                break;
            //提问详情
            case 3:
                QuestionDetailActivity.forward(SearchResultActivity.this, mList.get(position).getId());
                break;

        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    /**
     * Plays the video of the row at position inside that row. Tapping the row already playing does
     * nothing. Otherwise the current player is released first, and -1 or a non-video row stops
     * there.
     */
    protected void startPlay(int position) {
        if (mCurPos == position) return;
        if (mCurPos != -1) {
            releaseVideoView();
        }

        if (position == -1) return;

        SearchBean searchBean = mList.get(position);
        // Only rows of dataType 2 are videos. A url containing "http" is used as is; otherwise it
        // is appended to the base url from the user info, so "v/a.mp4" becomes that base followed
        // by "v/a.mp4".
        if (searchBean.getDataType() != 2) {
            return;
        }
        //设置视频链接
        mVideoView.setUrl(searchBean.getVideoUrl().contains("http") ? searchBean.getVideoUrl() : UserInfoBean.getUserInfoBean().getQiNiuUrl() + searchBean.getVideoUrl());
        //设置视频标题
        mTitleView.setTitle(searchBean.getTitle());
        //获取当前条目视图
        View itemView = mLinearLayoutManager.findViewByPosition(position);
        // A row that is not laid out has no view to host the player, so playback is skipped even
        // though the url has already been set.
        if (itemView == null) return;
        // The row's ViewHolder is stored as the item view's tag, which gives access to its prepare
        // view and player container.
        ViewHolder viewHolder = (ViewHolder) itemView.getTag();
        //把列表中预置的PrepareView添加到控制器中，注意isPrivate此处只能为true。
        mController.addControlComponent((IControlComponent) viewHolder.getView(R.id.prepare_view), true);
        // A view can have only one parent, so the player is detached from any previous row before
        // this row's container takes it at index 0, beneath the row's other children.
        VideoUtils.removeViewFormParent(mVideoView);
        // mCurPos is updated only after start() further down, so the early returns that follow a
        // release leave it at -1.
        FrameLayout playerContainer = (FrameLayout) viewHolder.getView(R.id.player_container);
        //把VideoView添加到列表中的视频容器中
        playerContainer.addView(mVideoView, 0);
        //播放之前将VideoView添加到VideoViewManager以便在别的页面也能操作它
        VideoViewManager.instance().add(mVideoView, "list");
        //播放视频
        mVideoView.start();
        //更新视频位置
        mCurPos = position;
    }

    /**
     * 释放Video全屏，改变为竖屏
     * 释放Video
     */
    private void releaseVideoView() {
        // Returns early when called before initVideoView has built the player.
        if (mVideoView == null) {
            return;
        }
        // Stops playback, leaves full screen and forces portrait, then clears mCurPos; runs on
        // every scroll state change and on pause.
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (this.getRequestedOrientation() != SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurPos = -1;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        switch (view.getId()) {
            // Sends the opposite of the row's current flag, so a row showing "0" asks to follow.
            case R.id.attendTv:
                setAttend(mList.get(position).getIsAttention().equals("0"), position);
                break;
            case R.id.itemMore:
                showMoreDialog(position);
                break;
            // The avatar area and itemClosed open the same detail screens as a row click.
            case R.id.iconlayout:
            case R.id.itemClosed:
                switch (mList.get(position).getDataType()) {
                    //文章详情
                    case 1:
                        ArticleDetailActivity.forward(SearchResultActivity.this, mList.get(position).getId());
                        break;//视频详情
                    case 2:
                        VideoDetailActivity.forward(SearchResultActivity.this, mList.get(position).getId());
                        break;
                    //提问详情
                    case 3:
                        QuestionDetailActivity.forward(SearchResultActivity.this, mList.get(position).getId());
                        break;

                }
                break;
            // Tapping the player area starts that row's video.
            case R.id.player_container:
                startPlay(position);
                break;
        }
    }

    /**
     * Remembers the row so that saveUserAttention can flip it when the reply arrives. Example: a
     * row showing "0" sends isAttention "1", and a 200 reply then turns the row to "1".
     */
    private void setAttend(boolean isAttention, int position) {
        clickPosition = position;
        Map<String, Object> map = new HashMap<>();
        map.put("followerUid", UserInfoBean.getUserId());
        map.put("befocusedUid", mList.get(position).getIssuerId());
        map.put("isAttention", isAttention ? "1" : "0");
        getPresenter().saveUserAttention(map);
    }


    /**
     * The sheet is built once and reused. The row position lives in the dialog view's tag, and
     * each handler reads that tag when tapped, so a reused sheet acts on the row it was last
     * opened for.
     */
    private void showMoreDialog(int position) {
        if (dialog == null) {
            dialog = new BotDialog(this, R.layout.dialog_share_layout, true, true);
            dialog.getView().setTag(position);
            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.wechatTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each share target builds the same detail link from the current user id and
                    // the row id, and passes its own platform name to the shared helper.
                    int position = (int) dialog.getView().getTag();
                    int ids = mList.get(position).getId();
                    String title = mList.get(position).getTitle();
                    String cover = mList.get(position).getCover();
                    String content = "快来看看吧";
                    String url = "http://www.share-host.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + ids;
                    ShareSDKUtils.shareToWechat(Wechat.NAME, Platform.SHARE_WEBPAGE, title, content, url, cover, null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.circleTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) dialog.getView().getTag();
                    int ids = mList.get(position).getId();
                    String title = mList.get(position).getTitle();
                    String cover = mList.get(position).getCover();
                    String content = "快来看看吧";
                    String url = "http://www.share-host.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + ids;
                    ShareSDKUtils.shareToWechat(WechatMoments.NAME, Platform.SHARE_WEBPAGE, title, content, url, cover, null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.QQTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) dialog.getView().getTag();
                    int ids = mList.get(position).getId();
                    String title = mList.get(position).getTitle();
                    String cover = mList.get(position).getCover();
                    String content = "快来看看吧";
                    String url = "http://www.share-host.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + ids;
                    ShareSDKUtils.shareToWechat(QQ.NAME, Platform.SHARE_WEBPAGE, title, content, url, cover, null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.weboTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) dialog.getView().getTag();
                    int ids = mList.get(position).getId();
                    String title = mList.get(position).getTitle();
                    String cover = mList.get(position).getCover();
                    String content = "快来看看吧";
                    String url = "http://www.share-host.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + ids;
                    ShareSDKUtils.shareToWechat(SinaWeibo.NAME, Platform.SHARE_WEBPAGE, title, content, url, cover, null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.linkTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) dialog.getView().getTag();
                    int ids = mList.get(position).getId();
                    // The copy-link option puts that same link on the clipboard instead of sharing
                    // it.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    String url = "http://www.share-host.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + ids;
                    clipboard.setText(url);
                    ToastUtils.show("复制成功");
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            dialog.getView().setTag(position);
            dialog.show();
        }
    }

    private void delData(int position) {
        clickPosition = position;
        Map<String, Object> map = new HashMap<>();
        map.put("id", mList.get(position).getId());
        getPresenter().deleteSchoolVideo(map);
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops and detaches the player and restores portrait.
        super.onPause();
        releaseVideoView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a result for request code 1002 that carries data; its "result" extra is
        // read as a list of AttendBean entries.
        if (requestCode == 1002 && data != null) {
            sendFriend(data.getParcelableArrayListExtra("result"));
        }
    }

    /**
     * Sends to the other party of each relationship. With current user 7, an entry with userId 7
     * and adverseUid 9 goes to 9, while an entry with userId 12 goes to 12.
     */
    private void sendFriend(List<AttendBean> value) {
        for (int i = 0; i < value.size(); i++) {
            Log.e("HomeChildFragment","sendFriend="+ value.get(i).getUserId());
            sendCustomMsg(value.get(i).getUserId() == UserInfoBean.getUserId() ? value.get(i).getAdverseUid() : value.get(i).getUserId());
        }
    }

    /**
     * Builds one custom IM message per recipient, with fixed dataType, role and type codes and
     * fixed text, and sends it to the uid as a string.
     */
    private void sendCustomMsg(int uid) {
        SendCustomImUtils sendCustomImUtils = new SendCustomImUtils();
        CustomMessage msg = new CustomMessage();
        msg.setIds(mList.get(0).getId());
        msg.setDataType("12");
        msg.setRole("0");
        msg.setMsg("我分享了一个视频给你,快来看看吧！");
        msg.setType("0");
        sendCustomImUtils.send(String.valueOf(uid), msg);
    }


}
