// Stand-in for com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit (Tencent TUIKit): the
// logged-in user's conversations, built from the IM stand-in's message store, with read, delete and pin marks
// and the names shown for users kept in memory. Watchers hear of every change.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    // keyed "user/peer": the store size when the user last read, or deleted, the conversation
    private final Map<String, Integer> mReadMarks = new HashMap<>();
    private final Map<String, Integer> mDeleteMarks = new HashMap<>();
    private final Set<String> mTops = new HashSet<>();
    private final Map<String, String> mTitles = new HashMap<>();
    private final List<Runnable> mWatchers = new ArrayList<>();

    private ConversationManagerKit() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                notifyChanged();
            }
        });
    }

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /**
     * The callback runs before this method returns, unlike TUIKit, which loads the conversations
     * from the IM server and answers later.
     */
    public void loadConversation(IUIKitCallBack callBack) {
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            callBack.onError("ConversationManagerKit", 6014, "not logged in");
            return;
        }
        callBack.onSuccess(getConversationList());
    }

    public int getUnreadTotal() {
        int total = 0;
        for (ConversationInfo info : getConversationList()) {
            total += info.getUnRead();
        }
        return total;
    }

    /** Pinned first, then the latest message first. */
    List<ConversationInfo> getConversationList() {
        String me = V2TIMManager.getInstance().getLoginUser();
        List<V2TIMMessage> all = V2TIMManager.getMessageManager().getMessages();
        Map<String, ConversationInfo> map = new LinkedHashMap<>();
        for (int i = all.size() - 1; i >= 0 && me != null; i--) {
            V2TIMMessage msg = all.get(i);
            String peer = msg.getPeer(me);
            String key = key(peer);
            if (peer == null || i < mDeleteMarks.getOrDefault(key, 0)) {
                continue;
            }
            ConversationInfo info = map.get(peer);
            if (info == null) {
                String title = mTitles.containsKey(peer) ? mTitles.get(peer) : peer;
                info = new ConversationInfo(peer, title, mTops.contains(key), new MessageInfo(msg).getExtra());
                map.put(peer, info);
            }
            if (!me.equals(msg.getSender()) && i >= mReadMarks.getOrDefault(key, 0)) {
                info.setUnRead(info.getUnRead() + 1);
            }
        }
        List<ConversationInfo> list = new ArrayList<>(map.values());
        Collections.sort(list, (a, b) -> Boolean.compare(b.isTop(), a.isTop()));
        return list;
    }

    private String key(String peer) {
        return V2TIMManager.getInstance().getLoginUser() + "/" + peer;
    }

    /** The logged-in user has read every message of the conversation with peer. */
    public void markRead(String peer) {
        mReadMarks.put(key(peer), V2TIMManager.getMessageManager().getMessages().size());
        notifyChanged();
    }

    /** The name shown for a user (from an opened chat or the contact list). */
    public void setTitle(String id, String title) {
        mTitles.put(id, title);
    }

    /** Hides the conversation until a new message comes. */
    void deleteConversation(ConversationInfo info) {
        mDeleteMarks.put(key(info.getId()), V2TIMManager.getMessageManager().getMessages().size());
        notifyChanged();
    }

    /** Pins the conversation, or unpins a pinned one. */
    void setConversationTop(ConversationInfo info) {
        if (!mTops.remove(key(info.getId()))) {
            mTops.add(key(info.getId()));
        }
        notifyChanged();
    }

    void addWatcher(Runnable watcher) {
        mWatchers.add(watcher);
    }

    void removeWatcher(Runnable watcher) {
        mWatchers.remove(watcher);
    }

    private void notifyChanged() {
        for (Runnable watcher : new ArrayList<>(mWatchers)) {
            watcher.run();
        }
    }
}
