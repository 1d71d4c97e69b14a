/*
 * Shows a paged list of one user's own videos, lets the viewer play them inline, and offers share,
 * copy-link, delete and send-to-friend actions per item. initData sends the page request through
 * the presenter, and querySchoolVideoPage fills the adapter; refresh and loadMore only change page
 * and loadingMore before calling it. A single VideoView and controller are built once and moved
 * into whichever item's player container is tapped, with mCurPos tracking the attached row. The
 * more-dialog records the row in sharePosition and on its own view tag, and the friend-picker
 * result later reads sharePosition to build the chat messages.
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
import com.jaldalix.school.adapter.MineWorksAdapter;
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
 * Acts as the view for the collect/video presenter, so most contract callbacks are empty here;
 * only the video page, video delete and error callbacks change state.
 */
public class MineWorksVideoFragment extends BaseMvpLazyFragment<MineCollectContract.View, MineCollectContract.Presenter> implements MineCollectContract.View, MultiItemTypeAdapter.OnItemClickListener, OnCompleteListener {

    private FrameLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private View mLoadFailureView;
    private BotDialog dialog;
    protected VideoView mVideoView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected MineWorksAdapter mAdapter;
    protected List<VideoBean> mVideos = new ArrayList<>();

    /**
     * Adapter position of the row that currently holds mVideoView, or -1 when the player is
     * detached or released.
     */
    protected int mCurPos = -1;
    protected int mAutoPos = -1;
    /**
     * Field initializers run in order, so this starts at -1 too; it is set to the previous mCurPos
     * when the player reaches the idle state.
     */
    protected int mLastPos = mCurPos;
    /**
     * Row waiting for the delete response; it stays -1 while no delete is pending, so a stray
     * success cannot remove a row.
     */
    private int selectPosition = -1;//选择数据的position
    /**
     * One-based page number sent with each request; also decides whether results replace the list
     * (page 1) or are appended.
     */
    protected int page = 1;
    /**
     * True only while a load-more request is in flight, so error can undo the page increment.
     */
    private boolean loadingMore;
    private DataListHelp dataListHelp = new DataListHelp();
    protected int sharePosition = -1;//分享的视频的position

    protected MyVideoController mController;
    protected ErrorView mErrorView;
    protected MyForCompleteView mCompleteView;
    protected MyTitleView mTitleView;
    protected MyVodControlView myVodControlView;
    protected int userId;

