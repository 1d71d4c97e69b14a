package com.jaldalix.school.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.DataInfoCount;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.mvp.base.BaseMvpFragment;
import com.jaldalix.school.mvp.contract.MineContract;
import com.jaldalix.school.mvp.presenter.MinePresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.AskHimDetailActivity;
import com.jaldalix.school.ui.activity.FeedBackActivity;
import com.jaldalix.school.ui.activity.MineAdActivity;
import com.jaldalix.school.ui.activity.MineAttendActivity;
import com.jaldalix.school.ui.activity.MineBePraisedActivity;
import com.jaldalix.school.ui.activity.MineCollectActivity;
import com.jaldalix.school.ui.activity.MineCooperationActivity;
import com.jaldalix.school.ui.activity.MineDraftActivity;
import com.jaldalix.school.ui.activity.MineFansActivity;
import com.jaldalix.school.ui.activity.MineMsgActivity;
import com.jaldalix.school.ui.activity.MineOtherActivity;
import com.jaldalix.school.ui.activity.MineSystemMsgActivity;
import com.jaldalix.school.ui.activity.MineVipActivity;
import com.jaldalix.school.ui.activity.MineWalletActivity;
import com.jaldalix.school.ui.activity.MineWorksActivity;
import com.jaldalix.school.ui.activity.SettingActivity;
import com.jaldalix.school.utils.ToastUtils;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile tab: user details, counters, the unread badge and entry points to the user's own pages.
 */
public class MineFragment extends BaseMvpFragment<MineContract.View, MineContract.Presenter> implements MineContract.View, View.OnClickListener {
    private ImageView userIcon,openVipIv;
    private TextView userNameTv,userDesTv,worksTv,attendTv,fansTv,likesTv,userAuthTv;
    private RelativeLayout userAuthLayout;
    private List<MenuInfoBean> mViewList;
    private UnreadCountTextView messagePointTv;
    private DataInfoCount count;
    private boolean isVisi;

    public static MineFragment getInstance(){
        return new MineFragment();
    }

    @Override
    public MineContract.Presenter createPresenter() {
        return new MinePresenter(mContext);
    }

