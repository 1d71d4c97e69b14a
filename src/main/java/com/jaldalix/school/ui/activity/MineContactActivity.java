/*
 * Lists the current user's friends in a contact layout. A row tap opens a chat, and a child tap on
 * a row deletes that friend after confirmation. Every onResume asks the presenter for the friend
 * list, and queryUserFriendList turns each relation record into a contact row for whichever side
 * is not the current user. Deleting first stores the tapped row index in position. The delete
 * response removes that row from the adapter only when the server answers code 200. The more
 * button opens MineApplyFriendActivity.
 */
package com.jaldalix.school.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineApplyFriendContract;
import com.jaldalix.school.mvp.presenter.MineApplyFriendPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.DialogUitl;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人
 */
public class MineContactActivity extends BaseMvpActivity<MineApplyFriendContract.View, MineApplyFriendContract.Presenter> implements MineApplyFriendContract.View, View.OnClickListener, ContactListView.OnItemClickListener {
    ContactLayout contactLayout;
    private List<ContactItemBean> contactItemBeanArrayList;
    /**
     * Row index of the last delete request. It stays -1 until delData sets it, and the removal
     * callbacks leave the adapter alone while it is -1.
     */
    private int position = -1;
    /**
     * Raw relation records from every successful list response, appended in arrival order.
     */
    List<AttendBean> list = new ArrayList<>();

    public static void forward(Context context) {
        Intent intent = new Intent(context, MineContactActivity.class);
        context.startActivity(intent);
    }

    @Override
    public MineApplyFriendContract.Presenter createPresenter() {
        return new MineApplyFriendPresenter(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "好友列表");
        ((ImageButton) findViewById(R.id.moreBtn)).setOnClickListener(this);
        // After the layout is found, the row listener is set on its list's adapter, so both
        // whole-row taps and child-view taps reach this activity.
        contactLayout = findViewById(R.id.contact_layout);
        ((ContactListView) contactLayout.getContactListView()).getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here instead of in initData reloads the list each time the screen returns to
        // the front, for example after coming back from the apply-friend screen.
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoBean.getUserId());
        // Sends type 1 together with the user id. The server decides what the type means.
        map.put("type", 1);
        getPresenter().queryUserFriendList(map);
    }

    @Override
    public void queryUserFriendPage(BaseResponses<PageBean<List<AttendBean>>> baseResponses) {

    }

    @Override
    public void queryUserFriendList(BaseResponses<List<AttendBean>> responses) {
        // Any reply other than code 200 with data leaves the current rows untouched.
        if (responses.getCode() == 200 && responses.getData() != null) {
            contactItemBeanArrayList = new ArrayList<>();
            for (int i = 0; i < responses.getData().size(); i++) {
                ContactItemBean bean = new ContactItemBean();
                // A relation record names two users. Example: the current user is 5 and a record
                // has userId 5 and adverseUid 9, so the row gets id "9" with the ad- name and
                // image. If the record's userId were 9, the row would get id "9" with the plain
                // name and image.
                if (responses.getData().get(i).getUserId() == UserInfoBean.getUserId()) {
                    bean.setId(responses.getData().get(i).getAdverseUid() + "");
                    // friendId holds the relation record's own id, which delData later sends as
                    // the delete key. id holds the other user's id, which is used for chat.
                    bean.setFriendId(responses.getData().get(i).getId() + "");
                    bean.setNickname(responses.getData().get(i).getAdNickName());
                    bean.setAvatarurl(responses.getData().get(i).getAdUserImage());
                } else {
                    bean.setId(responses.getData().get(i).getUserId() + "");
                    bean.setFriendId(responses.getData().get(i).getId() + "");
                    bean.setNickname(responses.getData().get(i).getNickName());
                    bean.setAvatarurl(responses.getData().get(i).getUserImage());

                }

                contactItemBeanArrayList.add(bean);
            }
            list.addAll(responses.getData());
            // Each response builds a fresh row list and hands it over whole.
            contactLayout.loadContactData(contactItemBeanArrayList);
        }
    }

    @Override
    public void saveUserFriend(BaseResponses baseResponses) {

    }

    @Override
    public void updateUserFriend(BaseResponses responses) {
        if (responses.getCode() == 200) {
            // Removes the row at the index that delData saved.
            if (position != -1) {
                ((ContactListView) contactLayout.getContactListView()).getAdapter().reomveData(position);
            }

        }
    }

    @Override
    public void deleteUserFriend(BaseResponses responses) {
        if (responses.getCode() == 200) {
            if (position != -1) {
                ((ContactListView) contactLayout.getContactListView()).getAdapter().reomveData(position);
            }

        }
    }

    @Override
    public void error(String msg) {

    }


    @Override
    public MineApplyFriendContract.View createView() {
        return this;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreBtn:
                MineApplyFriendActivity.forward(this);
                break;

        }
    }

    @Override
    public void onItemClick(int position, ContactItemBean contact) {
        startChatActivity(contact);
    }


    @Override
    public void onItemChildClick(int position, ContactItemBean contact) {
        // Deletion waits for the dialog's confirm button. Without a confirm, nothing is sent.
        DialogUitl.showSimpleDialog(this, "是否删除" + contact.getNickname(), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                delData(position, contact);
            }
        });

    }

    private void startChatActivity(ContactItemBean contact) {
        ChatInfo info = new ChatInfo();

        // Uses chat type 1, with the contact's user id as the chat id and the nickname as the chat
        // name. The ChatInfo reaches ChatActivity under the extra key chatInfo.
        info.setType(1);
        info.setId(contact.getId());
        info.setChatName(contact.getNickname());
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatInfo", info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void delData(int position, ContactItemBean contact) {
        // Saved before the request so the deleteUserFriend callback knows which row to remove.
        this.position=position;
        Map<String, Object> map = new HashMap<>();
        // The server deletes by the relation id (friendId), not by the friend's user id.
        map.put("id", contact.getFriendId());
        Log.e("----", JSON.toJSONString(map));
        getPresenter().deleteUserFriend(map);
    }
}
