// Stand-in for com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout (Tencent TUIKit): holds the
// conversation list of the logged-in user.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ConversationLayout extends FrameLayout {
    private final ConversationListLayout mList;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new ConversationListLayout(context);
        addView(mList);
    }

    /** Loads the conversations now (the list also reloads on each change). */
    public void initDefault() {
        mList.refresh();
    }

    public ConversationListLayout getConversationList() {
        return mList;
    }

    /** The list is reloaded at once (notifyDataSetChanged), so a caller's notifyItemRemoved after it is harmless. */
    public void deleteConversation(int position, ConversationInfo info) {
        ConversationManagerKit.getInstance().deleteConversation(info);
        mList.refresh();
    }

    public void setConversationTop(int position, ConversationInfo info) {
        ConversationManagerKit.getInstance().setConversationTop(info);
        mList.refresh();
    }
}
