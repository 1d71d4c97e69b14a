/*
 * Binds a recommended link row (dataType 9) of a video page: title, relative creation time and
 * picture. A tap on the root view opens the item's share URL in the web view. It complements
 * VideoDetailThreeItemVH, which takes every other dataType.
 */
package com.jaldalix.school.adapter.mutiholder;

import android.view.View;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.VideoDetailBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.WebViewX5Activity;
import com.jaldalix.school.utils.DateTimeUtils;

/**
 * Recommended web link (dataType 9) on a video page: title, time and picture; a tap opens the
 * share URL in the web view, like the link rows of the home feed.
 */
public class VideoDetailThreeItemVHTwo implements ItemViewDelegate<VideoDetailBean.RecommendListBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_two;
    }

    @Override
    public int getItemType() {
        // Differs from the 1 of VideoDetailThreeItemVH, so setFullSpan can target these link rows
        // alone.
        return 2;
    }

    @Override
    public boolean isForViewType(VideoDetailBean.RecommendListBean item, int position) {
        return item.getDataType() == 9;
    }

    @Override
    public void convert(ViewHolder holder, final VideoDetailBean.RecommendListBean item, int position) {
        holder.setText(R.id.itemTitle, item.getTitle() != null ? item.getTitle() : "");
        // A null createTime shows as empty text instead of being passed to
        // DateTimeUtils.timeLogic.
        holder.setText(R.id.itemTime, item.getCreateTime() != null ? DateTimeUtils.timeLogic(item.getCreateTime()) : "");
        ImgLoader.display(holder.getConvertView().getContext(), item.getImageUrl(), (ImageView) holder.getView(R.id.itemIcon));
        // The listener is set again on each bind, so the captured item is the one the holder shows
        // now.
        holder.setOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewX5Activity.forward(v.getContext(), item.getShareUrl());
            }
        });
    }
}
