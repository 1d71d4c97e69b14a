// Stand-in for com.tencent.qcloud.tim.uikit.modules.contact.ContactListView (TUIKit, as the app customised it):
// the list of contacts.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ContactListView extends RecyclerView {
    private final ContactAdapter mAdapter = new ContactAdapter();

    public ContactListView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(mAdapter);
    }

    @Override
    public ContactAdapter getAdapter() {
        return mAdapter;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);

        void onItemChildClick(int position, ContactItemBean contact);
    }
}
