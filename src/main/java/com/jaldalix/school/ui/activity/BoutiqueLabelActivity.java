/*
 * Shows a paged list of BoutiqueLabelBean rows for the label id carried in the launching Intent,
 * fetching pages through BoutiqueLabelPresenter and driving them from a SmartRefreshLayout.
 * Pull-to-refresh and the DataListHelp retry both reset page to 1, while load-more increments it.
 * querySpecialColumn then replaces or appends adapter rows according to that same page value, and
 * error() rolls the counter back. mList is handed to the adapter and indexed by position in both
 * the click handler and startPlay. The player members attach a single VideoView to one row's
 * player_container and track the playing row in mCurPos.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.BoutiqueLabelAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.BoutiqueLabelBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.BoutiqueLabelContract;
import com.jaldalix.school.mvp.presenter.BoutiqueLabelPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.video.MyCompleteView;
import com.jaldalix.school.video.MyTitleView;
import com.jaldalix.school.video.MyVideoController;
import com.jaldalix.school.video.MyVodControlView;
import com.jaldalix.school.video.VideoUtils;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoutiqueLabelActivity extends BaseMvpActivity<BoutiqueLabelContract.View, BoutiqueLabelContract.Presenter> implements BoutiqueLabelContract.View, MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Label id read from the "id" extra, or 0 when the extra is absent; it is sent as "lid" in
     * every query.
     */
    private int id;
    private BoutiqueLabelAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * 1-based number of the page most recently requested. querySpecialColumn and error() both read
     * it to decide between replacing and appending rows, and how DataListHelp reports the result.
     */
    private int page = 1;
    private DataListHelp dataListHelp = new DataListHelp();
    private SmartRefreshLayout mSmartRefreshLayout;


    /**
     * 页面跳转
     */
    public static void forward(Context context, String name, int id) {
        // The extra keys "id" and "title" must match the keys initView reads back.
        Intent intent = new Intent(context, BoutiqueLabelActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", name);
        context.startActivity(intent);
    }

    @Override
    public BoutiqueLabelContract.Presenter createPresenter() {
        return new BoutiqueLabelPresenter(this);
    }

    @Override
    public BoutiqueLabelContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_label_select;
    }

    @Override
    public void initView() {
        id = getIntent().getIntExtra("id", 0);
        String title = getIntent().getStringExtra("title");
        setTitle(R.id.titleTv, title);
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Requests an automatic refresh. The OnRefreshListener registered below turns a refresh
        // into refresh(), which resets page to 1 and calls initData.
        mSmartRefreshLayout.autoRefresh(); //自动刷新
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false); //是否在列表不满一页时候开启上拉加载功能
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);//是否在全部加载结束之后Footer跟随内容
        mSmartRefreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        // The DataListHelp click callback goes through refresh(), so a retry always starts again
        // from page 1 instead of repeating the failed page.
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
        // Must run after mRecyclerView is looked up above, because initAdapter dereferences it.
        initAdapter();
    }


    private void initAdapter() {
        // The guard stops the adapter and its click listener from being rebuilt if initAdapter
        // runs again, but the RecyclerView still receives a new LinearLayoutManager on every call.
        if (mAdapter == null) {
            mAdapter = new BoutiqueLabelAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Builds {"page": n, "query": {"lid": id, "userId": ..., "dataType": "1"}}. For example,
        // the second page of label 7 sends page 2 with lid 7. dataType goes out as the string "1",
        // not a number.
        Map mapParams = new HashMap();
        Map mapParams2 = new HashMap();
        mapParams.put("page", page);
        mapParams2.put("lid", id);
        mapParams2.put("userId", UserInfoBean.getUserId());
        mapParams2.put("dataType", "1");
        mapParams.put("query", mapParams2);
        Log.e("===--", JSON.toJSONString(mapParams));
        getPresenter().querySpecialColumn(mapParams);
    }


    /**
     * Resets paging before the request, so the response comes back with page == 1 and replaces the
     * list.
     */
    private void refresh() {
        page = 1;
        initData();
    }

    /**
     * Increments before requesting. If page 3 fails, error() drops page back to 2, so the next
     * load-more asks for page 3 again.
     */
    private void loadMore() {
        page++;
        initData();
    }

    @Override
    public void querySpecialColumn(BaseResponses<PageBean<List<BoutiqueLabelBean>>> responses) {
        // The flag is true only for code 200 with a non-null, non-empty list. A 200 response with
        // an empty list therefore counts as no data for this page.
        dataListHelp.hide(page, responses != null && responses.getCode() == 200 && responses.getData() != null && responses.getData().getList() != null && responses.getData().getList().size() > 0);
        // Page 1 replaces the rows and later pages append. The response code is not checked here,
        // so any response whose data is non-null still passes its list, and null is passed when
        // the response or its data is null.
        if (page == 1) {
            mAdapter.refresh(responses != null && responses.getData() != null ? responses.getData().getList() : null);
        } else {
            mAdapter.loadMore(responses != null && responses.getData() != null ? responses.getData().getList() : null);
        }
    }

    @Override
    public void error(String error) {
        // Reports the failure for the page that was being loaded. The rollback below never takes
        // page under 1.
        dataListHelp.showError(page);
        if (page > 1) {
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Ties the presenter's observables to DESTROY, so no result is delivered to this view
        // after it is destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }


    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // A non-null dataType equal to "0" opens VideoDetailActivity. Any other value, null
        // included, opens ArticleDetailActivity. Both receive the row's id.
        if (mList.get(position).getDataType()!=null &&  mList.get(position).getDataType().equals("0")) {
            VideoDetailActivity.forward(this, mList.get(position).getId());
        } else {
            ArticleDetailActivity.forward(this, mList.get(position).getId());

        }
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        view.getId();
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }


    protected VideoView mVideoView;
    protected MyVideoController mController;
    protected ErrorView mErrorView;
    protected MyCompleteView mCompleteView;
    protected MyTitleView mTitleView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected List<BoutiqueLabelBean> mList = new ArrayList<>();
    /**
     * -1 means no row is playing. startPlay sets this only after start() succeeds, and
     * releaseVideoView and the IDLE state reset it.
     */
    protected int mCurPos = -1;
    /**
     * Initialised from mCurPos, so it starts at -1. The IDLE handler copies the row that was
     * playing into it.
     */
    protected int mLastPos = mCurPos;
    protected int mAutoPos = -1;

    /**
     * Builds one VideoView whose controller holds error, complete, title, VOD-control and gesture
     * components. startPlay dereferences mVideoView, mController and mTitleView, so this must run
     * first.
     */
    protected void initVideoView() {
        mVideoView = new VideoView(this);
        mVideoView.setOnStateChangeListener(new StateChangeListener());

        mController = new MyVideoController(this);

        mErrorView = new ErrorView(this);
        mController.addControlComponent(mErrorView);
        mCompleteView = new MyCompleteView(this);
        mController.addControlComponent(mCompleteView);
        mTitleView = new MyTitleView(this);
        mController.addControlComponent(mTitleView);
        mController.addControlComponent(new MyVodControlView(this));
        mController.addControlComponent(new GestureView(this));
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);
    }

    protected class StateChangeListener extends VideoView.SimpleOnStateChangeListener {

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_IDLE:
                    // On IDLE the player is detached from its row, and the row it was in is kept
                    // in mLastPos before mCurPos is cleared.
                    VideoUtils.removeViewFormParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                    break;
                case VideoView.STATE_PLAYING:
                    videoRecord();
                    break;
                default:
            }
        }
    }


    protected void startPlay(int position) {
        // Trace: calling with the current row does nothing. Any other row first releases the
        // playing one, so startPlay(-1) just stops playback. Rows whose dataType is not "0" also
        // stop after that release. getDataType() must be non-null here.
        if (mCurPos == position) return;
        if (mCurPos != -1) {
            releaseVideoView();
        }

        if (position == -1) return;

        BoutiqueLabelBean data = mList.get(position);
        // 只播放视频类型的条目
        if (!data.getDataType().equals("0")) {
            return;
        }

        // A URL containing "http" is used as given. Anything else is prefixed with the QiNiu base
        // from UserInfoBean; for example, "v/a.mp4" becomes that base followed by "v/a.mp4".
        mVideoView.setUrl(data.getVideoUrl().contains("http")?data.getVideoUrl():UserInfoBean.getUserInfoBean().getQiNiuUrl() +data.getVideoUrl()); //设置视频地址

        mTitleView.setTitle(data.getTitle());

        View itemView = mLinearLayoutManager.findViewByPosition(position);
        // A row that is not laid out returns here after the URL and title were already set,
        // leaving mCurPos at -1.
        if (itemView == null) return;
        // Relies on each item view's tag holding its ViewHolder.
        ViewHolder viewHolder = (ViewHolder) itemView.getTag();
        //把列表中预置的PrepareView添加到控制器中，注意isPrivate此处只能为true。
        IControlComponent controlView = (IControlComponent) viewHolder.getView(R.id.prepare_view);
        mController.addControlComponent(controlView, true);


        // An Android view can have only one parent, so the player is detached from any earlier row
        // before addView.
        VideoUtils.removeViewFormParent(mVideoView);

        FrameLayout frameLayout = viewHolder.getView(R.id.player_container);
        //把视频view添加到item中

        frameLayout.addView(mVideoView, 0);

        //播放之前将VideoView添加到VideoViewManager以便在别的页面也能操作它
        VideoViewManager.instance().add(mVideoView, "list");
        mVideoView.start();

        // Recorded last, so every early return above leaves mCurPos unchanged or at -1.
        mCurPos = position;
    }

    private void releaseVideoView() {
        if (mVideoView == null) {
            return;
        }

        // Releases the player, leaves full screen, and forces portrait, because the controller was
        // allowed to change orientation. mCurPos is then cleared so the next startPlay treats
        // nothing as playing.
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mCurPos = -1;
    }


    private void videoRecord() {
    }


}
