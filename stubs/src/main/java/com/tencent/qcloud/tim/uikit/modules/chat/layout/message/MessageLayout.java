// Stand-in for com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout (Tencent TUIKit): the
// message list of a chat, one row per message (sender id, then the text in a bubble; own messages right).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike TUIKit's MessageLayout, rows here have no avatar image and no message type but text, and
 * scrolling to the top loads nothing more.
 */
public class MessageLayout extends RecyclerView {
    private final List<MessageInfo> mData = new ArrayList<>();
    private OnItemClickListener mListener;
    private Drawable mLeftBubble;
    private Drawable mRightBubble;

    public MessageLayout(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                row.setPadding(24, 12, 24, 12);
                row.addView(new TextView(parent.getContext()));
                TextView content = new TextView(parent.getContext());
                content.setPadding(20, 10, 20, 10);
                row.addView(content);
                return new ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(final ViewHolder holder, int position) {
                final MessageInfo info = mData.get(position);
                LinearLayout row = (LinearLayout) holder.itemView;
                row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
                TextView icon = (TextView) row.getChildAt(0);
                icon.setText(info.getFromUser() + ": ");
                icon.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onUserIconClick(v, holder.getAdapterPosition(), info);
                    }
                });
                TextView content = (TextView) row.getChildAt(1);
                content.setText(info.getExtra());
                Drawable bubble = info.isSelf() ? mRightBubble : mLeftBubble;
                content.setBackground(bubble == null ? null : bubble.getConstantState().newDrawable());
                content.setOnLongClickListener(v -> {
                    if (mListener != null) {
                        mListener.onMessageLongClick(v, holder.getAdapterPosition(), info);
                    }
                    return true;
                });
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        });
    }

    /** Shows these messages, scrolled to the newest. */
    public void setMessages(List<MessageInfo> messages) {
        mData.clear();
        mData.addAll(messages);
        getAdapter().notifyDataSetChanged();
        scrollToPosition(mData.size() - 1);
    }

    public void setLeftBubble(Drawable bubble) {
        mLeftBubble = bubble;
    }

    public void setRightBubble(Drawable bubble) {
        mRightBubble = bubble;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** The menu of a message: copy its text. */
    public void showItemPopMenu(int index, final MessageInfo messageInfo, View view) {
        // TUIKit's message menu also offers delete and recall, but here copying is the only entry.
        PopupMenu menu = new PopupMenu(view.getContext(), view);
        menu.getMenu().add("复制").setOnMenuItemClickListener(item -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("message", messageInfo.getExtra()));
            return true;
        });
        menu.show();
    }

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }
}
