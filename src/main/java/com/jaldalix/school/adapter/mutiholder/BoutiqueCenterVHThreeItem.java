/*
 * Binds a ColumnCourseBean into a course card with title, author name, view and comment counts, a
 * center-cropped picture and a circular avatar. An empty-string btype takes its picture from cover
 * and shows the duration label. Any other btype uses imageUrl and hides the label. When the chosen
 * field holds several comma-separated URLs, only the text before the first comma is loaded.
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

public class BoutiqueCenterVHThreeItem implements ItemViewDelegate<ColumnCourseBean> {

    TextView itemTime;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_boutique_three_item_two;
    }

    @Override
    public boolean isForViewType(ColumnCourseBean item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final ColumnCourseBean homeBean, int position) {
        holder.setText(R.id.itemContent, (homeBean.getTitle() != null ? homeBean.getTitle() : ""));
        holder.setText(R.id.itemBrow, (homeBean.getPageView() != 0 ? (homeBean.getPageView()) + "次" : ""));
        holder.setText(R.id.itemName, (homeBean.getNickName() != null ? homeBean.getNickName() : ""));
        // This later write is what itemBrow finally shows, so a count of 12 appears as "12", not
        // "12次".
        holder.setText(R.id.itemBrow, homeBean.getPageView() + "");
        // A null comment count shows as empty text rather than "0".
        holder.setText(R.id.itemComments, (homeBean.getCommentCount() != null ? homeBean.getCommentCount() + "" : ""));
        itemTime = (TextView) holder.getView(R.id.itemTime);
        // A null btype takes the else branch, where a null imageUrl shows no picture.
        if (homeBean.getBtype() != null && homeBean.getBtype().equals("")) {
            itemTime.setVisibility(View.VISIBLE);
            itemTime.setText(homeBean.getDuration() != null ? homeBean.getDuration() : "");
            // indexOf finds the first comma and substring(0, i) keeps the first URL, e.g.
            // "c1.jpg,c2.jpg" gives c1.jpg; a cover with no comma is used whole.
            if (homeBean.getCover().indexOf(",") != -1)
                ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), homeBean.getCover().substring(0, homeBean.getCover().indexOf(",")), (ImageView) holder.getView(R.id.itemIcon));
            else
                ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), homeBean.getCover(), (ImageView) holder.getView(R.id.itemIcon));
        } else {
            // The same first-URL rule as the cover branch is applied here to imageUrl, after a
            // null check.
            if (homeBean.getImageUrl() != null && homeBean.getImageUrl().indexOf(",") != -1)
                ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), homeBean.getImageUrl().substring(0, homeBean.getImageUrl().indexOf(",")), (ImageView) holder.getView(R.id.itemIcon));
            else
                ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), homeBean.getImageUrl(), (ImageView) holder.getView(R.id.itemIcon));
            itemTime.setVisibility(View.GONE);
        }
        ImgLoader.displayCircle(holder.getConvertView().getContext(), homeBean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
