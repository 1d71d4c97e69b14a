package com.jaldalix.school.adapter.mutiholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.ColumnCourseBean;
import com.jaldalix.school.glide.ImgLoader;

/**
 * Row of the hot list and of the column list. Btype "1" is an article (imageUrl, no duration),
 * anything else a video (cover and duration). The collect icon is selected for isCollect "0", the
 * app's "collected" (as the video detail reads it); its tap goes to the host as a child click.
 */
public class HotListVH implements ItemViewDelegate<ColumnCourseBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_hot_list;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public boolean isForViewType(ColumnCourseBean item, int position) {
        // This accepts every row, so it must be the only delegate of its adapter or be added last.
        return true;
    }

    @Override
    public void convert(final ViewHolder holder, ColumnCourseBean item, int position) {
        holder.setText(R.id.itemContent, item.getTitle() != null ? item.getTitle() : "");
        holder.setText(R.id.itemBrow, item.getPageView() + "");
        holder.setText(R.id.itemName, item.getNickName() != null ? item.getNickName() : "");
        holder.setText(R.id.itemComments, item.getCommentCount() != null ? item.getCommentCount() : "0");
        TextView itemTime = holder.getView(R.id.itemTime);
        boolean isArticle = "1".equals(item.getBtype());
        // Visibility is set both ways on every bind, because a recycled view may last have shown
        // the other kind of row.
        itemTime.setVisibility(isArticle ? View.GONE : View.VISIBLE);
        // The text is set for articles too, so a recycled view does not carry an old duration.
        itemTime.setText(item.getDuration() != null ? item.getDuration() : "");
        ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), isArticle ? item.getImageUrl() : item.getCover(), (ImageView) holder.getView(R.id.itemIcon));
        ImgLoader.displayCircle(holder.getConvertView().getContext(), item.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
        // Set to true or false on every bind, because the holder is reused for other rows.
        holder.setSelected(R.id.itemCollect, "0".equals(item.getIsCollect()));
        holder.setOnClickListener(R.id.itemCollect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is null while the adapter has no OnItemClickListener, and then the tap
                // is dropped.
                if (holder.listener != null) {
                    holder.listener.onClick(v);
                }
            }
        });
    }
}
