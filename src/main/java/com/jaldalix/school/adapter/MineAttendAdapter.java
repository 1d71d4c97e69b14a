/*
 * Binds the user's followed-users list from AttendBean items, using the same resType split as the
 * other AttendBean adapters: 0 or 1 goes to VHOne with the item_mine_attend layout, and 2 goes to
 * VHEmpty. VHOne sets the nickname and circular avatar, then shows or hides the invite button
 * depending on the adapter-wide isHide flag. Taps on the invite button, the icon and the title are
 * all forwarded to the holder's listener. Calling setHide changes that flag and rebinds every row,
 * so the button visibility follows at once.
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

public class MineAttendAdapter extends MultiItemTypeAdapter<AttendBean> {
    /**
     * Read by VHOne on every bind; true removes the invite button from all rows.
     */
    private boolean isHide;

    public MineAttendAdapter(Context context, List<AttendBean> data) {
        super(context, data);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHEmpty());
    }

    /**
     * notifyDataSetChanged is needed because the flag affects every bound row, not only one
     * position.
     */
    public void setHide(boolean hide) {
        isHide = hide;
        notifyDataSetChanged();
    }

    public class VHOne implements ItemViewDelegate<AttendBean> {
        TextView itemInvite;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_attend;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public boolean isForViewType(AttendBean item, int position) {
            return item.getResType() == 1 || item.getResType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, AttendBean attendBean, int position) {
            // Kept in a delegate field that is overwritten on each bind, so it is only meaningful
            // inside this call.
            itemInvite = holder.getView(R.id.itemInvite);
            holder.setText(R.id.itemTitle,attendBean.getNickName());
            ImgLoader.displayCircle(holder.getConvertView().getContext(), attendBean.getUserImage(), (ImageView) holder.getView(R.id.itemIcon));

            // Visibility is set explicitly in both branches because views are recycled; a row once
            // hidden would otherwise stay GONE after isHide turns false.
            if (isHide){
                itemInvite.setVisibility(View.GONE);
            }else {
                itemInvite.setVisibility(View.VISIBLE);
                // Position tag lets a listener identify the tapped row from the view alone.
                itemInvite.setTag(position);
                itemInvite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.listener != null)
                            holder.listener.onClick(v);
                    }
                });
            }

            // Icon and title share the same forwarding, so a listener must tell them apart by the
            // view's id.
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
            // resType 2 marks an empty placeholder item; convert binds nothing on it.
            return item.getResType() == 2;
        }

        @Override
        public void convert(ViewHolder holder, AttendBean attendBean, int position) {
        }
    }
}
