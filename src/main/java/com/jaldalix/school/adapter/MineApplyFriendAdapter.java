/*
 * Binds friend-request rows for a list of AttendBean items through two delegates registered in the
 * constructor. Items whose resType is 0 or 1 are drawn by VHOne with the item_mine_apply_friend
 * layout, and resType 2 items by VHEmpty, which inflates an empty-state layout and binds nothing.
 * VHOne picks which name and avatar to show by comparing the item's userId with the logged-in
 * user's id. It forwards taps on the invite and refuse buttons to the holder's listener. setHide
 * stores a flag and redraws every row.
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
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.glide.ImgLoader;

import java.util.List;

public class MineApplyFriendAdapter extends MultiItemTypeAdapter<AttendBean> {
    private boolean isHide;

    public MineApplyFriendAdapter(Context context, List<AttendBean> data) {
        super(context, data);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHEmpty());
    }

    public void setHide(boolean hide) {
        isHide = hide;
        notifyDataSetChanged();
    }

    /**
     * The itemInvite field is reassigned at the start of each convert call, so it only refers to
     * the row currently being bound.
     */
    public class VHOne implements ItemViewDelegate<AttendBean> {
        TextView itemInvite;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_apply_friend;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public boolean isForViewType(AttendBean item, int position) {
            // Both 0 and 1 map to this layout, so rows with either resType look the same; 2 is
            // left for VHEmpty.
            return item.getResType() == 1 || item.getResType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, AttendBean attendBean, int position) {
            itemInvite = holder.getView(R.id.itemInvite);
            // The invite button is put in its selected state on every bind, whatever the item
            // holds.
            holder.setSelected(R.id.itemInvite, true);

            // When the item's userId equals the current user's id, the ad-prefixed nickname and
            // image are shown; otherwise nickName and userImage are used.
            if (attendBean.getUserId() == UserInfoBean.getUserId()) {
                holder.setText(R.id.itemTitle,attendBean.getAdNickName());
                ImgLoader.displayCircle(holder.getConvertView().getContext(), attendBean.getAdUserImage(), (ImageView) holder.getView(R.id.itemIcon));
            } else {
                holder.setText(R.id.itemTitle,attendBean.getNickName());
                ImgLoader.displayCircle(holder.getConvertView().getContext(), attendBean.getUserImage(), (ImageView) holder.getView(R.id.itemIcon));
            }

            // The row position is stored as the tag so that a shared listener can tell, through
            // v.getTag(), which row's button was tapped.
            itemInvite.setTag(position);
            itemInvite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps are only forwarded when a listener has been attached to the
                            // holder; otherwise they are ignored.
                            if (holder.listener != null)
                                holder.listener.onClick(v);
                        }
                    });

            // Unlike itemInvite, the refuse button gets no position tag, so a listener cannot read
            // the row from this view's tag.
            holder.setOnClickListener(R.id.itemRefuse, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null)
                        holder.listener.onClick(v);
                }
            });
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
            // Only resType 2 selects the empty-state layout, and convert leaves that view as
            // inflated.
            return item.getResType() == 2;
        }

        @Override
        public void convert(ViewHolder holder, AttendBean attendBean, int position) {
        }
    }
}