    @Override
    public MineContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frament_mine;
    }

    @Override
    public void initView(View view) {
        ImageView msgIv = view.findViewById(R.id.msgIv);
        userAuthLayout = (RelativeLayout) view.findViewById(R.id.userAuthLayout);
        openVipIv = (ImageView) view.findViewById(R.id.openVipIv);
        openVipIv=(ImageView) view.findViewById(R.id.openVipIv);
        userAuthTv=(TextView) view.findViewById(R.id.userAuthTv);
        LinearLayout worksLayout = (LinearLayout) view.findViewById(R.id.worksLayout);
        LinearLayout attendLayout = (LinearLayout) view.findViewById(R.id.attendLayout);
        LinearLayout fansLayout = (LinearLayout) view.findViewById(R.id.fansLayout);
        LinearLayout getLikeLayout = (LinearLayout) view.findViewById(R.id.getLikeLayout);
        TextView walletTv = view.findViewById(R.id.walletTv);
        TextView collectTv = view.findViewById(R.id.collectTv);
        TextView draftTv = view.findViewById(R.id.draftTv);
        TextView messageTv = view.findViewById(R.id.messageTv);
        TextView footprintTv = view.findViewById(R.id.footprintTv);
        TextView feedbackTv = view.findViewById(R.id.feedbackTv);
        TextView cooperationTv = view.findViewById(R.id.cooperationTv);
        TextView adTv = view.findViewById(R.id.adTv);
        userIcon = view.findViewById(R.id.userIcon);
        userNameTv = view.findViewById(R.id.userNameTv);
        userDesTv = view.findViewById(R.id.userDesTv);
        worksTv = view.findViewById(R.id.worksTv);
        attendTv = view.findViewById(R.id.attendTv);
        fansTv = view.findViewById(R.id.fansTv);
        likesTv = view.findViewById(R.id.likesTv);
        messagePointTv = view.findViewById(R.id.messagePointTv);
        LinearLayout userDesLayout = (LinearLayout) view.findViewById(R.id.userDesLayout);

        userDesLayout.setOnClickListener(this);
        msgIv.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        openVipIv.setOnClickListener(this);
        worksLayout.setOnClickListener(this);
        attendLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        getLikeLayout.setOnClickListener(this);
        walletTv.setOnClickListener(this);
        collectTv.setOnClickListener(this);
        draftTv.setOnClickListener(this);
        messageTv.setOnClickListener(this);
        footprintTv.setOnClickListener(this);
        feedbackTv.setOnClickListener(this);
        cooperationTv.setOnClickListener(this);
        adTv.setOnClickListener(this);
        adTv.setOnClickListener(this);
    }

    @Override
    public void error(String Message) {

    }

    /**
     * Reloads stats and the badge each time this tab becomes visible. isVisi records visibility so
     * onResume reloads only while the tab is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("MineFragment","isVisibleToUser="+isVisibleToUser);
        if(isVisibleToUser){
            isVisi = true;
            initData();
            getRedCount();
        }else{
            isVisi = false;
        }
    }

    /**
     * Refreshes after returning from another screen, but only for the visible tab; hidden tabs
     * wait for setUserVisibleHint.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("MineFragment","onResume=");
        if(isVisi){
            initData();
            getRedCount();
        }
    }

    /**
     * The statistics request keys the user as "id", while getRedCount uses "userId".
     */
    private void initData(){
        Map<String,Object> map = new HashMap<>();
        map.put("id",UserInfoBean.getUserId());
        getPresenter().queryUserInfoStatistics(map);
    }
    private void getRedCount() {
        Map<String,Object> map = new HashMap<>();
        map.put("userId",UserInfoBean.getUserId());
        getPresenter().dataInfoCount(map);
    }

    /**
     * count and the badge change only on a 200 response with data; otherwise the previous badge
     * remains.
     */
    @Override
    public void dataInfoCount(BaseResponses<DataInfoCount> responses) {
        if(responses.getCode()==200 && responses.getData()!=null){
            count = responses.getData();
            unReadCount();
        }
    }

    @Override
    public void queryUserInfoStatistics(BaseResponses<UserInfo> responses) {
        // Any code other than 200 leaves the displayed profile unchanged.
        if(responses.getCode()==200){
            initViewData(responses.getData());
        }
    }

    @Override
    public void updateSchoolUser(BaseResponses<UserInfo> responses) {
        if(responses.getCode()==200){
            ToastUtils.show("成功成功");
        }
    }

    /**
     * Saves info to shared preferences first, because name, signature and avatar are read back
     * through UserInfoBean rather than from info. Moving the save below those reads would show
     * stale values.
     */
    private void initViewData(UserInfo info){
        if (info != null) {
            UserInfoBean.setUserInfoInSp(info);
            // Counts arrive as strings; a null count shows "0".
            worksTv.setText(info.getWorksCount()!=null?info.getWorksCount():"0");
            attendTv.setText(info.getAttentionCount()!=null?info.getAttentionCount():"0");
            fansTv.setText(info.getFansCount()!=null?info.getFansCount():"0");
            Log.e("MineFragment","getUserInfo="+UserInfoBean.getUserInfoBean().getUserInfo());
            userNameTv.setText(UserInfoBean.getUserInfoBean().getUserInfo().getNickname());
            userDesTv.setText(UserInfoBean.getUserInfoBean().getUserInfo().getSignature());
            Log.e("MineFragment","initViewData="+UserInfoBean.getUserInfoBean().getUserInfo().getImageUrl());
            Log.e("MineFragment","getQiNiuUrl="+UserInfoBean.getUserInfoBean().getQiNiuUrl());
            ImgLoader.displayMineCircle(getActivity(), UserInfoBean.getUserInfoBean().getUserInfo().getImageUrl(), userIcon);

            // Only the exact string "1" selects the VIP icon and the auth label and shows the auth
            // row; null or any other value hides the row.
            openVipIv.setSelected(info.getIsvip()!=null && info.getIsvip().equals("1")?true:false);
            userAuthTv.setSelected(info.getIsAuth()!=null && info.getIsAuth().equals("1")?true:false);
            userAuthLayout.setVisibility(info.getIsAuth()!=null && info.getIsAuth().equals("1")?View.VISIBLE:View.GONE);
            userAuthTv.setText(info.getAuthInfo());
            // Concatenating with "" hands setText a String, so the value is shown as text.
            likesTv.setText(""+info.getSumPraise());
        }
    }

    /**
     * Loads conversations before reading getUnreadTotal so the chat count is current. On error the
     * badge keeps its previous state.
     */
    private void unReadCount(){
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The badge total is mentions + comments on me + chat unread + system messages.
                // For example, 40+30+25+10=105 shows "99+"; 0 hides the badge. count is always set
                // before this runs, since only dataInfoCount calls unReadCount.
                int total = count.getCallMeCount()+count.getCommentOnMyCount()+ConversationManagerKit.getInstance().getUnreadTotal()+count.getSystemInfoCount();
                if (total == 0) {
                    messagePointTv.setVisibility(View.GONE);
                } else {
                    messagePointTv.setVisibility(View.VISIBLE);
                    if(total>99){
                        messagePointTv.setText("99+");
                    }else {
                        messagePointTv.setText(String.valueOf(total));
                    }
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    /**
     * The counter and profile entries pass the current user's own id to screens that take a user
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.getLikeLayout:
                MineBePraisedActivity.forward(getContext(),UserInfoBean.getUserId());
                break;
            case R.id.worksLayout://作品
                MineWorksActivity.forward(getContext());
                break;
            case R.id.attendLayout://关注
                MineAttendActivity.forward(getContext());
                break;
            case R.id.fansLayout://粉丝
                MineFansActivity.forward(getContext());
                break;
            case R.id.walletTv://钱包
                MineWalletActivity.forward(getContext());
                break;
            case R.id.collectTv://收藏
                MineCollectActivity.forward(getContext());
                break;
            case R.id.draftTv://草稿箱
                MineDraftActivity.forward(getContext());
                break;
            case R.id.messageTv://消息
                MineMsgActivity.forward(getContext());
                break;
            case R.id.footprintTv://足迹
                SettingActivity.forward(getContext());
                break;
            case R.id.feedbackTv://反馈
                FeedBackActivity.forward(getContext());
                break;
            case R.id.cooperationTv://商务合作
                MineCooperationActivity.forward(getContext());
                break;
            case R.id.adTv: // 广告
                MineAdActivity.forward(getContext());
                break;
            case R.id.userIcon://用户头像
                MineOtherActivity.forward(getContext(),UserInfoBean.getUserId());
                break;
            case R.id.userDesLayout://留言
                AskHimDetailActivity.forward(getContext(),UserInfoBean.getUserId());
                break;
            case R.id.openVipIv://开通会员
                MineVipActivity.forward(getContext());
                break;
            case R.id.msgIv://系统消息
                MineSystemMsgActivity.forward(getContext());
                break;
        }
    }

}
