/*
 * Binds one card of the related-videos strip on a video page from a RelevanceVideoListBean. It
 * accepts every row, so it serves as the only delegate of its adapter. Null text fields fall back
 * to empty strings; the cover is center-cropped and the author's avatar is drawn as a circle.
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
 * Card of the related-videos strip on a video page: cover, duration, title, plays, author and
 * likes. A tap opens that video's page.
 */
public class VideoDetailTwoItemVH implements ItemViewDelegate<VideoDetailBean.RelevanceVideoListBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_boutique_two_item;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public boolean isForViewType(VideoDetailBean.RelevanceVideoListBean item, int position) {
        // Accepts every row, so any delegate added after this one in the same adapter would never
        // be chosen.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final VideoDetailBean.RelevanceVideoListBean item, int position) {
        holder.setText(R.id.itemContent, item.getTitle() != null ? item.getTitle() : "");
        holder.setText(R.id.itemBrow, item.getPageView() + "");
        holder.setText(R.id.itemTime, item.getDuration() != null ? item.getDuration() : "");
        holder.setText(R.id.itemUserName, item.getNickName() != null ? item.getNickName() : "");
        // The like count and the play count are turned into text by concatenating with an empty
        // string.
        holder.setText(R.id.itemLike, item.getTotalPraise() + "");
        ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), item.getCover(), (ImageView) holder.getView(R.id.itemIcon));
        ImgLoader.displayCircle(holder.getConvertView().getContext(), item.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
        // Setting this on the whole card at each bind replaces the adapter's row-click listener,
        // so a tap opens the video page and never reaches OnItemClickListener.onItemClick.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDetailActivity.forward(v.getContext(), item.getId());
            }
        });
    }
}
