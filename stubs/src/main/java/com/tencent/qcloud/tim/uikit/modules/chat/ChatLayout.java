// Stand-in for com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout (Tencent TUIKit): a one-to-one chat built
// in code (title bar, message list, input field and send button) on the IM stand-in's message store.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike TUIKit's ChatLayout, which pages history from the IM server and offers voice, emoji and
 * file input, this one sends only text and rereads the whole in-process store each time a message
 * is stored.
 */
public class ChatLayout extends LinearLayout {
    private final TitleBarLayout mTitleBar;
    private final MessageLayout mMessageLayout;
    private final EditText mInput;
    private final Button mSend;
    private ChatInfo mChatInfo;
    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            loadMessages();
        }
    };

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleBar = new TitleBarLayout(context);
        addView(mTitleBar);
        mMessageLayout = new MessageLayout(context);
        addView(mMessageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout input = new LinearLayout(context);
        mInput = new EditText(context);
        input.addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSend = new Button(context);
        mSend.setText("发送");
        input.addView(mSend);
        addView(input);
    }

    /** The send button sends the input text to the chat's user. */
    public void initDefault() {
        mSend.setOnClickListener(v -> sendMessage());
    }

    private void sendMessage() {
        String text = mInput.getText().toString().trim();
        if (mChatInfo == null || text.isEmpty()) {
            return;
        }
        V2TIMMessageManager manager = V2TIMManager.getMessageManager();
        manager.sendMessage(manager.createTextMessage(text), mChatInfo.getId(), null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
                false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        mInput.setText("");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastLongMessage("发送失败, errCode = " + code + ", errInfo = " + desc);
                    }
                });
    }

    /** Opens the chat: shows its messages, marks them read and follows new ones until exitChat. */
    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        mTitleBar.getMiddleTitle().setText(chatInfo.getChatName());
        ConversationManagerKit.getInstance().setTitle(chatInfo.getId(), chatInfo.getChatName());
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
        loadMessages();
    }

    private void loadMessages() {
        String me = V2TIMManager.getInstance().getLoginUser();
        String peer = mChatInfo.getId();
        List<MessageInfo> list = new ArrayList<>();
        for (V2TIMMessage msg : V2TIMManager.getMessageManager().getMessages()) {
            if (peer.equals(msg.getPeer(me))) {
                list.add(new MessageInfo(msg));
            }
        }
        mMessageLayout.setMessages(list);
        ConversationManagerKit.getInstance().markRead(peer);
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public void exitChat() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
    }
}
