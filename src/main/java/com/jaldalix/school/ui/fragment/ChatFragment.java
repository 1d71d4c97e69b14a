/*
 * Hosts one chat conversation described by a ChatInfo passed in the fragment arguments under
 * "chatInfo". initView builds the chat layout, applies the helper's customisation and sets up the
 * title bar. The back button finishes the activity, and for one-to-one chats a confirm dialog
 * leads to a friend request. The request goes through the presenter's saveUserFriend, and its
 * callback shows a toast on success. Voice playback stops on pause, and the chat is exited on
 * destroy. The other friend-list callbacks from the contract do nothing here.
 */
package com.jaldalix.school.ui.fragment;

import android.app.Dialog;
import android.view.View;

import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.im.ChatLayoutHelper;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.MineApplyFriendContract;
import com.jaldalix.school.mvp.presenter.MineApplyFriendPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.MineOtherActivity;
import com.jaldalix.school.utils.DialogUitl;
import com.jaldalix.school.utils.ToastUtils;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFragment extends BaseMvpLazyFragment<MineApplyFriendContract.View, MineApplyFriendContract.Presenter>
        implements MineApplyFriendContract.View {
    private ChatInfo mChatInfo;
    private ChatLayout mChatLayout;
    private View mBaseView;
    private TitleBarLayout mTitleBar;

    @Override
    public MineApplyFriendContract.Presenter createPresenter() {
        return new MineApplyFriendPresenter(mContext);
    }

    @Override
    public void initView(View mBaseView) {
        // Without a ChatInfo, initView returns early. mChatLayout and mTitleBar then stay null,
        // and onDestroy's null check relies on this.
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        if (mChatInfo == null) {
            return;
        }
        this.mBaseView = mBaseView;
        mChatLayout = this.mBaseView.findViewById(R.id.chat_layout);
        // Default setup comes first, then the helper's customisation, then setChatInfo, so the
        // conversation loads into an already configured layout.
        mChatLayout.initDefault();
        new ChatLayoutHelper(getActivity()).customizeChatLayout(mChatLayout);
        // The "administrator" conversation is renamed to a system-messages display title before
        // the layout shows it.
        if (mChatInfo.getChatName().equals("administrator")) {
            mChatInfo.setChatName("系统消息");
        }
        mChatLayout.setChatInfo(mChatInfo);

        mTitleBar = mChatLayout.getTitleBar();
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitleBar.setLeftIcon(R.mipmap.ic_back);

        // The add icon is set for every chat type, but only type 1 gets a click listener below.
        mTitleBar.setRightIcon(R.mipmap.ic_mine_cooperation_add);

        // only one-to-one chats offer adding the other side as a friend
        if (mChatInfo.getType() == 1) {
            mTitleBar.setOnRightClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    DialogUitl.showSimpleDialog(v.getContext(), "是否添加对方为好友", new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            addFriend();
                        }
                    });
                }

            });
        }



        mChatLayout.getMessageLayout().setBackgroundColor(getResources().getColor(R.color.color_F6F6F6));
        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                if (messageInfo == null) {
                    return;
                }
                // The sender id string is parsed as an integer. Tapping one's own avatar does
                // nothing, and any other sender opens that user's profile.
                if (UserInfoBean.getUserId() == Integer.valueOf(messageInfo.getFromUser())) {
                    return;
                }
                MineOtherActivity.forwardNew(view.getContext(), Integer.valueOf(messageInfo.getFromUser()));
            }
        });
    }

    /**
     * A false result removes the add icon and its listener, and a true result leaves the title bar
     * unchanged. mTitleBar is only set once initView has found a ChatInfo.
     */
    public void setRightIcon(boolean result) {
        if (!result){
            mTitleBar.setRightIcon(0);
            mTitleBar.setOnRightClickListener(null);
        }
    }

    private void addFriend(){
        // Friend request body: the current user as userId, the chat's id as adverseUid, and type
        // 0.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoBean.getUserId());
        map.put("adverseUid", mChatInfo.getId());
        map.put("type", 0);
        getPresenter().saveUserFriend(map);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message still playing once the chat is no longer in the foreground.
        AudioPlayer.getInstance().stopPlay();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mChatLayout != null) {
            // The chat is only exited if initView got far enough to create the layout.
            mChatLayout.exitChat();
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(FragmentEvent.DESTROY);
    }


    @Override
    public MineApplyFriendContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }


    @Override
    public void queryUserFriendPage(BaseResponses<PageBean<List<AttendBean>>> data) {


    }

    @Override
    public void queryUserFriendList(BaseResponses<List<AttendBean>> data) {

    }

    @Override
    public void saveUserFriend(BaseResponses data) {
        // Only code 200 shows the "request sent, waiting for approval" toast; other codes and
        // error() give no feedback.
        if(data.getCode()==200){
            ToastUtils.show("添加成功，请等待对方通过");
        }
    }


    @Override
    public void updateUserFriend(BaseResponses data) {

    }

    @Override
    public void deleteUserFriend(BaseResponses data) {

    }


    @Override
    public void error(String msg) {

    }

}
