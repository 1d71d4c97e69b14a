/*
 * Shows one question with its video and a paged list of answers, using a presenter that reports
 * back through the callback methods here. onResume asks for the question detail, and the answers
 * come from `initQueryData`. Taps on rows flow through `onItemChildClick` to the play, follow,
 * praise and collect actions. Each action records the row in `clickPosition`, and the matching
 * callback changes that row once the server agrees. A single `VideoView` is moved into the tapped
 * row when playing. A bottom dialog, built once, shares or reports the question. Friends chosen in
 * the picker each get an IM message about it.
 */
package com.jaldalix.school.ui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videoplayer.player.VideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.help.CustomMessage;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.QuestionDetailAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.QuestionDetailBean;
import com.jaldalix.school.bean.SchoolAnswerBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.QuestionDetailContract;
import com.jaldalix.school.mvp.presenter.QuestionDetailPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.SendCustomImUtils;
import com.jaldalix.school.utils.ShareSDKUtils;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.video.MyCompleteView;
import com.jaldalix.school.video.MyPrepareView;
import com.jaldalix.school.video.MyTitleView;
import com.jaldalix.school.video.MyVideoController;
import com.jaldalix.school.video.MyVodControlView;
import com.jaldalix.school.video.VideoUtils;
import com.jaldalix.school.widget.BotDialog;
import com.jaldalix.school.widget.OffsetLinearLayoutManager;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionDetailActivity extends BaseMvpActivity<QuestionDetailContract.View, QuestionDetailContract.Presenter>
    implements QuestionDetailContract.View, View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Two lists feed the adapter: `mList` is read by follow, praise-guard and row-open actions,
     * while praise reads and writes through `mAdapter.getDatas()`.
     */
    private RecyclerView mRecyclerView;
    protected List<SchoolAnswerBean> mList = new ArrayList<>();
    private QuestionDetailAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * Current answer page; `dataListHelp` also reads it to decide whether an empty or failed
     * result counts as a first load.
     */
    private int page = 1;
    protected VideoView mVideoView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected MyVideoController mController;
    protected MyTitleView mTitleView;
    protected BotDialog dialog;
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;
    boolean isFirst;
    /**
     * Question id from the launch intent, or 0 when the screen was started without one.
     */
    private int id;
    /**
     * Row index of the last follow or praise action, -1 until one happens; the server callbacks
     * index the list with it.
     */
    private int clickPosition = -1;
    /**
     * Null until a detail response with data arrives; playing, collecting, sharing and reporting
     * read it.
     */
    QuestionDetailBean questionDetailBean;

    /**
     * Starts the screen with no "id" extra, so `initData` falls back to 0.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, QuestionDetailActivity.class));
    }

    public static void forward(Context context, int id) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public QuestionDetailContract.Presenter createPresenter() {
        return new QuestionDetailPresenter(this);
    }

    @Override
    public QuestionDetailContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_detail;
    }

    @Override
    public void initView() {
        ImageButton moreIb = findViewById(R.id.moreIv);
        moreIb.setOnClickListener(this);

        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Load-more is not triggered while the rows do not fill the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = findViewById(R.id.no_data_container);
        mLoadFailureView = findViewById(R.id.load_failure);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // With no item animator, the `notifyItemChanged` calls after a praise, follow or collect
        // redraw the row without change animations.
        mRecyclerView.setItemAnimator(null);

        // The helper's retry click runs the same path as pull-to-refresh.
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
        // The adapter must exist before the player is set up, and both before any data arrives
        // from `onResume`.
        initAdapter();
        initVideoView();
    }

    /**
     * Builds the one player and controller reused for every play. `mTitleView` is kept in a field
     * so `startPlay` can set its title. Each row's prepare view is added later, at play time.
     */
    private void initVideoView() {
        Log.e("VideoDetailActivity", "initVideoView=");
        mVideoView = new VideoView<>(this);
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
            }
        });
        mController = new MyVideoController(this);
        mController.addControlComponent(new ErrorView(this));
        mTitleView = new MyTitleView(this);
        mController.addControlComponent(new MyCompleteView(this));
        mController.addControlComponent(mTitleView);
        mController.addControlComponent(new MyVodControlView(this));

        mController.addControlComponent(new GestureView(this));
        //根据屏幕方向自动进入/退出全屏
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);
    }

    /**
     * Only row 0 plays, and the video comes from the question detail. A URL containing "http" is
     * used as is. Any other value is prefixed with the user's QiNiu base URL, so "v/a.mp4" becomes
     * that base followed by "v/a.mp4". If row 0 has no laid-out view, the URL and title are set
     * but playback does not start.
     */
    protected void startPlay(int position) {
        if (position == 0) {
            Log.e("VideoDetailActivity", "getVideoUrl=" + questionDetailBean.getVideoUrl());
            Log.e("VideoDetailActivity", "getVideoName=" + questionDetailBean.getTitle());

            String url = questionDetailBean.getVideoUrl().contains("http") ? questionDetailBean.getVideoUrl() : UserInfoBean.getUserInfoBean().getQiNiuUrl() + questionDetailBean.getVideoUrl();
            mVideoView.setUrl(url);
            mTitleView.setTitle(questionDetailBean.getTitle());
            View itemView = mLinearLayoutManager.findViewByPosition(position);
            if (itemView == null) return;
            // The row's `ViewHolder` is taken from the item view's tag.
            final ViewHolder viewHolder = (ViewHolder) itemView.getTag();
            MyPrepareView prepareView = viewHolder.getView(R.id.prepare_view);

            FrameLayout playerContainer = viewHolder.getView(R.id.player_container);
            mController.addControlComponent(prepareView, true);
            // Detaches the player from any earlier container first, since a view can have only one
            // parent.
            VideoUtils.removeViewFormParent(mVideoView);

            // Index 0 puts the player first in the container, so the container's other children
            // draw on top of it.
            playerContainer.addView(mVideoView, 0);

            mVideoView.start();

        }
    }

    private void initAdapter() {
        // The adapter is created once. Later calls only re-attach it with a new layout manager.
        if (mAdapter == null) {
            mAdapter = new QuestionDetailAdapter(this, mList);
            mAdapter.setOnItemClickListener(this);
        }
        // `startPlay` finds row views through this manager.
        mLinearLayoutManager = new OffsetLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        id = getIntent() != null ? getIntent().getIntExtra("id", 0) : 0;
    }

    /**
     * Asks for the question by id for the current user. The reply arrives in `queryAskDetail`.
     */
    public void getInitData() {
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        param.put("userId", UserInfoBean.getUserId());
        getPresenter().queryAskDetail(param);
    }

    public void initQueryData() {
        // Reads the id from the intent again instead of using the field; both default to 0.
        int id = getIntent() != null ? getIntent().getIntExtra("id", 0) : 0;

        Map<String, Object> pageData = new HashMap<>();
        Map<String, Object> param = new HashMap<>();
        // Answers are filtered by the question id under the key "iid". They are wrapped with the
        // page number and sort "0" in the page request.
        param.put("iid", id);
        param.put("userId", UserInfoBean.getUserId());

        pageData.put("page", page);
        pageData.put("query", param);
        pageData.put("sort", "0");
        getPresenter().querySchoolAnswerPage(pageData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the video and reloads the detail on every return to the screen. Changes made on
        // other screens, such as an answer or a complaint, therefore show up.
        mVideoView.resume();
        getInitData();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity's own teardown.
        mVideoView.release();
        super.onDestroy();
    }

    private void refresh() {
        // Resetting `page` to 1 makes the next result count as a first page for `dataListHelp`.
        // The detail is then requested again.
        page = 1;
        getInitData();
    }

    private void loadMore() {
        // `page` is raised before the request. From page 1, the first load-more therefore asks for
        // page 2.
        page = page + 1;
        initQueryData();
    }

    @Override
    public void saveUserAttention(BaseResponses response) {
        // The "0"/"1" attention flag of the row at `clickPosition` flips only after a successful
        // response. A failed request leaves the row unchanged.
        if (response.isSuccess()) {
            mList.get(clickPosition).setIsAttention(mList.get(clickPosition).getIsAttention().equals("0") ? "1" : "0");
            mAdapter.notifyItemChanged(clickPosition);
            mAdapter.notifyItemRangeChanged(clickPosition, 1);
        }
    }

    @Override
    public void saveQuestPraise(BaseResponses response) {
        // Success here is code 200. Example: a row with isPraise "1" and totalPraise 5 becomes "0"
        // with 6. A row with "0" and 5 becomes "1" with 4.
        if (response.getCode() == 200) {
            String isPraise = mAdapter.getDatas().get(clickPosition).getIsPraise();//状态（0：已点赞；1：未点赞）
            //点赞状态（0：已点赞；1：未点赞）
            mAdapter.getDatas().get(clickPosition).setIsPraise(isPraise.equals("1") ? "0" : "1");
            // The count is adjusted from the old praise state: "0" to "1" subtracts one, otherwise
            // one is added.
            mAdapter.getDatas().get(clickPosition)
                .setTotalPraise(isPraise.equals("0") ? mAdapter.getDatas().get(clickPosition).getTotalPraise() - 1 : mAdapter.getDatas().get(clickPosition).getTotalPraise() + 1);//点赞数量
            mAdapter.notifyItemChanged(clickPosition);
        }
    }

    @Override
    public void queryAskDetail(BaseResponses<QuestionDetailBean> response) {
        // The helper gets `page` and whether data came back, to choose between content and the
        // empty state.
        dataListHelp.hide(page, response.getData() != null ? true : false);
        if (response.getData() != null) {
            // A response without data keeps any question already loaded.
            questionDetailBean = response.getData();
            mAdapter.setDetailData(response.getData());
        }
    }

    @Override
    public void saveQaCollect(BaseResponses<QuestionDetailBean> response) {
        // On code 200 the collect flag flips between "0" and "1", and row 0 is redrawn. Row 0 is
        // the position the play and collect actions treat as the question.
        if (response.getCode() == 200) {
            mAdapter.getDetailData().setIsCollect(mAdapter.getDetailData().getIsCollect().equals("1") ? "0" : "1");
            mAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void querySchoolAnswerPage(BaseResponses<PageBean<List<SchoolAnswerBean>>> response) {
        // Only a non-empty record list counts as data for the helper.
        dataListHelp.hide(page, response != null && response.getData().getRecords().size() > 0);
        // Page 1 replaces the adapter's answers; any later page is appended.
        if (page == 1) {
            mAdapter.refresh(response != null ? response.getData().getRecords() : null);
        } else {
            mAdapter.loadMore(response != null ? response.getData().getRecords() : null);
        }

    }

    @Override
    public void error(String message) {
        // Whether a question is already loaded is passed on, so an error after a load can be shown
        // differently from a first-load failure.
        dataListHelp.showError(page, questionDetailBean != null ? true : false);
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenter streams bound with this stop at DESTROY, so no callback runs on a destroyed
        // screen.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.moreIv) {
            showShareDialog();
        }
    }

    private void showShareDialog() {
        // The dialog and its listeners are built on the first call only. Later calls just show the
        // same dialog again.
        if (dialog == null) {
            dialog = new BotDialog(this, R.layout.ask_share_layout, true, true);
            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.wechatTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分享图片，当图片为多个时传1张
                    String[] url = questionDetailBean.getImageUrl().split(",");
                    String titleUrl = (url.length > 0 ? url[0] : "http://files.qa-share.example/user_default_image.jpg");// 图文分享
                    ShareSDKUtils.shareToWechat(Wechat.NAME, 4, questionDetailBean.getTitle(), "快来看看吧", "http://www.qa-share.example/question/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, titleUrl, null, null, null);
                    dialog.dismiss();
                }
            });

            dialog.getView().findViewById(R.id.circleTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same share as the Wechat button, with the Moments platform name.
                    String[] url = questionDetailBean.getImageUrl().split(",");
                    String titleUrl = (url.length > 0 ? url[0] : "http://files.qa-share.example/user_default_image.jpg");// 图文分享
                    ShareSDKUtils.shareToWechat(WechatMoments.NAME, 4, questionDetailBean.getTitle(), "快来看看吧", "http://www.qa-share.example/question/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, titleUrl, null, null, null);
                    dialog.dismiss();
                }
            });

            dialog.getView().findViewById(R.id.QQTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分享图片，当图片为多个时传1张
                    String[] url = questionDetailBean.getImageUrl().split(",");
                    String titleUrl = (url.length > 0 ? url[0] : "http://files.qa-share.example/user_default_image.jpg");// 图文分享
                    ShareSDKUtils.shareToWechat(QQ.NAME, 4, questionDetailBean.getTitle(), "快来看看吧", "http://www.qa-share.example/question/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, titleUrl, null, null, null);
                    dialog.dismiss();
                }
            });

            dialog.getView().findViewById(R.id.weboTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分享图片，当图片为多个时传1张
                    String[] url = questionDetailBean.getImageUrl().split(",");
                    String titleUrl = (url.length > 0 ? url[0] : "http://files.qa-share.example/user_default_image.jpg");// 图文分享
                    ShareSDKUtils.shareToWechat(SinaWeibo.NAME, 4, questionDetailBean.getTitle(), "快来看看吧", "http://www.qa-share.example/question/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id, titleUrl, null, null, null);
                    dialog.dismiss();
                }
            });

            dialog.getView().findViewById(R.id.linkTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the same question link the share buttons send.
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
                    clip.setText("http://www.qa-share.example/question/detail?userId=" + UserInfoBean.getUserId() + "&id=" + id); // 设置内容到剪贴板
                    ToastUtils.show("复制成功");
                    dialog.dismiss();
                }
            });

            dialog.getView().findViewById(R.id.reportTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the question id, the issuer id and the fixed value 2 to the complaint
                    // screen.
                    ComplaintsActivity.forward(QuestionDetailActivity.this, questionDetailBean.getId(), questionDetailBean.getIssuerId(), 2);
                    dialog.dismiss();
                }
            });
            //发送好友！
            dialog.getView().findViewById(R.id.sendFriendTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen friends are handled in `onActivityResult`.
                    FriendSelectActivity.forward(QuestionDetailActivity.this);
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            dialog.show();
        }
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        // Dispatches on the tapped child view. Any view not listed opens the answer at that
        // position from `mList`.
        int i = view.getId();
        if (i == R.id.player_container) {//播放
            startPlay(position);
        } else if (i == R.id.attendTv) {//关注
            changeAttend(position);
        } else if (i == R.id.itemLikes) {//点赞
            changeLike(position);
        } else if (i == R.id.itemCollect) {//收藏
            changeCollect(position);
        } else {
            AnswerDetailActivity.forward(this, mList.get(position).getId());
        }
    }

    /**
     * Praising one's own answer is ignored: when the answer's author id equals the current user
     * id, no request is made.
     */
    private void changeLike(int position) {
        if (UserInfoBean.getUserId() == mList.get(position).getAnswerUid()) {
            return;
        }

        this.clickPosition = position;
        Map<String, Object> param = new HashMap<>();
        //0学校问答；1投诉问答（一定要传）
        param.put("praiseUid", UserInfoBean.getUserId());
        param.put("type", 0);
        param.put("answerUid", mAdapter.getDatas().get(clickPosition).getAnswerUid());
        param.put("aid", mAdapter.getDatas().get(clickPosition).getId());
        // The status sent is the target state, the flip of the current one: "1" (not praised)
        // sends "0".
        param.put("status", mAdapter.getDatas().get(clickPosition).getIsPraise().equals("1") ? "0" : "1");
        getPresenter().saveQuestPraise(param);
    }

    private void changeAttend(int position) {
        this.clickPosition = position;
        Map<String, Object> param = new HashMap<>();
        param.put("followerUid", UserInfoBean.getUserId());
        param.put("befocusedUid", mList.get(position).getAnswerUid());
        // Sends the flipped attention value. The local flag changes only in `saveUserAttention`
        // after success.
        param.put("isAttention", mList.get(position).getIsAttention().equals("0") ? "1" : "0");

        getPresenter().saveUserAttention(param);
    }

    private void changeCollect(int position) {

        // Only row 0, the question, can be collected. Taps at other positions do nothing.
        if (position == 0) {
            Map<String, Object> param = new HashMap<>();
            //0学校问答；1投诉问答（一定要传）
            param.put("collectUid", UserInfoBean.getUserId());
            param.put("qaid", questionDetailBean.getId());
            param.put("type", 0);
            // The target state is sent: "0" becomes "1" and any other value becomes "0".
            param.put("status", questionDetailBean.getIsCollect().equals("0") ? "1" : "0");
            param.put("issuerId", questionDetailBean.getIssuerId());
            getPresenter().saveQaCollect(param);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("HomeChildFragment", "onActivityResult=");
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {//RESULT_OK = -1
            Log.e("HomeChildFragment", "onActivityResult resultCode=" + resultCode);
            return;
        }
        Log.e("HomeChildFragment", "onActivityResult requestCode=" + requestCode);

        switch (requestCode) {
            case 1002://选择好友
                // Request code 1002 carries the chosen friends as a parcelable list under the
                // "result" extra.
                ArrayList<AttendBean> set = data.getParcelableArrayListExtra("result");//发送给好友的消息
                sendFriend(set);
                break;
        }

    }

    /**
     * 发送给某人
     */
    private void sendFriend(List<AttendBean> set) {

        // One message is sent per entry. The receiver is the other party: with current user 7, an
        // entry with userId 7 and adverseUid 12 sends to 12. An entry with userId 9 sends to 9.
        for (int i = 0; i < set.size(); i++) {
            int sendId;//消息接收人
            Log.e("HomeChildFragment", "sendFriend=" + set.get(i).getUserId());
            sendId = set.get(i).getUserId() == UserInfoBean.getUserId() ? set.get(i).getAdverseUid() : set.get(i).getUserId();
            sendCustomMsg(sendId);//发送自定义消息
        }
    }

    /**
     * 发送自定义消息
     */
    private void sendCustomMsg(int sendId) {
        // Nothing is sent until a question detail has loaded, because the message carries its id.
        if (questionDetailBean == null) {
            return;
        }
        SendCustomImUtils sendCustomImUtils = new SendCustomImUtils();
        CustomMessage customMessage = new CustomMessage();
        customMessage.setIds(questionDetailBean.getId());
        customMessage.setDataType("12");//10视频学生问答问题；11视频个人问答问题；12问题问答问题私聊
        customMessage.setRole("0");//0学生问答问题
        customMessage.setMsg("我分享了一个问题给你,快来看看吧！");
        customMessage.setType("2");//1音频中心2视频中心3论坛问题
        // The receiver id is passed as a string for a one-to-one send.
        sendCustomImUtils.send(String.valueOf(sendId), customMessage);  //单发
    }
}
