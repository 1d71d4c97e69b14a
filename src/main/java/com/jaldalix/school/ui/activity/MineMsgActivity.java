/*
 * Serves as a message hub: each entry row or label opens its own screen, and badge labels show
 * unread counts. On every resume getinitData asks the presenter for the user's counts.
 * dataInfoCount then shows or hides the comment, mention and system-message badges. Only after
 * that response succeeds does it load the instant-messaging conversation list and show the total
 * unread chat count on myTv. A count of zero hides its badge, and any other value shows the
 * number.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.ViewPagerAdapter;
import com.jaldalix.school.bean.DataInfoCount;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineMsgContract;
import com.jaldalix.school.mvp.presenter.MineMsgPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.fragment.MsgFriendFragment;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MineMsgActivity extends BaseMvpActivity<MineMsgContract.View, MineMsgContract.Presenter> implements MineMsgContract.View, View.OnClickListener {
    private ViewPager mViewPager;
    /**
     * commentsTv, aitTv and systemMessage receive their numbers in dataInfoCount.
     */
    private TextView likeTv,commentsTv,aitTv,systemMessage;
    public static void forward(Context context) {
        Intent intent = new Intent(context, MineMsgActivity.class);
        context.startActivity(intent);
    }
    @Override
    public MineMsgContract.Presenter createPresenter() {
        return new MineMsgPresenter(this);
    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "消息");
        mViewPager = findViewById(R.id.mViewPager);
        likeTv=findViewById(R.id.likeTv);
        commentsTv=findViewById(R.id.commentsTv);
        aitTv=findViewById(R.id.aitTv);
        systemMessage=findViewById(R.id.tv_system_message);
        // payTv, sysTv and myTv are fields declared further down. payTv and sysTv register as
        // click targets themselves, while the other entries are clicked through their enclosing
        // layouts.
        payTv=findViewById(R.id.payTv);
        sysTv=findViewById(R.id.sysTv);
        myTv=findViewById(R.id.myTv);
        // These layouts are needed only to register clicks, so they stay local; onClick tells them
        // apart by view id.
        RelativeLayout _likeLayout=findViewById(R.id.likeLayout);
        RelativeLayout _commentsLayout=findViewById(R.id.commentsLayout);
        RelativeLayout _aitLayout=findViewById(R.id.aitLayout);
        RelativeLayout _myLayout=findViewById(R.id.myLayout);
        RelativeLayout _contactLayout=findViewById(R.id.contactLayout);

        _likeLayout.setOnClickListener(this);
        _commentsLayout.setOnClickListener(this);
        _aitLayout.setOnClickListener(this);
        _myLayout.setOnClickListener(this);
        _contactLayout.setOnClickListener(this);
        payTv.setOnClickListener(this);
        sysTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    /**
     * Sends only the userId; the answer arrives in dataInfoCount.
     */
    public void getinitData() {
        Map<String,Object> map=new HashMap<>();
        map.put("userId", UserInfoBean.getUserId());
        getPresenter().dataInfoCount(map);
    }

    /**
     * Counts are fetched here rather than in initData, so they are read again each time the screen
     * returns to the front, such as coming back from a screen opened in onClick.
     */
    @Override
    public void onResume() {
        super.onResume();
        getinitData();
    }


    private MagicIndicator mMagicIndicator;
    private CommonNavigator commonNavigator;

    private List<Fragment> mViewList;

    private void initViewPager() {
        mViewList = new ArrayList<>();
        mViewList.add(MsgFriendFragment.getInstance());
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mViewList));
    }


    private List<String> items = new ArrayList<>();

    private void initTitle() {
        items.add("游友");
        items.add("游陌");
    }

    @Override
    public void dataInfoCount(BaseResponses<DataInfoCount> value) {
        // A non-200 code or missing data leaves every badge, including the chat badge, as it was.
        if(value.getCode()==200&&value.getData()!=null) {
            if(value.getData().getCommentOnMyCount()!=0) {
                commentsTv.setVisibility(View.VISIBLE);
                commentsTv.setText(String.valueOf(value.getData().getCommentOnMyCount()));
            }else {
                commentsTv.setVisibility(View.GONE);
            }
            if(value.getData().getCallMeCount()==0){
                aitTv.setVisibility(View.GONE);
            }else {
                aitTv.setVisibility(View.VISIBLE);
                aitTv.setText(String.valueOf(value.getData().getCallMeCount()));
            }
            if(value.getData().getSystemInfoCount()==0){
                systemMessage.setVisibility(View.GONE);
            }else {
                systemMessage.setVisibility(View.VISIBLE);
                systemMessage.setText(String.valueOf(value.getData().getSystemInfoCount()));
            }
            // The unread total is read from the conversation manager only after loadConversation
            // reports success; on error myTv keeps its previous state.
            ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // 会话刷新后的相关处理
                    int unreadTotal = ConversationManagerKit.getInstance().getUnreadTotal();
                    if(unreadTotal==0) {
                        myTv.setVisibility(View.GONE);
                    }else {
                        myTv.setVisibility(View.VISIBLE);
                        myTv.setText(String.valueOf(unreadTotal));
                    }
                }
                @Override
                public void onError(String module, int errCode, String errMsg) {
                }
            });
        }
    }

    @Override
    public MineMsgContract.View createView() {
        return this;
    }

    @Override
    public void error(String msg) {

    }

    /**
     * myTv is the chat unread badge, filled from the conversation manager's unread total.
     */
    private TextView payTv,sysTv,myTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_msg;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onClick(View view) {
        // Each case starts one screen and leaves this one on the back stack, so onResume re-reads
        // the badges on return.
        switch (view.getId()){
            case R.id.commentsLayout:
                MineCommentsActivity.forward(this);
                break;
            case R.id.likeLayout:
                MineLikeActivity.forward(this);
                break;
            case R.id.aitLayout:
                MineAitActivity.forward(this);
                break;
            case R.id.myLayout:
                MineSessionListActivity.forward(this);
                break;
            case R.id.payTv:
                MineTradingListActivity.forward(this);
                break;
            case R.id.sysTv:
                MineSysNotifyListActivity.forward(this);
                break;
            case R.id.contactLayout:
                MineContactActivity.forward(this);
                break;
        }
    }

    private void loadMore() {

    }

    private void refresh() {

    }
}
