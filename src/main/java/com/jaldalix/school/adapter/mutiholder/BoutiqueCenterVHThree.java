/*
 * Binds a ColumnCourseBean into a course card that always shows the duration label, with cover as
 * the main picture and imageUrl as the circular author avatar. Title, nickname and duration fall
 * back to empty text when null.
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

public class BoutiqueCenterVHThree implements ItemViewDelegate<ColumnCourseBean> {

    TextView itemTime;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_boutique_five;
    }

    @Override
    public boolean isForViewType(ColumnCourseBean item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final ColumnCourseBean homeBean, int position) {
        holder.setText(R.id.itemContent, (homeBean.getTitle() != null ? homeBean.getTitle() : ""));
        // The view count gets the 次 suffix in both cases, e.g. 25 shows "25次" and 0 shows "0次".
        holder.setText(R.id.itemBrow, (homeBean.getPageView() != 0 ? (homeBean.getPageView()) + "次" : "0次"));
        holder.setText(R.id.itemName, (homeBean.getNickName() != null ? homeBean.getNickName() : ""));
        // itemTime is reassigned to this row's label before each use, so it never points at
        // another row's view here.
        itemTime = (TextView) holder.getView(R.id.itemTime);
        itemTime.setVisibility(View.VISIBLE);
        itemTime.setText(homeBean.getDuration() != null ? homeBean.getDuration() : "");
        ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), homeBean.getCover(), (ImageView) holder.getView(R.id.itemIcon));
        ImgLoader.displayCircle(holder.getConvertView().getContext(), homeBean.getImageUrl(), (ImageView) holder.getView(R.id.itemUserIcon));
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
