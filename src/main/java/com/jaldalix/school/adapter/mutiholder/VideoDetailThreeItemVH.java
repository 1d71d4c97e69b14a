/*
 * Binds a recommended video row of a video page: title, plays, author, comment count, duration,
 * cover and author avatar. A tap on the whole row opens that video's page. isForViewType rejects
 * only dataType 9, which VideoDetailThreeItemVHTwo accepts, so the two delegates split the list
 * with no overlap and their order in the adapter makes no difference.
 */
package com.jaldalix.school.adapter.mutiholder;

import android.view.View;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.VideoDetailBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.VideoDetailActivity;

/**
 * Recommended video row on a video page; every item whose dataType is not 9.
 * VideoDetailThreeItemVHTwo takes the dataType 9 links. A tap opens the video's page.
 */
public class VideoDetailThreeItemVH implements ItemViewDelegate<VideoDetailBean.RecommendListBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_boutique_five;
    }

    @Override
    public int getItemType() {
        // Read by the adapter's full-span lookup; VideoDetailThreeItemVHTwo returns 2, so the two
        // row kinds can be spanned separately.
        return 1;
    }

    @Override
    public boolean isForViewType(VideoDetailBean.RecommendListBean item, int position) {
        return item.getDataType() != 9;
    }

    @Override
    public void convert(ViewHolder holder, final VideoDetailBean.RecommendListBean item, int position) {
        // A null title, name or duration shows as empty text, and a null comment count shows as
        // "0".
        holder.setText(R.id.itemContent, item.getTitle() != null ? item.getTitle() : "");
        holder.setText(R.id.itemBrow, item.getPageView() + "");
        holder.setText(R.id.itemName, item.getNickName() != null ? item.getNickName() : "");
        holder.setText(R.id.itemComments, item.getCommentCount() != null ? item.getCommentCount() : "0");
        holder.setText(R.id.itemTime, item.getDuration() != null ? item.getDuration() : "");
        ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), item.getCover(), (ImageView) holder.getView(R.id.itemIcon));
        ImgLoader.displayCircle(holder.getConvertView().getContext(), item.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
        // Setting this on the whole row view at every bind replaces the adapter's row-click
        // listener from onCreateViewHolder, so taps on this row never reach
        // OnItemClickListener.onItemClick.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is captured at each bind, so a recycled holder opens the row it currently
                // shows.
                VideoDetailActivity.forward(v.getContext(), item.getId());
            }
        });
    }
}
