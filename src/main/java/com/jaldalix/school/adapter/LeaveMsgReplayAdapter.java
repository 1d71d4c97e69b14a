/*
 * Shows a thread of LeaveMsgBean entries. An entry with resType 1 is drawn as the header, and
 * entries with resType 0 or 2 are drawn as replies with an avatar, name, time and text. addComment
 * inserts a new entry after the first entry with resType 3, or right after the first entry when
 * there is none. Taps on a reply's reply button are passed on to the holder's listener.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.LeaveMsgBean;
import com.jaldalix.school.glide.ImgLoader;

import java.util.List;

public class LeaveMsgReplayAdapter extends MultiItemTypeAdapter<LeaveMsgBean> {
    public LeaveMsgReplayAdapter(Context context, List<LeaveMsgBean> datas) {
        super(context, datas);
        addItemViewDelegate(new TopVH());
        addItemViewDelegate(new VH());
    }

    private int type;

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public void addComment(LeaveMsgBean leaveMsgBean) {

        // Stays 0 when no entry has resType 3, so the new item goes to index 1, which means the
        // list needs at least one entry. For example, for [header, reply, reply] the new item
        // lands between the header and the first reply. The break keeps the first resType 3 entry
        // as the anchor.
        int pos = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getResType() == 3) {
                pos = i;
                break;
            }
        }
        mDatas.add(pos + 1, leaveMsgBean);
        notifyDataSetChanged();
    }

    /**
     * 留言层
     */
    public class VH implements ItemViewDelegate<LeaveMsgBean> {
        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_leave_msg;
        }

        @Override
        public boolean isForViewType(LeaveMsgBean item, int position) {
            return item.getResType() == 2 || item.getResType() == 0;
        }

        /**
         * Shared by every reply row, so itemContent refers to the text view of the row bound last.
         */
        TextView itemLike, itemContent;

        @Override
        public void convert(final ViewHolder holder, final LeaveMsgBean homeBean, int position) {
            itemContent = (TextView) holder.getView(R.id.itemContent);
            holder.setText(R.id.itemName, homeBean.getNickName() != null ? homeBean.getNickName() : "");
            holder.setText(R.id.itemTime, homeBean.getCreateTime() != null ? homeBean.getCreateTime() : "");
            ImgLoader.displayCircle(holder.getConvertView().getContext(), homeBean.getUserImage(), (ImageView) holder.getView(R.id.itemIcon));
            // With a non-empty remark, the text becomes "@remark content" and only the "@" plus
            // the remark is colored. For example, remark "Ann" and content "hi" give "@Ann hi",
            // with the span running 0 to 4 exclusive over "@Ann".
            if (homeBean.getRemark() != null && !homeBean.getRemark().equals("")) {
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#4659A7"));
                SpannableStringBuilder builder = new SpannableStringBuilder("@" + homeBean.getRemark() + " " + homeBean.getContent());
                builder.setSpan(greenSpan, 0, homeBean.getRemark().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemContent.setText(builder);
            } else {
                itemContent.setText(homeBean.getContent());
            }
            holder.setOnClickListener(R.id.itemReplay, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is dropped when no listener is set on the holder.
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 留言头顶层
     */
    public class TopVH implements ItemViewDelegate<LeaveMsgBean> {
        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_leave_msg_replay_header;
        }

        @Override
        public boolean isForViewType(LeaveMsgBean item, int position) {
            return item.getResType() == 1;
        }

        TextView itemLike;

        /**
         * The header only displays the entry and has no click handling; a null name or time shows
         * blank.
         */
        @Override
        public void convert(final ViewHolder holder, final LeaveMsgBean homeBean, int position) {
            holder.setText(R.id.itemName, homeBean.getNickName() != null ? homeBean.getNickName() : "");
            holder.setText(R.id.itemContent, homeBean.getContent());
            holder.setText(R.id.itemTime, homeBean.getCreateTime() != null ? homeBean.getCreateTime() : "");
            ImgLoader.displayCircle(holder.getConvertView().getContext(), homeBean.getUserImage(), (ImageView) holder.getView(R.id.itemIcon));
        }


    }

}
