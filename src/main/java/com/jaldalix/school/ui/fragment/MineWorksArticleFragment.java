/*
 * Shows a pull-to-refresh, paged list of the articles issued by one user, and lets each row be
 * opened, shared, copied as a link, deleted or sent to chat friends. Refresh and load-more both
 * adjust the shared page counter and then call initData, which asks the presenter for that page;
 * the presenter answers through queryEssayDataModel or error. Of the view callbacks, only the
 * essay list, essay delete and error ones do any work; the rest are empty. The row menu stores the
 * chosen row in sharePosition and in the dialog view's tag, and later actions, including the
 * result of the friend picker, read the row back from there.
 */
package com.jaldalix.school.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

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
import com.jaldalix.school.adapter.MineWorksArticleAdapter;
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
import com.jaldalix.school.ui.activity.ArticleDetailActivity;
import com.jaldalix.school.ui.activity.FriendSelectActivity;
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

/**
 * The fragment is its own MVP view and its own adapter click listener, so presenter replies and
 * row taps all land on this instance.
 */
public class MineWorksArticleFragment extends BaseMvpLazyFragment<MineCollectContract.View, MineCollectContract.Presenter> implements MineCollectContract.View, MultiItemTypeAdapter.OnItemClickListener {
    protected MineWorksArticleAdapter mAdapter;
    /**
     * This list is the same instance handed to the adapter, so positions from click callbacks
     * index straight into it.
     */
    protected List<ArticleBean> mList = new ArrayList<>();
    protected LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;

    int userId;
    private BotDialog dialog;
    /**
     * Row whose delete request is in flight; -1 means none, which stops a delete response from
     * removing any row.
     */
    private int selectPosition = -1;
    private DataListHelp dataListHelp = new DataListHelp();
    /**
     * One-based page currently shown or being requested; it starts at 1 and is reset to 1 on
     * refresh.
     */
    private int page = 1;
    private boolean loadingMore;
    /**
     * Row last opened in the menu; sendCustomMsg reads it after the friend picker returns, so it
     * must survive the round trip to that screen.
     */
    protected int sharePosition = -1;

