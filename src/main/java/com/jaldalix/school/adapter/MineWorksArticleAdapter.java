/*
 * Binds ArticleBean entries into one of three row layouts chosen by dataType: 0 and 1 go to VHOne,
 * 2 to VHTwo and 3 to VHEmpty. VHTwo and VHEmpty bind nothing beyond their layouts. VHOne fills
 * the text counters and the relative time, builds a tag row from a comma-separated name list, and
 * shows up to three images in a nested RecyclerView. The layout manager, inner delegate and
 * divider of that list depend on the image count. Taps on the more button and on any nested image
 * are forwarded to the outer row holder's listener.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHOne;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHThree;
import com.jaldalix.school.adapter.mutiholder.ArticleMutiVHTwo;
import com.jaldalix.school.bean.ArticleBean;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecoration;
import com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecorationTwo;
import com.jaldalix.school.widget.FlowLayout.FlowLayout;
import com.jaldalix.school.widget.FlowLayout.TagAdapter;
import com.jaldalix.school.widget.FlowLayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineWorksArticleAdapter extends MultiItemTypeAdapter<ArticleBean> {

    public MineWorksArticleAdapter(Context mContext, List<ArticleBean> mDatas) {
        super(mContext, mDatas);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHTwo());
        addItemViewDelegate(new VHEmpty());
    }

    public class VHOne implements ItemViewDelegate<ArticleBean> {
        /**
         * These views are reassigned from the holder on every convert call. The two decorations,
         * by contrast, are created once and kept for every row this delegate binds.
         */
        TagFlowLayout mflowlayout;
        ImageView itemIcon;
        RecyclerView itemRec;
        com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecorationTwo  dividerDecorationTwo;
        com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecoration dividerDecoration;
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_works_two;
        }

        @Override
        public boolean isForViewType(ArticleBean item, int position) {
            if (item.getDataType() == 1 || item.getDataType() == 0) {
                return true;
            }
            return false;
        }


        @Override
        public void convert(ViewHolder holder, ArticleBean homeBean, int position) {
            itemIcon = holder.getView(R.id.itemIcon);
            itemRec = holder.getView(R.id.itemRec);
            mflowlayout = holder.getView(R.id.mflowlayout);
            // Each field falls back to fixed text when null. A null page view shows "0次" while a
            // null comment count shows "0" without that suffix, and a null time shows empty text.
            holder.setText(R.id.itemContent, homeBean.getTitle() != null ? homeBean.getTitle() : "");
            holder.setText(R.id.itemBrow, homeBean.getPageView() != null ? homeBean.getPageView() + "次" : "0次");
            holder.setText(R.id.itemComments, homeBean.getCommentCount() != null ? homeBean.getCommentCount() + "次" : "0");
            holder.setText(R.id.itemLike, homeBean.getTotalPraise() != null ? homeBean.getTotalPraise() +"" : "0");
            holder.setText(R.id.itemTime, homeBean.getCreateTime() != null ? DateTimeUtils.timeLogic(homeBean.getCreateTime()) : "");
            holder.setOnClickListener(R.id.itemMore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is dropped when no listener is set.
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
            // Each comma-separated part becomes one tag; for example "a,b" yields the tags "a" and
            // "b". Each tag is inflated from item_flow_item with attachToRoot false, so the
            // returned view is not yet added to the flow layout.
            List<String> lnames = Arrays.asList(homeBean.getLname().split(","));
            mflowlayout.setAdapter(new TagAdapter<String>(lnames) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow_item,
                            mflowlayout, false);
                    tv.setText(s);
                    return tv;
                }
            });

            // A null image list hides the nested RecyclerView and skips all image binding.
            if (homeBean.getImageUrl() == null) {
                itemRec.setVisibility(View.GONE);
            } else {
                // The list is cut to at most the first three URLs: "a,b,c,d" becomes [a, b, c] and
                // takes the three-column branch below.
                List<String> imageStr = Arrays.asList(homeBean.getImageUrl().split(","));
                List<String> imageNet = new ArrayList<>();
                if (imageStr.size() > 3) {
                    imageNet.add(imageStr.get(0));
                    imageNet.add(imageStr.get(1));
                    imageNet.add(imageStr.get(2));
                } else {
                    imageNet.addAll(imageStr);
                }
                // Both decorations are removed first because they are shared by every row this
                // delegate binds, and a recycled RecyclerView would otherwise keep a divider from
                // a previous bind. The one-image branch relies on this to show no divider.
                if (dividerDecoration != null) {
                    itemRec.removeItemDecoration(dividerDecoration);
                }
                if (dividerDecorationTwo != null) {
                    itemRec.removeItemDecoration(dividerDecorationTwo);
                }
                // Case 0 is reachable because split drops trailing empty strings: an image string
                // of "," gives an empty list, and the nested list is hidden.
                switch (imageNet.size()) {
                    case 0:
                        itemRec.setVisibility(View.GONE);
                        break;
                    case 1:
                        // Visibility is set again in each shown branch because a recycled row may
                        // have been hidden by an earlier bind.
                        itemRec.setVisibility(View.VISIBLE);
                        // A single image uses a vertical linear list with the ArticleMutiVHThree
                        // delegate and no divider.
                        itemRec.setLayoutManager(new LinearLayoutManager(mContext));
                        ArticleCenterMutImgAdapter adapterOne = new ArticleCenterMutImgAdapter(mContext, imageNet);
                        adapterOne.addItemViewDelegate(new ArticleMutiVHThree());
                        itemRec.setAdapter(adapterOne);
                        adapterOne.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder itemHolder, int itemPosition) {
                                if (holder.listener != null) {
                                    holder.listener.onClick(view);
                                }
                            }

                            // Child taps are ignored, and long presses return false.
                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }
                        });
                        break;
                    case 2:
                        itemRec.setVisibility(View.VISIBLE);
                        // Two images go into a two-column grid with the ArticleMutiVHTwo delegate
                        // and the first decoration type.
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 2));
                        ArticleCenterMutImgAdapter adapterTwo = new ArticleCenterMutImgAdapter(mContext, imageNet);
                        adapterTwo.addItemViewDelegate(new ArticleMutiVHTwo());
                        itemRec.setAdapter(adapterTwo);
                        // The decoration is created lazily on the first two-image bind and reused
                        // for every later one. The else branch re-adds the same instance, so the
                        // grid ends each bind with exactly one copy attached.
                        if (dividerDecoration == null){
                            dividerDecoration = new com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecoration(mContext);
                            itemRec.addItemDecoration(dividerDecoration);
                        }else{
                            itemRec.removeItemDecoration(dividerDecoration);
                            itemRec.addItemDecoration(dividerDecoration);
                        }
                        adapterTwo.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder itemHolder, int itemPosition) {
                                if (holder.listener != null) {
                                    holder.listener.onClick(view);
                                }
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }
                        });
                        break;
                    case 3:
                        itemRec.setVisibility(View.VISIBLE);
                        // Three images go into a three-column grid with the ArticleMutiVHOne
                        // delegate and the second decoration type, created lazily and re-added the
                        // same way as in the two-image case.
                        itemRec.setLayoutManager(new GridLayoutManager(mContext, 3));
                        ArticleCenterMutImgAdapter adapter = new ArticleCenterMutImgAdapter(mContext, imageNet);
                        adapter.addItemViewDelegate(new ArticleMutiVHOne());
                        itemRec.setAdapter(adapter);
                        if (dividerDecorationTwo == null){
                            dividerDecorationTwo = new com.jaldalix.school.widget.DividerDecoration.MyArticleDividerDecorationTwo(mContext);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        }else{
                            itemRec.removeItemDecoration(dividerDecorationTwo);
                            itemRec.addItemDecoration(dividerDecorationTwo);
                        }
                        // As in the other branches, item taps reach the outer row's listener and
                        // long presses return false.
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ViewHolder itemHolder, int itemPosition) {
                                if (holder.listener != null) {
                                    holder.listener.onClick(view);
                                }
                            }

                            @Override
                            public void onItemChildClick(View view, ViewHolder holder, int position) {

                            }

                            @Override
                            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                                return false;
                            }
                        });
                        break;
                }
            }

        }

        @Override
        public int getItemType() {
            return 1;
        }
    }


    /**
     * dataType 2 rows inflate item_mine_works_three and bind no data, so their content comes from
     * the layout alone.
     */
    public class VHTwo implements ItemViewDelegate<ArticleBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_works_three;
        }

        @Override
        public boolean isForViewType(ArticleBean item, int position) {
            if (item.getDataType() == 2) {
                return true;
            }
            return false;
        }

        @Override
        public void convert(ViewHolder holder, ArticleBean ArticleBean, int position) {

        }

        @Override
        public int getItemType() {
            return 2;
        }
    }


    /**
     * dataType 3 rows show the empty layout; unlike VHEmpty in the video adapter, this one sets no
     * click handler.
     */
    public class VHEmpty implements ItemViewDelegate<ArticleBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_works_empty;
        }

        @Override
        public boolean isForViewType(ArticleBean item, int position) {
            if (item.getDataType() == 3) {
                return true;
            }
            return false;
        }

        @Override
        public void convert(ViewHolder holder, ArticleBean ArticleBean, int position) {

        }

        @Override
        public int getItemType() {
            // Each delegate here returns a different type key: 1, 2 and 3 for VHOne, VHTwo and
            // VHEmpty.
            return 3;
        }
    }


}
