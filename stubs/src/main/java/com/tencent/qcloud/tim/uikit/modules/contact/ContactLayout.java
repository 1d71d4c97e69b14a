// Stand-in for com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout (TUIKit, as the app customised it):
// holds the contact list the app loads; the contacts' nicknames become the names shown in conversations.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.List;

public class ContactLayout extends FrameLayout {
    private final ContactListView mListView;

    public ContactLayout(Context context) {
        this(context, null);
    }

    public ContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ContactListView(context);
        addView(mListView);
    }

    public ContactListView getContactListView() {
        return mListView;
    }

    public void loadContactData(List<ContactItemBean> contacts) {
        for (ContactItemBean contact : contacts) {
            ConversationManagerKit.getInstance().setTitle(contact.getId(), contact.getNickname());
        }
        mListView.getAdapter().setDataSource(contacts);
    }
}
