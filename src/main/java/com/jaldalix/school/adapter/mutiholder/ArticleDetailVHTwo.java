/*
 * Binds a SchoolEssay whose dataType equals "9" into a compact row that shows only the title and
 * the first cover image, and opens the essay's share URL in WebViewX5Activity on tap. It reports
 * item type 2, while ArticleDetailVHOne, which takes every other dataType, reports type 1.
 */
package com.jaldalix.school.adapter.mutiholder;

import android.view.View;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.SchoolEssay;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.ui.activity.WebViewX5Activity;

import java.util.Arrays;
import java.util.List;

public class ArticleDetailVHTwo implements ItemViewDelegate<SchoolEssay> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_article_detail_two_two_item;
    }

    @Override
    public boolean isForViewType(SchoolEssay item, int position) {
        return item.getDataType().equals("9");
    }

    @Override
    public void convert(ViewHolder holder, final SchoolEssay homeBean, int position) {
        holder.setText(R.id.itemTitle, homeBean.getTitle());
        // Splitting on commas and taking index 0 picks the first URL, e.g. "x.png,y.png" yields
        // x.png.
        List<String> list = Arrays.asList(homeBean.getImageUrl().split(","));
        if (list.size() > 0)
            ImgLoader.displayRoundedCorners(holder.getConvertView().getContext(), list.get(0), (ImageView) holder.getView(R.id.itemIcon));

        holder.setOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row opens the share URL, where ArticleDetailVHOne opens the article by id.
                WebViewX5Activity.forward(v.getContext(), homeBean.getShareUrl());
            }
        });
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