    /**
     * Builds the fragment with its arguments; initData reads the "userId" key back, so both places
     * must use the same key.
     */
    public static MineWorksArticleFragment getInstance(int userId, String title) {
        MineWorksArticleFragment sf = new MineWorksArticleFragment();
        Bundle b = new Bundle();
        b.putInt("userId", userId);
        b.putString("title", title);
        sf.setArguments(b);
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
    public int getLayoutId() {
        return R.layout.view_refresh_default;
    }

    @Override
    public void initView(View mainView) {
        mSmartRefreshLayout = (SmartRefreshLayout) mainView.findViewById(R.id.refreshLayout);
        // Load-more is off while the list is shorter than the screen, so a short first page does
        // not at once trigger a request for page 2.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mRecyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The empty/error view's click listener reruns refresh, which restarts from page 1.
        dataListHelp.bind(mainView, new View.OnClickListener() {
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
        initAdapter();
    }

    private void initAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new MineWorksArticleAdapter(getActivity(), mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The user id is read from the arguments on every request and falls back to 0 when there
        // are none; each request asks for 10 rows, filtered by issuer id through the nested query
        // map.
        userId = getArguments() != null ? getArguments().getInt("userId") : 0;
        Map<String, Object> params = new HashMap<>();
        params.put("limit", 10);
        params.put("page", page);
        Map<String, Object> query = new HashMap<>();
        query.put("issuerId", userId);
        params.put("query", query);
        getPresenter().queryEssayDataModel(params);
    }

    /**
     * Resets the page before initData, so the reply is treated as page 1 and replaces the list.
     */
    private void refresh() {
        loadingMore = false;
        page = 1;
        initData();
    }

    /**
     * Bumps the page before the request; if the request fails, error rolls the page back.
     */
    private void loadMore() {
        loadingMore = true;
        page++;
        initData();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void queryEssayDataModel(BaseResponses<List<ArticleBean>> data) {
        // The flag is cleared on success so a later error does not roll back a page that loaded.
        loadingMore = false;
        // The helper gets the page and whether any rows came back, so it can tell an empty first
        // page from an exhausted later page.
        dataListHelp.hide(page, data != null && data.getData().size() > 0);
        // Page 1 replaces the adapter's contents; any later page is appended.
        if (page == 1) {
            mAdapter.refresh(data != null ? data.getData() : null);
        } else {
            mAdapter.loadMore(data != null ? data.getData() : null);
        }
    }

    @Override
    public void queryEssayAttentionPage(BaseResponses<PageBean<List<ArticleBean>>> data) {

    }

    @Override
    public void querySchoolVideoPage(BaseResponses<PageBean<List<VideoBean>>> data) {

    }

    @Override
    public void queryQaCollectPage(BaseResponses<List<QuestionBean>> data) {

    }

    @Override
    public void deleteSchoolIssue(BaseResponses data) {

    }

    @Override
    public void deleteSchoolEssay(BaseResponses data) {
        // A row is removed only on code 200 with a pending row; resetting to -1 keeps a repeated
        // response from removing a second row.
        if (data.getCode() == 200 && selectPosition != -1) {
            mAdapter.removeData(selectPosition);
            selectPosition = -1;
        }
    }

    @Override
    public void deleteSchoolVideo(BaseResponses data) {

    }

    @Override
    public void error(String message) {
        // Only a failed load-more rolls the page back: with page 3 failing, page returns to 2, so
        // the next load-more asks for page 3 again instead of skipping it.
        dataListHelp.showError(page);
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenter streams are tied to the fragment and stop once it reaches DESTROY.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // Tapping a row opens the article's detail screen by its id.
        ArticleDetailActivity.forward(getContext(), mList.get(position).getId());
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {
        // Only the "more" button opens the menu; any other child view in the row opens the detail
        // screen, like a row tap.
        if (view.getId() == R.id.itemMore) {
            showMoreDialog(position);
        } else {
            ArticleDetailActivity.forward(getContext(), mList.get(position).getId());
        }
    }

    /**
     * The menu dialog is built once and reused; on each open only the tag is reset to the new row,
     * so every button reads the row from the tag at click time, not from the position passed when
     * the dialog was first built.
     */
    private void showMoreDialog(int position) {
        sharePosition = position;
        if (dialog == null) {
            dialog = new BotDialog(getActivity(), R.layout.ask_del_share_layout, true, true);
            dialog.getView().setTag(position);
            dialog.getView().findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.wechatTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    // The first comma-separated image is used as the share thumbnail:
                    // "a.jpg,b.jpg" gives "a.jpg". The default image applies only when the split
                    // yields no parts, for example a value made up of commas alone.
                    String[] split = mList.get(position).getImageUrl().split(",");
                    String image = split.length > 0 ? split[0] : "http://assets.example/user_default_image.jpg";
                    // The platform constant passed first picks the target; the other share buttons
                    // repeat this call and differ only in that constant.
                    ShareSDKUtils.shareToWechat(Wechat.NAME, 4, mList.get(position).getTitle(), "快来看看吧", "http://www.share-site.example/article/detail?userId=" + UserInfoBean.getUserId() + "&id=" + mList.get(position).getId(), image, null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.circleTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    String[] split = mList.get(position).getImageUrl().split(",");
                    String image = split.length > 0 ? split[0] : "http://assets.example/user_default_image.jpg";
                    ShareSDKUtils.shareToWechat(WechatMoments.NAME, 4, mList.get(position).getTitle(), "快来看看吧", "http://www.share-site.example/article/detail?userId=" + UserInfoBean.getUserId() + "&id=" + mList.get(position).getId(), image, null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.QQTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    String[] split = mList.get(position).getImageUrl().split(",");
                    String image = split.length > 0 ? split[0] : "http://assets.example/user_default_image.jpg";
                    ShareSDKUtils.shareToWechat(QQ.NAME, 4, mList.get(position).getTitle(), "快来看看吧", "http://www.share-site.example/article/detail?userId=" + UserInfoBean.getUserId() + "&id=" + mList.get(position).getId(), image, null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.weboTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) dialog.getView().getTag();
                    String[] split = mList.get(position).getImageUrl().split(",");
                    String image = split.length > 0 ? split[0] : "http://assets.example/user_default_image.jpg";
                    ShareSDKUtils.shareToWechat(SinaWeibo.NAME, 4, mList.get(position).getTitle(), "快来看看吧", "http://www.share-site.example/article/detail?userId=" + UserInfoBean.getUserId() + "&id=" + mList.get(position).getId(), image, null, null, null);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.linkTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the same detail link that the share buttons send, built from the
                    // current user's id and the article id.
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    int position = (int) dialog.getView().getTag();
                    cmb.setText("http://www.share-site.example/article/detail?userId=" + UserInfoBean.getUserId() + "&id=" + mList.get(position).getId());
                    ToastUtils.show("复制成功");
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.delTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) dialog.getView().getTag();
                    // Delete goes through delData, which records the row so deleteSchoolEssay
                    // knows what to remove when the response arrives.
                    delData(position);
                    dialog.dismiss();
                }
            });
            dialog.getView().findViewById(R.id.sendFriendTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker returns its result to this fragment's onActivityResult; the row
                    // to send is taken from sharePosition, not from the dialog tag.
                    FriendSelectActivity.forwardForFragment(MineWorksArticleFragment.this);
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
     * Stores the position before the request so the response can remove the matching row.
     */
    private void delData(int position) {
        this.selectPosition = position;
        Map<String, Object> params = new HashMap<>();
        params.put("id", mList.get(position).getId());
        getPresenter().deleteSchoolEssay(params);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002: result of the friend selection screen
        if (requestCode == 1002 && data != null) {
            ArrayList<AttendBean> result = data.getParcelableArrayListExtra("result");

            sendFriend(result);
        }
    }

    /**
     * A picked entry may hold the current user on either side, so the other side is chosen: if its
     * userId is the current user, the message goes to adverseUid instead.
     */
    private void sendFriend(List<AttendBean> attendBeans) {
        for (int i = 0; i < attendBeans.size(); i++) {
            Log.e("HomeChildFragment", "sendFriend=" + attendBeans.get(i).getUserId());
            sendCustomMsg(attendBeans.get(i).getUserId() == UserInfoBean.getUserId() ? attendBeans.get(i).getAdverseUid() : attendBeans.get(i).getUserId());
        }
    }

    /**
     * Builds a chat message that points at the article in the row from the last menu opening and
     * sends it to the given user id as a string; each target gets its own message object and
     * sender.
     */
    private void sendCustomMsg(int targetId) {
        SendCustomImUtils sendCustomImUtils = new SendCustomImUtils();
        CustomMessage customMessage = new CustomMessage();
        customMessage.setIds(mList.get(sharePosition).getId());
        customMessage.setDataType("12");
        customMessage.setRole("0");
        customMessage.setMsg("我分享了一篇文章给你,快来看看吧！");
        customMessage.setType("1");
        sendCustomImUtils.send(String.valueOf(targetId), customMessage);
    }

    @Override
    public void saveUserAttention(BaseResponses data) {

    }

    @Override
    public void saveVideoCollect(BaseResponses data) {

    }

    @Override
    public void saveVideoRecord(BaseResponses data) {

    }

    @Override
    public void saveVideoPraise(BaseResponses data) {

    }

    @Override
    public void saveVideoNoInterest(BaseResponses data) {

    }

    @Override
    public void queryVideoCollectPage(BaseResponses<PageBean<List<VideoBean>>> data) {

    }

    @Override
    public void queryQaCollect(BaseResponses<PageBean<List<QuestionBean>>> questionListVoBaseResponses) {

    }
}
