/*
 * Binds the user's fans list from AttendBean items through two delegates: type 0 or 1 goes to
 * VHOne with the item_mine_fans layout, and type 2 goes to VHEmpty. Unlike the other AttendBean
 * adapters, the split is read from getType rather than getResType. VHOne derives the follow
 * button's text and selected state from the two attention flags. It forwards taps on the button,
 * avatar and title to the holder's listener. setHide switches the button off or on for every row
 * and redraws the list.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.glide.ImgLoader;

import java.util.List;

public class MineFansAdapter extends MultiItemTypeAdapter<AttendBean> {
    /**
     * Read on each VHOne bind; true hides the follow button in every row.
     */
    private boolean isHide;

    public MineFansAdapter(Context context, List<AttendBean> data) {
        super(context, data);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHEmpty());
    }

    public void setHide(boolean hide) {
        isHide = hide;
        notifyDataSetChanged();
    }

    public class VHOne implements ItemViewDelegate<AttendBean> {
        TextView itemInvite;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_fans;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public boolean isForViewType(AttendBean item, int position) {
            // Selects rows by type, not resType; 0 and 1 share this layout.
            return item.getType() == 1 || item.getType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, AttendBean attendBean, int position) {
            itemInvite = holder.getView(R.id.itemInvite);
            // Both visibility branches are set on each bind because recycled views keep their last
            // visibility.
            if (isHide) {
                itemInvite.setVisibility(View.GONE);
            } else {
                itemInvite.setVisibility(View.VISIBLE);
                // If isAttention is "0", the button shows "已关注" (followed) unselected, whatever
                // isMyAttention holds.
                if (attendBean.getIsAttention().equals("0")) {
                    itemInvite.setSelected(false);
                    itemInvite.setText("已关注");
                } else {
                    if (attendBean.getIsMyAttention().equals("0")) {//这两种得都满足才可以
                        itemInvite.setSelected(false);
                        itemInvite.setText("已关注");
                    } else {
                        itemInvite.setSelected(true);
                        itemInvite.setText("回关");
                        // The follow-back click is wired only in this branch; the "已关注" states set
                        // no new listener here.
                        holder.setOnClickListener(R.id.itemInvite, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (holder.listener != null)
                                    holder.listener.onClick(v);
                            }
                        });
                    }
                }
            }

            // Avatar and title taps reach the same listener regardless of isHide or the follow
            // state.
            holder.setOnClickListener(R.id.itemIcon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null)
                        holder.listener.onClick(v);
                }
            });

            holder.setOnClickListener(R.id.itemTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null)
                        holder.listener.onClick(v);
                }
            });

            // The nickname and avatar are bound after the listeners and do not depend on the
            // follow flags.
            holder.setText(R.id.itemTitle,attendBean.getNickName() );
            ImgLoader.displayCircle(holder.getConvertView().getContext(), attendBean.getUserImage(), (ImageView) holder.getView(R.id.itemIcon));
        }
    }

    public class VHEmpty implements ItemViewDelegate<AttendBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_attend_empty;
        }

        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public boolean isForViewType(AttendBean item, int position) {
            // type 2 marks the empty placeholder, which reuses the attend list's empty layout and
            // binds no data.
            return item.getType() == 2;
        }

        @Override
        public void convert(ViewHolder holder, AttendBean attendBean, int position) {
        }
    }

}
