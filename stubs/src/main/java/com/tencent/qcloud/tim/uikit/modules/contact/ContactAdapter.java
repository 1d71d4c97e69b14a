// Stand-in for com.tencent.qcloud.tim.uikit.modules.contact.ContactAdapter (TUIKit, as the app customised it):
// one row per contact (nickname, and a delete child).
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ContactItemBean> mData = new ArrayList<>();
    private ContactListView.OnItemClickListener mListener;

    public void setDataSource(List<ContactItemBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ContactListView.OnItemClickListener listener) {
        mListener = listener;
    }

    public void reomveData(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        row.setPadding(32, 24, 32, 24);
        row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView delete = new TextView(parent.getContext());
        delete.setText("删除");
        row.addView(delete);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ContactItemBean contact = mData.get(position);
        ViewGroup row = (ViewGroup) holder.itemView;
        ((TextView) row.getChildAt(0)).setText(contact.getNickname());
        row.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(holder.getAdapterPosition(), contact);
            }
        });
        row.getChildAt(1).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemChildClick(holder.getAdapterPosition(), contact);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
