/*
 * Binds a ColumnCourseBean into a course card with title, view count, picture, author avatar, name
 * and praise total. When btype equals "1", the picture comes from imageUrl and the duration label
 * is hidden. Any other btype, including null, uses the cover field and shows the duration.
 */
package com.jaldalix.school.adapter.mutiholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.ColumnCourseBean;
import com.jaldalix.school.glide.ImgLoader;

public class BoutiqueCenterVHOne implements ItemViewDelegate<ColumnCourseBean> {

    /**
     * Duration label of the row bound most recently, reassigned on every convert.
     */
    TextView itemTime;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_boutique_two_item;
    }

    @Override
    public boolean isForViewType(ColumnCourseBean item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final ColumnCourseBean homeBean, int position) {
        holder.setText(R.id.itemContent, (homeBean.getTitle() != null ? homeBean.getTitle() : ""));
        holder.setText(R.id.itemBrow, (homeBean.getPageView() != 0 ? homeBean.getPageView() + "" : "0"));
        itemTime = (TextView) holder.getView(R.id.itemTime);
        // Both branches set the label's visibility, so a row reused for an item with another btype
        // does not keep the previous state.
        if (homeBean.getBtype() != null && homeBean.getBtype().equals("1")) {
            ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), homeBean.getImageUrl(), (ImageView) holder.getView(R.id.itemIcon));
            itemTime.setVisibility(View.GONE);
        } else {
            itemTime.setVisibility(View.VISIBLE);
            // A null duration shows as empty text.
            itemTime.setText(homeBean.getDuration() != null ? homeBean.getDuration() : "");
            ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), homeBean.getCover(), (ImageView) holder.getView(R.id.itemIcon));
        }
        ImgLoader.displayCircle(holder.getConvertView().getContext(), homeBean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
        holder.setText(R.id.itemUserName, homeBean.getNickName());
        holder.setText(R.id.itemLike, homeBean.getTotalPraise() + "");
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
