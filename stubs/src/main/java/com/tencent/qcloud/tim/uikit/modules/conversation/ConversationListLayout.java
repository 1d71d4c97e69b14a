// Stand-in for com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout (Tencent TUIKit): the
// conversation list, one row per conversation (title, unread count, last message, and a delete child),
// refreshed on every change of ConversationManagerKit while attached.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListLayout extends RecyclerView {
    private List<ConversationInfo> mData = new ArrayList<>();
    private OnItemClickListener mListener;
    private final Runnable mWatcher = this::refresh;

    public ConversationListLayout(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                row.setPadding(32, 24, 32, 24);
                row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                TextView delete = new TextView(parent.getContext());
                delete.setText("删除");
                row.addView(delete);
                return new ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(final ViewHolder holder, int position) {
                final ConversationInfo info = mData.get(position);
                ViewGroup row = (ViewGroup) holder.itemView;
                String unread = info.getUnRead() > 0 ? " (" + info.getUnRead() + ")" : "";
                ((TextView) row.getChildAt(0)).setText(info.getTitle() + unread + "\n" + info.getLastMessage());
                row.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onItemClick(v, holder.getAdapterPosition(), info);
                    }
                });
                row.getChildAt(1).setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onItemChildClick(v, holder.getAdapterPosition(), info);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        });
    }

    void refresh() {
        mData = ConversationManagerKit.getInstance().getConversationList();
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ConversationManagerKit.getInstance().addWatcher(mWatcher);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        ConversationManagerKit.getInstance().removeWatcher(mWatcher);
        super.onDetachedFromWindow();
    }

    /** The rows show no avatars. */
    public void setItemAvatarRadius(int radius) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo info);

        void onItemChildClick(View view, int position, ConversationInfo info);
    }
}
