// Stand-in for com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo (Tencent TUIKit): a
// one-to-one conversation of the logged-in user, as ConversationManagerKit builds it.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

public class ConversationInfo {
    private final String id;
    private final String title;
    private final boolean top;
    private final String lastMessage;
    private int unRead;

    public ConversationInfo(String id, String title, boolean top, String lastMessage) {
        this.id = id;
        this.title = title;
        this.top = top;
        this.lastMessage = lastMessage;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTop() {
        return top;
    }

    /** Only one-to-one chats exist here. */
    public boolean isGroup() {
        return false;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
}
