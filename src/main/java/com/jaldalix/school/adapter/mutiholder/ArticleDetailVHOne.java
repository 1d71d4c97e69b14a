/*
 * Binds a SchoolEssay whose dataType is not "9" into a detail list row: title, comment and view
 * counts, author with an optional verification label, first cover image and circular avatar. Items
 * whose dataType equals "9" belong to ArticleDetailVHTwo, whose predicate is the exact opposite,
 * so each essay matches exactly one of the two delegates. Two click targets are wired: the close
 * icon opens the complaint dialog and the root opens the article detail page.
 */
package com.jaldalix.school.adapter.mutiholder;

import android.view.View;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.SchoolEssay;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.ui.activity.ArticleDetailActivity;
import com.jaldalix.school.ui.activity.ComplaintsDialogActivity;

import java.util.Arrays;
import java.util.List;

public class ArticleDetailVHOne implements ItemViewDelegate<SchoolEssay> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_article_detail_two_item;
    }

    @Override
    public boolean isForViewType(SchoolEssay item, int position) {
        // equals is called on getDataType(), so an item needs a non-null dataType to be
        // classified.
        return !item.getDataType().equals("9");
    }

    @Override
    public void convert(ViewHolder holder, final SchoolEssay homeBean, int position) {
        holder.setText(R.id.itemContent, (homeBean.getTitle() == null ? "" : homeBean.getTitle()));
        holder.setText(R.id.itemComments, (homeBean.getCommentCount() == 0 ? "0" : homeBean.getCommentCount() + ""));
        holder.setText(R.id.itemUserName, (homeBean.getNickName() == null ? "" : homeBean.getNickName()));
        // The auth label and its icon are both shown only when authInfo is non-empty, and the
        // label text is cleared otherwise so a reused row keeps no old text.
        holder.setVisible(R.id.userAuthTv, !StringUtils.isEmpty(homeBean.getAuthInfo()));
        holder.setVisible(R.id.userIconAuth, !StringUtils.isEmpty(homeBean.getAuthInfo()));
        holder.setText(R.id.userAuthTv, StringUtils.isEmpty(homeBean.getAuthInfo()) ? "" : homeBean.getAuthInfo());
        holder.setText(R.id.itemBrow, homeBean.getPageView() + "");
        List<String> list = Arrays.asList(homeBean.getImageUrl().split(","));
        if (list.size() > 0)
            ImgLoader.displayRoundedCorners(holder.getConvertView().getContext(), list.get(0), (ImageView) holder.getView(R.id.itemIcon));
        ImgLoader.displayCircle(holder.getConvertView().getContext(), homeBean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
        holder.setOnClickListener(R.id.itemClosed, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the essay id, the issuer id and the constant 1 to the complaint dialog.
                ComplaintsDialogActivity.forward(holder.getConvertView().getContext(), homeBean.getId(), homeBean.getIssuerId(), 1);
            }
        });

        holder.setOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleDetailActivity.forward(v.getContext(), homeBean.getId());
            }
        });
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
