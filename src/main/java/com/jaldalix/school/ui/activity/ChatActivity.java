/*
 * Opens a chat conversation from either a normal launch or an offline push message, and sends the
 * user to the splash screen when it cannot. chat() runs from initData on first launch and again
 * from onNewIntent. It takes its ChatInfo from the parsed push message or, failing that, from the
 * "chatInfo" extra. When the IM SDK reports a logged-in state, a ChatFragment is placed with the
 * extras as arguments; otherwise the extras go to the splash screen and this activity finishes. A
 * friend check is then sent, and checkUserFriend hides the fragment's right icon when the answer's
 * type is 1.
 */
package com.jaldalix.school.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.im.thirdpush.OfflineMessageDispatcher;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.ChatContract;
import com.jaldalix.school.mvp.presenter.ChatPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.fragment.ChatFragment;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseMvpActivity<ChatContract.View, ChatContract.Presenter> implements ChatContract.View {
    private static final String TAG = ChatActivity.class.getSimpleName();
    private ChatInfo mChatInfo;
    private ChatFragment mChatFragment;

    @Override
    public ChatContract.Presenter createPresenter() {
        return new ChatPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_activity;
    }

    @Override
    public ChatContract.View createView() {
        return this;
    }

    @Override
    public void initView() {
    }


    @Override
    public void initData() {
        chat(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        chat(intent);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
    }

    private void chat(Intent intent) {
        Bundle extras = intent.getExtras();
        Log.i(TAG, "bundle: " + extras + " intent: " + intent);
        if (extras == null) {
            // 没有会话参数时交给启动页处理
            startSplashActivity(null);
            return;
        }
        // A push payload takes priority over a chatInfo extra. Its chat type and sender id go into
        // a new ChatInfo, which is written back into extras so the fragment or splash screen finds
        // it under the same key.
        OfflineMessageBean bean = OfflineMessageDispatcher.parseOfflineMessage(intent);
        if (bean != null) {
            mChatInfo = new ChatInfo();
            mChatInfo.setType(bean.chatType);
            mChatInfo.setId(bean.sender);
            extras.putSerializable("chatInfo", mChatInfo);
            Log.i(TAG, "offline mChatInfo: " + mChatInfo);
        } else {
            mChatInfo = (ChatInfo) extras.getSerializable("chatInfo");
            // 健壮性检查,防止会话信息缺失导致程序接下来会崩溃
            if (mChatInfo == null) {
                startSplashActivity(null);
                return;
            }
        }
        // The fragment is only placed while logged in; otherwise the splash screen receives the
        // extras, including chatInfo.
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            mChatFragment = new ChatFragment();
            mChatFragment.setArguments(extras);
            // commitAllowingStateLoss lets the replace go through even after state has been saved,
            // and a repeat call from onNewIntent swaps out the previous fragment in empty_view.
            getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, mChatFragment).commitAllowingStateLoss();
        } else {
            startSplashActivity(extras);
        }
        // Runs after both branches above, with 1 always sent as the type.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfoBean.getUserId());
        params.put("adverseUid", mChatInfo.getId());
        params.put("type", 1);
        getPresenter().checkUserFriend(params);
    }

    /**
     * Copies bundle into the splash intent only when it is non-null, then finishes this activity.
     */
    private void startSplashActivity(Bundle bundle) {
        Intent intent;
        intent = new Intent(ChatActivity.this, SplashActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void checkUserFriend(BaseResponses<AttendBean> data) {
        // mChatFragment is null when no fragment was placed; a 200 response with type 1 hides the
        // fragment's right icon.
        if (mChatFragment != null && data.getCode() == 200 && data.getData().getType() == 1) {
            mChatFragment.setRightIcon(false);
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Streams composed with this transformer end on DESTROY, so a friend-check answer arriving
        // later is not delivered.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void error(String msg) {

    }
}
