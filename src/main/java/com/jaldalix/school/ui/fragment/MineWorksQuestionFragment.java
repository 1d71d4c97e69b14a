/*
 * Shows a paged, pull-to-refresh list of questions for the user id passed in the arguments. The
 * list is fetched through the presenter's queryQaCollectPage and drawn by MineWorksQuestionAdapter
 * over mList. Refresh and load-more both rebuild the request from the page field, and the response
 * callback uses that same page to choose between replacing and appending; error() rolls the page
 * back after a failed load-more. An item's "more" button opens one reused bottom dialog whose view
 * tag carries the item position, for deleting, sharing to social platforms, copying a link or
 * picking friends for an IM message. Deletion and friend sharing finish later in deleteSchoolIssue
 * and onActivityResult, which rely on selectPosition and sharePosition being saved first.
 */
package com.jaldalix.school.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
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
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.MineWorksQuestionAdapter;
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
import com.jaldalix.school.ui.activity.QuestionDetailActivity;
import com.jaldalix.school.utils.DataListHelp;
import com.jaldalix.school.utils.SendCustomImUtils;
import com.jaldalix.school.utils.ShareSDKUtils;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.widget.BotDialog;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineWorksQuestionFragment extends BaseMvpLazyFragment<MineCollectContract.View, MineCollectContract.Presenter> implements MineCollectContract.View, MultiItemTypeAdapter.OnItemClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private FrameLayout mEmptyLayout;
    private View mLoadFailureView;

    /**
     * The list handed to the adapter in initAdapter; onItemClick, the dialog handlers, delData and
     * sendCustomMsg all read items from it by adapter position.
     */
    protected List<QuestionBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected MineWorksQuestionAdapter mAdapter;
    /**
     * Position whose "more" dialog was opened last, -1 before any. sendCustomMsg reads it when
     * friend selection returns, and reopening the dialog copies it into the view tag.
     */
    protected int sharePosition = -1;
    /**
     * Read from the arguments on every initData call and sent as the query's issuerId.
     */
    int userId;
    /**
     * Built on the first showMoreDialog call and reused after that, so its listeners are wired
     * only once.
     */
    private BotDialog dialog;
    /**
     * 1-based page of the next request: refresh resets it to 1, loadMore raises it before
     * requesting, and error() lowers it again if a load-more fails.
     */
    private int page = 1;
    /**
     * True while a load-more request is outstanding, so error() can tell whether there is a page
     * increment to undo.
     */
    private boolean loadingMore = false;
    /**
     * Position waiting for delete confirmation; delData sets it and a successful deleteSchoolIssue
     * response clears it back to -1.
     */
    private int selectPosition = -1;
    /**
     * Bound to the root view in initView; it shows or hides the empty and failure views based on
     * the page it is given.
     */
    private DataListHelp dataListHelp = new DataListHelp();

    /**
     * Stores userId and title in the arguments bundle; initData reads "userId" back, and
     * setDefaultFragmentTitle ignores the title here.
     */
    public static MineWorksQuestionFragment getInstance(int userId, String title) {
        MineWorksQuestionFragment mHomeChildFragment = new MineWorksQuestionFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("userId", userId);
        mBundle.putString("title", title);
        mHomeChildFragment.setArguments(mBundle);
        return mHomeChildFragment;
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
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void initView(View view) {
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Load-more does not fire while the list is shorter than the screen, so a short first page
        // does not set off an immediate page-2 request.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mEmptyLayout = (FrameLayout) view.findViewById(R.id.no_data_container);
        mLoadFailureView = view.findViewById(R.id.load_failure);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The retry click on the empty or failure view starts again from page 1 rather than
        // repeating the failed page.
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
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Needs mRecyclerView to be assigned above, because initAdapter attaches the layout
        // manager and adapter to it.
        initAdapter();
    }

    private void initAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new MineWorksQuestionAdapter(getActivity(), mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_refresh_default;
    }

    @Override
    protected void initData() {
        // Shared by the first load, refresh and loadMore, and always sends the current page. With
        // page 3 and issuer 42 the body is {"page":3,"query":{"issuerId":42,"userId":<current
        // user>}}.
        userId = getArguments().getInt("userId");
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> mMap = new HashMap<>();
        params.put("page", page);
        mMap.put("issuerId", userId);
        mMap.put("userId", UserInfoBean.getUserId());
        params.put("query", mMap);
        getPresenter().queryQaCollectPage(params);
    }

    private void refresh() {
        page = 1;
        initData();
    }

    private void loadMore() {
        // Incremented before the request is sent. If page goes from 1 to 2 and the request fails,
        // error() sees loadingMore and sets it back to 1.
        page += 1;
        loadingMore = true;
        initData();
    }

    @Override
    public void queryQaCollectPage(BaseResponses<List<QuestionBean>> responses) {
        // Clears the load-more flag first, so a later error() cannot roll back a page that did
        // load.
        loadingMore = false;
        // Reports whether this page brought any rows, so the helper can show the empty state for
        // page 1.
        dataListHelp.hide(page, responses != null && responses.getData().size() > 0);
        // Page 1 replaces the adapter data and later pages append to it; a null response passes
        // null to the adapter in either case.
        if (page == 1)
            mAdapter.refresh(responses != null ? responses.getData() : null);
        else
            mAdapter.loadMore(responses != null ? responses.getData() : null);
    }

    /**
     * The remaining contract callbacks have empty bodies here; only the queryQaCollectPage and
     * deleteSchoolIssue responses change this screen.
     */
    @Override
    public void queryEssayDataModel(BaseResponses<List<ArticleBean>> model) {

    }

    @Override
    public void queryEssayAttentionPage(BaseResponses<PageBean<List<ArticleBean>>> model) {

    }

    @Override
    public void saveUserAttention(BaseResponses responses) {

    }

    @Override
    public void deleteSchoolEssay(BaseResponses responses) {

    }

    @Override
    public void querySchoolVideoPage(BaseResponses<PageBean<List<VideoBean>>> responses) {

    }

    @Override
    public void queryVideoCollectPage(BaseResponses<PageBean<List<VideoBean>>> responses) {

    }

    @Override
    public void queryQaCollect(BaseResponses<PageBean<List<QuestionBean>>> responses) {

    }

    @Override
    public void saveVideoRecord(BaseResponses responses) {

    }

    @Override
    public void deleteSchoolIssue(BaseResponses responses) {
        // Removes the row only on code 200 with a pending position. The reset to -1 keeps a later
        // response from removing a second row.
        if (responses.getCode() == 200 && selectPosition != -1) {
            mAdapter.removeData(selectPosition);
            selectPosition = -1;
        }
    }

    @Override
    public void deleteSchoolVideo(BaseResponses responses) {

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
    public void error(String msg) {
        // Passes the page before any rollback, so the helper sees the page number that failed.
        dataListHelp.showError(page);
        if (loadingMore) {
            page -= 1;
            loadingMore = false;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Binds presenter streams to this fragment's lifecycle through RxLifecycle, so they are
        // disposed at DESTROY and results stop reaching the destroyed view.
        return this.<T>bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Opens the question detail by the id of the tapped item.
        QuestionDetailActivity.forward(mContext, mList.get(position).getId());
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        // Only the item's "more" button is handled; clicks on other child views do nothing.
        switch (view.getId()) {
            case R.id.itemMore:
                showMoreDialog(position);
                break;
        }
    }

    private void showMoreDialog(int position) {
        // Saved on every open, because friend sharing reads it later in onActivityResult, after
        // the dialog has closed.
        sharePosition = position;
        // The first open builds the dialog and its listeners. The handlers read the position from
        // the view tag at click time instead of capturing it, so one dialog serves every item.
        if (this.dialog == null) {
            this.dialog = new BotDialog(getActivity(), R.layout.ask_del_share_layout, true, true);
            // the dialog view's tag holds the position of the item being shared
            this.dialog.getView().setTag(position);
            // My works lists only my own questions, so each one can be deleted from here.
            this.dialog.getView().findViewById(R.id.delTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the item whose position is stored in the tag, and the row goes away
                    // only once the server confirms.
                    delData((int) dialog.getView().getTag());
                    dialog.dismiss();
                }
            });
            this.dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            this.dialog.getView().findViewById(R.id.wechatTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    // The share image is the first comma-separated entry of the item's image URLs,
                    // so "a.jpg,b.jpg" gives "a.jpg".
                    String[] shareImgs = mList.get(position).getImageUrl().split(",");
                    String imgUrl = "";
                    if (shareImgs.length > 0)
                        imgUrl = shareImgs[0];
                    else
                        imgUrl = "http://cdn.example/user_default_image.jpg";
                    // Shares the title, a fixed description text, a detail link built from the
                    // current user id and the question id, and the chosen image.
                    ShareSDKUtils.shareToWechat(Wechat.NAME, 4,
                            mList.get(position).getTitle(),
                            "快来看看吧",
                            "http://www.share.example/question/detail?userId=" + UserInfoBean.getUserId() + "&id=" + mList.get(position).getId(),
                            imgUrl, null, null, null);
                    dialog.dismiss();
                }
            });
            this.dialog.getView().findViewById(R.id.circleTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    String[] shareImgs = mList.get(position).getImageUrl().split(",");
                    String imgUrl = "";
                    if (shareImgs.length > 0)
                        imgUrl = shareImgs[0];
                    else
                        imgUrl = "http://cdn.example/user_default_image.jpg";
                    // Same payload as the WeChat share above, sent with the Moments platform name.
                    ShareSDKUtils.shareToWechat(WechatMoments.NAME, 4,
                            mList.get(position).getTitle(),
                            "快来看看吧",
                            "http://www.share.example/question/detail?userId=" + UserInfoBean.getUserId() + "&id=" + mList.get(position).getId(),
                            imgUrl, null, null, null);
                    dialog.dismiss();
                }
            });
            this.dialog.getView().findViewById(R.id.QQTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    String[] shareImgs = mList.get(position).getImageUrl().split(",");
                    String imgUrl = "";
                    if (shareImgs.length > 0)
                        imgUrl = shareImgs[0];
                    else
                        imgUrl = "http://cdn.example/user_default_image.jpg";
                    // Same payload again, sent with the QQ platform name through the same helper.
                    ShareSDKUtils.shareToWechat(QQ.NAME, 4,
                            mList.get(position).getTitle(),
                            "快来看看吧",
                            "http://www.share.example/question/detail?userId=" + UserInfoBean.getUserId() + "&id=" + mList.get(position).getId(),
                            imgUrl, null, null, null);
                    dialog.dismiss();
                }
            });
            this.dialog.getView().findViewById(R.id.weboTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    String[] shareImgs = mList.get(position).getImageUrl().split(",");
                    String imgUrl = "";
                    if (shareImgs.length > 0)
                        imgUrl = shareImgs[0];
                    else
                        imgUrl = "http://cdn.example/user_default_image.jpg";
                    // Same payload again, sent with the Weibo platform name.
                    ShareSDKUtils.shareToWechat(SinaWeibo.NAME, 4,
                            mList.get(position).getTitle(),
                            "快来看看吧",
                            "http://www.share.example/question/detail?userId=" + UserInfoBean.getUserId() + "&id=" + mList.get(position).getId(),
                            imgUrl, null, null, null);
                    dialog.dismiss();
                }
            });
            this.dialog.getView().findViewById(R.id.linkTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    // Copies the same detail link used by the share buttons to the system
                    // clipboard and confirms with a toast.
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText("http://www.share.example/question/detail?userId=" + UserInfoBean.getUserId() + "&id=" + mList.get(position).getId());
                    ToastUtils.show("复制成功");
                    dialog.dismiss();
                }
            });
            this.dialog.getView().findViewById(R.id.sendFriendTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the friend picker for a result; the chosen friends come back in
                    // onActivityResult, and sharePosition still names the question.
                    FriendSelectActivity.forwardForFragment(MineWorksQuestionFragment.this);
                    dialog.dismiss();
                }
            });
            this.dialog.show();
        }else {
            // On a reopen the handlers are already wired, so only the tag is updated to the newly
            // chosen position.
            dialog.getView().setTag(sharePosition);
            this.dialog.show();
        }
    }

    private void delData(int position) {
        // Remembered so that deleteSchoolIssue knows which row to remove when the response
        // arrives.
        selectPosition = position;
        Map<String, Object> params = new HashMap<>();
        params.put("id", mList.get(position).getId());
        getPresenter().deleteSchoolIssue(params);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1002 and non-null data is handled; its "result" extra
        // holds the chosen AttendBean list.
        if (requestCode == 1002 && data != null) {
            sendFriend(data.getParcelableArrayListExtra("result"));
        }
    }

    private void sendFriend(List<AttendBean> list) {
        for (int i = 0; i < list.size(); i++) {
            Log.e("HomeChildFragment", "sendFriend=" + list.get(i).getUserId());
            // Each AttendBean holds two user ids, and the one that is not the current user is the
            // receiver. With userId 5 and adverseUid 9, the message goes to 9 when the current
            // user is 5, and to 5 otherwise.
            sendCustomMsg(list.get(i).getUserId() == UserInfoBean.getUserId() ? list.get(i).getAdverseUid() : list.get(i).getUserId());
        }
    }

    /**
     * Builds one custom IM message for the question at sharePosition, using fixed data type, role,
     * type and text values, and sends it to the receiver id as a string. A new SendCustomImUtils
     * is created for each message.
     */
    private void sendCustomMsg(int receId) {
        SendCustomImUtils sendCustomImUtils = new SendCustomImUtils();
        CustomMessage chatMessage = new CustomMessage();
        chatMessage.setIds(mList.get(sharePosition).getId());
        chatMessage.setDataType("12");
        chatMessage.setRole("0");
        chatMessage.setMsg("我分享了一个问题给你,快来看看吧！");
        chatMessage.setType("2");
        sendCustomImUtils.send(String.valueOf(receId), chatMessage);
    }

}
