/*
 * Shows the message screen: a chat conversation list plus count labels for likes and @-mentions
 * that come from the presenter. initView binds the views, sets up the conversation list so a tap
 * opens ChatActivity, and builds the pin and delete pop-menu actions kept in
 * mConversationPopActions. initData sends the current user id to the presenter, and the reply
 * comes back through dataInfoCount, which shows or hides the count labels. showItemPopMenu reads
 * the shared action list, relabels the pin action to match the conversation's pinned state, and
 * opens a popup that closes itself after ten seconds. onClick sends taps on the entry views to
 * their list activities.
 */
package com.jaldalix.school.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.RecommendAdapter;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.DataInfoCount;
import com.jaldalix.school.bean.HomeBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.mvp.contract.MineMsgContract;
import com.jaldalix.school.mvp.presenter.MineMsgPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.ui.activity.ChatActivity;
import com.jaldalix.school.ui.activity.MineAitActivity;
import com.jaldalix.school.ui.activity.MineCommentsActivity;
import com.jaldalix.school.ui.activity.MineLikeActivity;
import com.jaldalix.school.ui.activity.MineSysNotifyListActivity;
import com.jaldalix.school.ui.activity.MineTradingListActivity;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息
 */
public class MsgFriendFragment extends BaseMvpLazyFragment<MineMsgContract.View, MineMsgContract.Presenter> implements MineMsgContract.View,
        MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener {


    protected List<HomeBean> mList = new ArrayList<>();
    protected RecommendAdapter                mAdapter;
    protected LinearLayoutManager mLinearLayoutManager;
    private TextView sysTv,payTv,likeTv,commentsTv,aitTv;
    private View mBaseView;
    /**
     * Chat conversation list from the UI kit. It is set up in initView, and the pop-menu actions
     * call it to pin or delete a conversation.
     */
    private ConversationLayout mConversationLayout;
    private ListView mConversationPopList;
    private PopDialogAdapter mConversationPopAdapter;
    private PopupWindow mConversationPopWindow;
    /**
     * Shared by initPopMenuAction, which fills it, and showItemPopMenu, which reads it by row
     * position, so list order is menu order: pin first, delete second.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();

    public static MsgFriendFragment getInstance() {
        MsgFriendFragment homeFragment = new MsgFriendFragment();
        return homeFragment;
    }

    @Override
    public MineMsgContract.Presenter createPresenter() {
        // The presenter gets the fragment's context and reports back through this fragment, which
        // createView returns as the view.
        return new MineMsgPresenter(mContext);
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public MineMsgContract.View createView() {
        return this;
    }

    @Override
    public void error(String message) {

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_msg_friend;
    }

    @Override
    public void initView(View mBaseView) {
        // Kept so the popup can be anchored to the root view and its delayed dismiss can be posted
        // on it.
        this.mBaseView = mBaseView;
        mConversationLayout = mBaseView.findViewById(R.id.conversation_layout);
        likeTv = mBaseView.findViewById(R.id.likeTv);
        commentsTv = mBaseView.findViewById(R.id.commentsTv);
        aitTv = mBaseView.findViewById(R.id.aitTv);
        // The default setup runs first, so the list is ready before the avatar radius and click
        // listener are set on it.
        mConversationLayout.initDefault();
        mConversationLayout.getConversationList().setItemAvatarRadius(50);
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                // A plain tap on a row opens the chat for that conversation. Child-view clicks do
                // nothing.
                startChatActivity(messageInfo);
            }

            @Override
            public void onItemChildClick(View view, int position, ConversationInfo messageInfo) {
            }
        });
        initPopMenuAction();
    }

    /**
     * Builds the actions in a local list, then swaps them into the shared field. Clearing first
     * means a repeat call replaces the two actions instead of adding two more.
     */
    private void initPopMenuAction() {
        //会话弹出菜单
        List<PopMenuAction> conversationPopActions = new ArrayList<>();


        PopMenuAction top = new PopMenuAction();
        top.setActionName(getResources().getString(R.string.chat_top));
        top.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                // The data object is the ConversationInfo that showItemPopMenu captured, and
                // position is the row index of that conversation in the list.
                mConversationLayout.setConversationTop(position, (ConversationInfo) data);
            }
        });
        conversationPopActions.add(top);

        PopMenuAction delete = new PopMenuAction();
        delete.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.deleteConversation(position, (ConversationInfo) data);
            }
        });
        delete.setActionName(getResources().getString(R.string.chat_delete));
        conversationPopActions.add(delete);

        mConversationPopActions.clear();
        mConversationPopActions.addAll(conversationPopActions);
    }

    private void startPopShow(View view, int position, ConversationInfo messageInfo) {
        // Puts the menu at the vertical middle of the row. For example, a row at y=300 with height
        // 120 gives 300 + 60 = 360.
        int yOffset = (int) (view.getY() + view.getHeight() / 2);

        showItemPopMenu(position, messageInfo, view.getX(), yOffset);
    }

    private void showItemPopMenu(final int index, final ConversationInfo info, float x, int y) {

        // With no actions there is nothing to show, so no popup is created.
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        // A new popup view, list and adapter are built on every call. The field references always
        // point to the latest popup.
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = popView.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu row position indexes the shared action list directly. This works
                // because the adapter below is given that same list. The captured index and info
                // identify the conversation, not the menu row.
                PopMenuAction action = mConversationPopActions.get(position);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(index, info);
                }
                // The popup closes after any row tap, even when the action has no listener.
                mConversationPopWindow.dismiss();
            }
        });

        // Toggles the pin label by comparing text. A pinned conversation shows the "quit pin"
        // text, otherwise the "pin" text. Because the shared actions are changed in place, the
        // label stays until the next popup is built.
        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);
            if (info.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        // Shown over mBaseView at the row's x position and the computed y.
        mConversationPopWindow = PopWindowUtil.popupWindow(popView, mBaseView, (int) x, y);
        // Closes the popup automatically after 10,000 ms if the user has not picked an action.
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConversationPopWindow.dismiss();
            }
        }, 10000);
    }

    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo info = new ChatInfo();
        // 2: 群聊, 1: 单聊
        info.setType(conversationInfo.isGroup() ? 2 : 1);
        info.setId(conversationInfo.getId());
        // The conversation's id and title become the chat target and header name.
        info.setChatName(conversationInfo.getTitle());

        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // ChatActivity receives the ChatInfo under the extra key "chatInfo".
        intent.putExtra("chatInfo", info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        Map<String, Object> map = new HashMap<>();
        // The only request parameter is the logged-in user's id. The counts arrive later in
        // dataInfoCount.
        map.put("userId", UserInfoBean.getUserId());
        getPresenter().dataInfoCount(map);
    }

    @Override
    public void dataInfoCount(BaseResponses<DataInfoCount> response) {
        // A non-200 code or missing data leaves the labels exactly as they were.
        if (response.getCode() != 200 || response.getData() == null) {
            return;
        }
        // A zero count hides the label. Any other count is shown as text, so a praise count of 3
        // shows "3".
        if (response.getData().getMyPraiseCount() == 0) {
            likeTv.setVisibility(View.GONE);
        } else {
            likeTv.setVisibility(View.VISIBLE);
            likeTv.setText(String.valueOf(response.getData().getMyPraiseCount()));
        }
        // The comments label is hidden whatever the response holds.
        commentsTv.setVisibility(View.GONE);
        if (response.getData().getCallMeCount() == 0) {
            aitTv.setVisibility(View.GONE);
        } else {
            aitTv.setVisibility(View.VISIBLE);
            aitTv.setText(String.valueOf(response.getData().getCallMeCount()));
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // RxJava subscriptions bound through this transformer end when the fragment reaches
        // DESTROY.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }


    private void loadMore() {

    }

    private void refresh() {

    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public void onItemChildClick(View view, ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        // Returning false leaves long presses on adapter items unconsumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Picks the target activity by the clicked view's id. Ids not listed do nothing.
        switch (v.getId()) {
            case R.id.sysTv:
                MineSysNotifyListActivity.forward(getActivity());
                break;
            case R.id.payTv:
                MineTradingListActivity.forward(getActivity());
                break;
            case R.id.likeLayout:
                MineLikeActivity.forward(getActivity());
                break;
            case R.id.commentsLayout:
                MineCommentsActivity.forward(getActivity());
                break;
            case R.id.aitLayout:
                MineAitActivity.forward(getActivity());
                break;
        }
    }
}
