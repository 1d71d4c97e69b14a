/*
 * Shows the user's instant-messaging conversations through the UI kit's ConversationLayout.
 * Tapping an item opens ChatActivity with a ChatInfo built from that conversation, and tapping an
 * item's child view deletes it. A popup menu path also exists: initPopMenuAction fills
 * mConversationPopActions with pin and delete actions, and startPopShow then showItemPopMenu
 * display that list next to a view. The menu returns early if the list was not filled first.
 * getinitData sends the current user id to the presenter's dataInfoCount request, and the response
 * arrives through the dataInfoCount callback.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.DataInfoCount;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineMsgContract;
import com.jaldalix.school.mvp.presenter.MineMsgPresenter;
import com.jaldalix.school.net.BaseResponses;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description :会话列表
 */
public class MineSessionListActivity extends BaseMvpActivity<MineMsgContract.View, MineMsgContract.Presenter> implements
        MineMsgContract.View {

    /**
     * Set up in initView. initDefault must run on it before getConversationList is used.
     */
    private ConversationLayout mConversationLayout;
    private PopupWindow mConversationPopWindow;
    private ListView mConversationPopList;
    private PopDialogAdapter mConversationPopAdapter;
    /**
     * Shared by initPopMenuAction, which fills it, and showItemPopMenu, which reads it and renames
     * its pin entry in place. A menu row's position is an index into this list.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    private View mBaseView;

    /**
     * Starts the screen from the given context without extra intent flags.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, MineSessionListActivity.class);
        context.startActivity(intent);
    }


    @Override
    public MineMsgContract.Presenter createPresenter() {
        return new MineMsgPresenter(this);
    }

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "会话列表");
        mBaseView = findViewById(R.id.root);
        mConversationLayout = findViewById(R.id.conversation_layout);
        mConversationLayout.initDefault();
        mConversationLayout.getConversationList().setItemAvatarRadius(50);
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                startChatActivity(messageInfo);
            }

            @Override
            public void onItemChildClick(View view, int position, ConversationInfo messageInfo) {
                // The conversation is removed first, then the adapter is told about the removal at
                // the same position so the list animates it. The position must be the index the
                // item had before deletion.
                mConversationLayout.deleteConversation(position, messageInfo);
                mConversationLayout.getConversationList().getAdapter().notifyItemRemoved(position);
            }
        });
    }

    public void getinitData() {
        Map<String, Object> params = new HashMap<>();
        // The only parameter is the user id held statically by UserInfoBean.
        params.put("userId", UserInfoBean.getUserId());
        getPresenter().dataInfoCount(params);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the pin action and then the delete action. Their order fixes which popup row runs
     * which action, because rows map to list indexes.
     */
    private void initPopMenuAction() {
        List<PopMenuAction> menuActionList = new ArrayList<>();
        PopMenuAction action;

        action = new PopMenuAction();
        action.setActionName(getResources().getString(R.string.chat_top));
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                // The cast holds because showItemPopMenu passes the clicked ConversationInfo as
                // the data argument.
                mConversationLayout.setConversationTop(position, (ConversationInfo) data);
            }
        });
        menuActionList.add(action);

        action = new PopMenuAction();
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.deleteConversation(position, (ConversationInfo) data);
            }
        });
        action.setActionName(getResources().getString(R.string.chat_delete));
        menuActionList.add(action);

        // Clearing before addAll keeps repeated calls from adding duplicate actions.
        mConversationPopActions.clear();
        mConversationPopActions.addAll(menuActionList);
    }

    private void startPopShow(View view, int position, ConversationInfo messageInfo) {
        // Anchors the menu at the view's left edge and vertical middle. For example, a view at y =
        // 200 with height 100 gives y = 250.
        showItemPopMenu(position, messageInfo, view.getX(), view.getY() + view.getHeight() / 2);
    }

    private void showItemPopMenu(final int index, final ConversationInfo messageInfo, float x, float y) {
        // With no actions there is nothing to show, so no popup is created.
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = contentView.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView position indexes mConversationPopActions directly, because the
                // adapter's data source is that same list.
                PopMenuAction action = mConversationPopActions.get(position);
                if (action.getActionClickListener() != null) {
                    // The action gets the conversation's index, not the menu row position, along
                    // with the conversation itself.
                    action.getActionClickListener().onActionClick(index, messageInfo);
                }
                mConversationPopWindow.dismiss();
            }
        });
        // The pin label is switched by comparing label text with string resources. A pinned
        // conversation turns the chat_top label into quit_chat_top. Since that rename stays in the
        // shared list, the else branch turns it back for the next unpinned conversation.
        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);
            if (messageInfo.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        // A new adapter and content view are built on every call, so each popup reflects the
        // labels just adjusted.
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        // Float coordinates are truncated to int and the popup is placed relative to the root
        // view.
        mConversationPopWindow = PopWindowUtil.popupWindow(contentView, mBaseView, (int) x, (int) y);
        // Closes the popup automatically after 10 * 1000 ms, which is ten seconds, posted on the
        // root view.
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConversationPopWindow.dismiss();
            }
        }, 10 * 1000);
    }

    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        // 2: group chat, 1: one-to-one chat
        chatInfo.setType(conversationInfo.isGroup() ? 2 : 1);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());

        // ChatActivity receives the ChatInfo under the "chatInfo" extra key.
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // RxLifecycle ends presenter streams when the activity is destroyed, so results are not
        // delivered to a dead screen.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public MineMsgContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_session_list;
    }

    @Override
    public void dataInfoCount(BaseResponses<DataInfoCount> dataInfoCountBaseResponses) {

    }

    @Override
    public void error(String message) {

    }
}
