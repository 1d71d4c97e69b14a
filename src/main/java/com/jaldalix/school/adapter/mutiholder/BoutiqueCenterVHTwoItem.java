/*
 * Binds a ColumnCourseBean that describes a person into the same item_boutique_three_item layout
 * that BoutiqueCenterVHTwo uses, filling name, avatar, signature, fan count and verification label
 * the same way. Avatar taps go to the ViewHolder's listener when one is set, passing the tapped
 * view.
 */
package com.jaldalix.school.adapter.mutiholder;

import android.view.View;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.ColumnCourseBean;
import com.jaldalix.school.glide.ImgLoader;

public class BoutiqueCenterVHTwoItem implements ItemViewDelegate<ColumnCourseBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_boutique_three_item;
    }

    @Override
    public boolean isForViewType(ColumnCourseBean item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final ColumnCourseBean homeBean, int position) {
        holder.setText(R.id.itemName, (homeBean.getNickname() != null ? homeBean.getNickname() : ""));
        ImgLoader.displayCircle(holder.getConvertView().getContext(), homeBean.getImageUrl(), (ImageView) holder.getView(R.id.itemUserIcon));
        holder.setText(R.id.itemSign, (homeBean.getSignature() != null ? homeBean.getSignature() : ""));
        // A null or empty fans value becomes "粉丝 0", and a value like "7" becomes "粉丝 7".
        holder.setText(R.id.itemFans, (homeBean.getFansCount() != null && !homeBean.getFansCount().equals("") ? "粉丝 " + homeBean.getFansCount() : "粉丝 0"));
        // Visibility depends only on isAuth equalling "1"; the authInfo text is set whether or not
        // the label shows.
        holder.setVisible(R.id.itemAuthTv, (homeBean.getIsAuth() != null && homeBean.getIsAuth().equals("1")));
        holder.setText(R.id.itemAuthTv, (homeBean.getAuthInfo() != null ? homeBean.getAuthInfo() : ""));

        holder.setOnClickListener(R.id.itemUserIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the avatar view itself, so the listener gets no row position from this
                // delegate.
                if (holder.listener != null) {
                    holder.listener.onClick(v);
                }
            }
        });

        holder.setOnClickListener(R.id.itemUserIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.listener != null) {
                    holder.listener.onClick(v);
                }
            }
        });
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
