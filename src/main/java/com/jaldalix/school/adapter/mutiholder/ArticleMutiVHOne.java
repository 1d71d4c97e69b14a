/*
 * Binds a plain image URL string into one cell of an article image grid, loading it with rounded
 * corners into itemIcon. isForViewType accepts every string, and ArticleMutiVHTwo and
 * ArticleMutiVHThree do the same work with other layouts.
 */
package com.jaldalix.school.adapter.mutiholder;

import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.glide.ImgLoader;

public class ArticleMutiVHOne implements ItemViewDelegate<String> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_article_four_img_item;
    }

    @Override
    public boolean isForViewType(String item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, String homeBean, int position) {

        ImgLoader.displayRoundedCorners(holder.getConvertView().getContext(), homeBean, (ImageView) holder.getView(R.id.itemIcon));

    }

    @Override
    public int getItemType() {
        return 1;
    }
}