    /**
     * Builds the fragment with userId and title in its arguments; initData reads userId back from
     * them, so callers should use this instead of the constructor.
     */
    public static MineWorksVideoFragment getInstance(int userId, String title) {
        MineWorksVideoFragment sf = new MineWorksVideoFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putString("title", title);
        sf.setArguments(args);
        return sf;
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
    public void initView(View view) {
        // Load-more is disabled while the list does not fill the screen, the footer follows the
        // last item once there is no more data, and over-scroll bounce is off.
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);

        mEmptyLayout = (FrameLayout) view.findViewById(R.id.no_data_container);
        mLoadFailureView = view.findViewById(R.id.load_failure);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The helper's retry click runs the same refresh as a pull-down, restarting from page 1.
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
        // The adapter must exist before the player is built and before any item click can reach
        // startPlay.
        initAdapter();
        initVideoView();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Walks the visible children and starts the first one whose player container has a
            // local visible rect from 0 to its full height; for example, a 600px container showing
            // rows 0 to 600 qualifies, while one clipped to 120 to 600 does not.
            private void autoPlayVideo(RecyclerView view) {

                if (view == null) {
                    return;
                }
                int childCount = view.getChildCount();
                L.d("ChildCount:" + childCount);
                for (int i = 0; i < childCount; i++) {
                    View itemView = view.getChildAt(i);
                    if (itemView != null) {
                        ViewHolder holder = (ViewHolder) itemView.getTag();
                        Rect rect = new Rect();
                        holder.getView(R.id.player_container).getLocalVisibleRect(rect);
                        int videoHeight = holder.getView(R.id.player_container).getHeight();
                        if (rect.top == 0 && rect.bottom == videoHeight) {//找到了 完整显示的item
                            startPlay(holder.position);
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true when the scrolled offset plus visible extent reaches the total scroll range;
     * for example, extent 800 plus offset 1200 equals range 2000, so the list is at its bottom.
     */
    public boolean isVisBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        //已滑动距离加可见高度
        int visibleBottom = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset();

        if (visibleBottom >= recyclerView.computeVerticalScrollRange()) {
            return true;
        } else {
            return false;
        }

    }


    protected void initVideoView() {
        // One player instance is shared by all rows; startPlay detaches it and re-adds it to the
        // chosen row.
        mVideoView = new VideoView<>(getActivity());
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                //监听VideoViewManager释放，重置状态
                if (playState == VideoView.STATE_IDLE) {
                    VideoUtils.removeViewFormParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        mController = new MyVideoController(getActivity());
        mErrorView = new ErrorView(getActivity());
        // Each component added here joins the shared controller, so error, completion, title,
        // playback-control and gesture views show over whichever row currently holds the player.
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
        // The adapter receives mVideos itself, so mVideos.get(position) in the click, share and
        // delete handlers reads the adapter's rows, as long as refresh and loadMore update that
        // same list.
        mAdapter = new MineWorksAdapter(getActivity(),mVideos);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 开始播放
     *
     * @param position 列表位置
     */
    protected void startPlay(int position) {
        Log.e("HomeChildFragment", "startPlay position=" + position);
        Log.e("HomeChildFragment", "startPlay mCurPos=" + mCurPos);
        // Tapping the row that is already playing does nothing; tapping a different row first
        // releases the current playback.
        if (mCurPos == position) return;
        if (mCurPos != -1) {
            releaseVideoView();
        }
        VideoBean videoBean = mVideos.get(position);
        // Addresses that contain "http" are used as given; any other value is treated as relative
        // and prefixed with the stored media base address, so "v/a.mp4" becomes that base followed
        // by "v/a.mp4".
        mVideoView.setUrl(videoBean.getVideoUrl().contains("http") ? videoBean.getVideoUrl() : UserInfoBean.getUserInfoBean().getQiNiuUrl() + videoBean.getVideoUrl()); //设置视频地址
        mTitleView.setTitle(videoBean.getTitle());//设置视频标题
        View itemView = mLinearLayoutManager.findViewByPosition(position);
        // If the row is scrolled off and has no view, the method stops after setting the address
        // and title; mCurPos stays unchanged and nothing plays.
        if (itemView == null) return;
        ViewHolder viewHolder = (ViewHolder) itemView.getTag();
        //把列表中预置的PrepareView添加到控制器中
        mController.addControlComponent((IControlComponent) viewHolder.getView(R.id.prepare_view), true);
        // The player must leave its previous parent before addView, because a view that already
        // has a parent cannot be added to another one.
        VideoUtils.removeViewFormParent(mVideoView);
        ((FrameLayout) viewHolder.getView(R.id.player_container)).addView(mVideoView, 0);

        // Registering under the "list" tag hands the player to the shared manager, which can
        // release it later and drive it to the idle state handled in initVideoView.
        getVideoViewManager().add(mVideoView, "list");
        mVideoView.start();
        mCurPos = position;
    }


    private void releaseVideoView() {
        if (mVideoView == null)
            return;
        // After release the player leaves full screen if needed, and the activity is returned to
        // portrait when a full-screen session left it in another orientation.
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (getActivity() != null && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Resetting here lets the next tap on the same row start again instead of returning early.
        mCurPos = -1;
    }

    @Override
    public void OnComplete() {
        Log.e("HomeChildFragment", "OnComplete=");
    }

    @Override
    protected void initData() {
        // Without arguments the query falls back to issuer id 0.
        userId = getArguments() != null ? getArguments().getInt("userId") : 0;
        // Request body: limit 10 per page, the current page, and a nested query holding the issuer
        // id and the string "1" for queryWork.
        Map map = new HashMap<>();
        map.put("limit", 10);
        map.put("page", page);
        Map queryMap = new HashMap();
        queryMap.put("issuerId", userId);
        queryMap.put("queryWork", "1");
        map.put("query", queryMap);
        getPresenter().querySchoolVideoPage(map);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment pauses or becomes invisible to the lazy-loading
        // base, so no audio keeps playing from a hidden page.
        releaseVideoView();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        releaseVideoView();
    }

    private void refresh() {
        loadingMore = false;
        page = 1;
        initData();
    }

    private void loadMore() {
        loadingMore = true;
        // The page is advanced before the request; if the request fails, error steps it back, so
        // page 3 becomes 4 and then returns to 3.
        page++;
        initData();
    }

    @Override
    public void deleteSchoolEssay(BaseResponses responses) {

    }

    @Override
    public void querySchoolVideoPage(BaseResponses<PageBean<List<VideoBean>>> responses) {
        loadingMore = false;
        // The helper is told the page number and whether any records came back, so it can show the
        // empty or list state for the first page.
        dataListHelp.hide(page, responses != null && responses.getData().getRecords().size() > 0);
        // Page 1 replaces the adapter's rows and later pages are appended; a null response passes
        // null to either call.
        if (page == 1) {
            mAdapter.refresh(responses != null ? responses.getData().getRecords() : null);
        } else {
            mAdapter.loadMore(responses != null ? responses.getData().getRecords() : null);
        }
    }

    @Override
    public void queryQaCollectPage(BaseResponses<List<QuestionBean>> responses) {

    }

    @Override
    public void queryQaCollect(BaseResponses<PageBean<List<QuestionBean>>> responses) {

    }

    @Override
    public void queryEssayAttentionPage(BaseResponses<PageBean<List<ArticleBean>>> responses) {

    }

    @Override
    public void queryEssayDataModel(BaseResponses<List<ArticleBean>> responses) {

    }

    @Override
    public void deleteSchoolVideo(BaseResponses responses) {
        // Only a response code of 200 removes the row, using the position stored by delData before
        // the request.
        if (responses.getCode() == 200) {
            if (selectPosition != -1) {
                mAdapter.removeData(selectPosition);
                selectPosition = -1;
            }
        }
    }

    @Override
    public void deleteSchoolIssue(BaseResponses responses) {

    }

    @Override
    public void queryVideoCollectPage(BaseResponses<PageBean<List<VideoBean>>> responses) {

    }

    @Override
    public void saveVideoCollect(BaseResponses responses) {

    }

    @Override
    public void saveVideoNoInterest(BaseResponses responses) {

    }

    @Override
    public void saveVideoPraise(BaseResponses responses) {

    }

    @Override
    public void saveVideoRecord(BaseResponses responses) {

    }

    @Override
    public void error(String errorMsg) {
        // The helper decides from the page number how to show the failure, and the page is rolled
        // back only for a load-more that failed.
        dataListHelp.showError(page);
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenter streams are disposed when the fragment is destroyed, so late responses do not
        // reach a destroyed view.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void saveUserAttention(BaseResponses responses) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_refresh_default;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Opens the detail screen with the clicked row's video id.
        VideoDetailActivity.forward(mContext, mVideos.get(position).getId());
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        // A tap on the player area plays inline, and a tap on the more button opens the action
        // dialog.
        if (view.getId() == R.id.player_container) {
            startPlay(position);
        } else if (view.getId() == R.id.itemMore) {
            showMoreDialog(position);
        }
    }

    /**
     * 更多
     *
     * @param position
     */
    private void showMoreDialog(int position) {
        // Stored for the friend-send flow, which runs after the picker screen returns and needs to
        // know which video to share.
        sharePosition = position;
        // The dialog and its listeners are built only on first use; later calls just update the
        // view tag and show it again.
        if (dialog == null) {
            dialog = new BotDialog(getActivity(), R.layout.ask_del_share_layout, true, true);
            // Each listener reads the row from this tag at click time, so a reused dialog acts on
            // the most recently chosen row.
            dialog.getView().setTag(position);
            // The delete entry is shown only when the row's issuer id equals the signed-in user's
            // id.
            if (mVideos.get(position).getIssuerId() == UserInfoBean.getUserId()) {
                dialog.getView().findViewById(R.id.delTv).setVisibility(View.VISIBLE);
            } else {
                dialog.getView().findViewById(R.id.delTv).setVisibility(View.GONE);
            }
            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            //微信
            dialog.getView().findViewById(R.id.wechatTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a share of the row's title and cover with a detail link made from the
                    // current user id and the video id, then closes the dialog; the moments, QQ
                    // and Weibo handlers below differ only in the platform name passed.
                    int pos = (int) dialog.getView().getTag();
                    int id = mVideos.get(pos).getId();
                    String title = mVideos.get(pos).getTitle();
                    String cover = mVideos.get(pos).getCover();
                    ShareSDKUtils.shareToWechat(Wechat.NAME, 4, title, "快来看看吧", "http://www.videoshare.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, cover, null, null, null);
                    dialog.dismiss();
                }
            });
            //朋友圈
            dialog.getView().findViewById(R.id.circleTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) dialog.getView().getTag();
                    int id = mVideos.get(pos).getId();
                    String title = mVideos.get(pos).getTitle();
                    String cover = mVideos.get(pos).getCover();
                    ShareSDKUtils.shareToWechat(WechatMoments.NAME, 4, title, "快来看看吧", "http://www.videoshare.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, cover, null, null, null);
                    dialog.dismiss();
                }
            });
            //QQ
            dialog.getView().findViewById(R.id.QQTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) dialog.getView().getTag();
                    int id = mVideos.get(pos).getId();
                    String title = mVideos.get(pos).getTitle();
                    String cover = mVideos.get(pos).getCover();
                    ShareSDKUtils.shareToWechat(QQ.NAME, 4, title, "快来看看吧", "http://www.videoshare.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, cover, null, null, null);
                    dialog.dismiss();
                }
            });
            //微博
            dialog.getView().findViewById(R.id.weboTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) dialog.getView().getTag();
                    int id = mVideos.get(pos).getId();
                    String title = mVideos.get(pos).getTitle();
                    String cover = mVideos.get(pos).getCover();
                    ShareSDKUtils.shareToWechat(SinaWeibo.NAME, 4, title, "快来看看吧", "http://www.videoshare.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, cover, null, null, null);
                    dialog.dismiss();
                }
            });
            //复制链接
            dialog.getView().findViewById(R.id.linkTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) dialog.getView().getTag();
                    int id = mVideos.get(pos).getId();
                    // Puts the same detail link on the system clipboard and confirms with a toast.
                    ClipboardManager myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    myClipboard.setText("http://www.videoshare.example/video/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id);
                    ToastUtils.show("复制成功");
                    dialog.dismiss();
                }
            });
            //删除
            dialog.getView().findViewById(R.id.delTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) dialog.getView().getTag();
                    // Sends the delete request; the row is removed later, only when
                    // deleteSchoolVideo receives a success code.
                    delData(pos);
                    dialog.dismiss();
                }
            });
            //私信好友
            dialog.getView().findViewById(R.id.sendFriendTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the friend picker from this fragment so its result arrives in
                    // onActivityResult below.
                    FriendSelectActivity.forwardForFragment(MineWorksVideoFragment.this);
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }
        dialog.getView().setTag(position);
        dialog.show();
    }

    private void delData(int pos) {
        // Remembered so deleteSchoolVideo knows which row to remove once the server confirms.
        selectPosition = pos;
        Map map = new HashMap();
        map.put("id", mVideos.get(pos).getId());
        getPresenter().deleteSchoolVideo(map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1002 with non-null data is handled; the chosen contacts are read from
        // the "result" list extra.
        if (requestCode == 1002 && data != null) {
            sendFriend(data.getParcelableArrayListExtra("result"));
        }
    }

    private void sendFriend(List<AttendBean> data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            Log.e("HomeChildFragment", "sendFriend=" + data.get(i).getUserId());
            // Each entry records two users; when its userId is the signed-in user, the message
            // goes to the other party's id, otherwise to userId.
            sendCustomMsg(data.get(i).getUserId() == UserInfoBean.getUserId() ? data.get(i).getAdverseUid() : data.get(i).getUserId());
        }
    }

    /**
     * Builds one custom chat message carrying the id of the video at sharePosition, with fixed
     * data type, role and message type fields, and sends it to the given user id as a string; one
     * message is sent per selected contact.
     */
    private void sendCustomMsg(int id) {
        SendCustomImUtils sendCustomImUtils = new SendCustomImUtils();
        CustomMessage customMessage = new CustomMessage();
        customMessage.setIds(mVideos.get(sharePosition).getId());
        customMessage.setDataType("12");
        customMessage.setRole("0");
        customMessage.setMsg("我分享了一个视频给你,快来看看吧！");
        customMessage.setType("0");
        sendCustomImUtils.send(String.valueOf(id), customMessage);
    }


}
