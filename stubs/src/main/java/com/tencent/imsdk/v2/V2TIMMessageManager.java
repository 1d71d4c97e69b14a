// Stand-in for com.tencent.imsdk.v2.V2TIMMessageManager (Tencent IM SDK): the IM service itself, a static
// in-process store of every one-to-one message sent, in sending order, for all users of this process.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    private final List<V2TIMMessage> messages = new ArrayList<>();
    private final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();

    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(text, null);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(null, data);
    }

    /** Only one-to-one messages are kept: groupID must be null. No offline push is sent here. */
    public void sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                            V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        String sender = V2TIMManager.getInstance().getLoginUser();
        if (sender == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        if (TextUtils.isEmpty(receiver) || groupID != null) {
            callback.onError(6017, "invalid receiver");
            return;
        }
        message.sender = sender;
        message.userID = receiver;
        messages.add(message);
        callback.onSuccess(message);
        // Every listener hears each message, the sender's own too, while the IM SDK passes
        // onRecvNewMessage only received messages.
        for (V2TIMAdvancedMsgListener listener : new ArrayList<>(listeners)) {
            listener.onRecvNewMessage(message);
        }
    }

    /** All messages of the store, oldest first (read by the TUIKit stand-ins). */
    public List<V2TIMMessage> getMessages() {
        return messages;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }
}
