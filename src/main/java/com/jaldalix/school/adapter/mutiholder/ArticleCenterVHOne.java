/*
 * Binds an ArticleBean into a card row with title, author name, praise count, cover image and
 * circular avatar, and makes the whole row open the article detail screen for that bean's id.
 * isForViewType accepts every item, so this delegate takes any ArticleBean it is asked about.
 */
package com.jaldalix.school.adapter.mutiholder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.ArticleBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.ArticleDetailActivity;

import java.util.Arrays;
import java.util.List;

public class ArticleCenterVHOne implements ItemViewDelegate<ArticleBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_article_three_item;
    }

    @Override
    public boolean isForViewType(ArticleBean item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final ArticleBean homeBean, int position) {
        holder.setText(R.id.itemContent, (homeBean.getTitle() != null ? homeBean.getTitle() : ""));
        holder.setText(R.id.itemUserName, (homeBean.getNickName() != null ? homeBean.getNickName() : ""));
        // A null praise total shows as "0"; otherwise the number becomes text, e.g. 42 shows "42".
        holder.setText(R.id.itemLike, (homeBean.getTotalPraise() != null ? homeBean.getTotalPraise() + "" : "0"));
        // The image URL field can hold several comma-separated URLs, and only the first,
        // list.get(0), becomes the cropped cover, e.g. "a.jpg,b.jpg" shows a.jpg.
        List<String> list = Arrays.asList(homeBean.getImageUrl().split(","));
        ImgLoader.displayCenterCrop(holder.getConvertView().getContext(), list.get(0), (ImageView) holder.getView(R.id.itemIcon));
        ImgLoader.displayCircle(holder.getConvertView().getContext(), homeBean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
        holder.getConvertView().setTag(position);
        // The listener captures this bean, so a tap opens the detail page for the item last bound
        // to this row.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ArticleCenterVHOne", "ArticleCenterVHOne = " + homeBean.getId());
                ArticleDetailActivity.forward(holder.getConvertView().getContext(), homeBean.getId());
            }
        });
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
