package com.jaldalix.school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.MineCommentBean;
import com.jaldalix.school.glide.ImgLoader;

import java.util.List;

/**
 * Lists comments with one layout; only VHOne is registered, so VHTwo is never used by this
 * adapter.
 */
public class MineCommentsAdapter extends MultiItemTypeAdapter<MineCommentBean> {
    private boolean isMine;

    public MineCommentsAdapter(Context context, List<MineCommentBean> data) {
        super(context, data);
        addItemViewDelegate(new VHOne());
    }


    /**
     * true means the list shows the user's own comments; false means comments by others, where the
     * unread marker is shown.
     */
    public void setMine(boolean mine) {//0其他人    1是自己
        isMine = mine;
        notifyDataSetChanged();
    }


    public class VHOne implements ItemViewDelegate<MineCommentBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_comments_one;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public boolean isForViewType(MineCommentBean item, int position) {

            return true;
        }

        @Override
        public void convert(ViewHolder holder, MineCommentBean homeBean, int position) {

            // Only the first entry of a comma-separated imageUrl is loaded; for example
            // "a.jpg,b.jpg" loads "a.jpg". A null imageUrl loads nothing here, so a recycled view
            // keeps its old picture.
            if (isMine) {
                if (homeBean.getImageUrl() != null) {
                    if (homeBean.getImageUrl().indexOf(",") != -1) {
                        ImgLoader.displayCenterCrop(mContext, homeBean.getImageUrl().substring(0, homeBean.getImageUrl().indexOf(",")), (ImageView) holder.getView(R.id.itemUserIcon));
                    } else {
                        ImgLoader.displayCenterCrop(mContext, homeBean.getImageUrl(), (ImageView) holder.getView(R.id.itemUserIcon));
                    }
                }
                // discussantContent takes priority, and commentContent is shown only when
                // discussantContent is null.
                if (homeBean.getDiscussantContent()!=null){
                    holder.setText(R.id.itemContent, "评论：" + homeBean.getDiscussantContent());
                }else {
                    holder.setText(R.id.itemContent, "评论：" + homeBean.getCommentContent());
                }
                // Own comments never show the unread marker, so it is hidden on every bind.
                holder.getView(R.id.itemRed).setVisibility(View.GONE);
                holder.setText(R.id.itemTitle, homeBean.getTitle());
                holder.setText(R.id.tv_create_time, homeBean.getCreateTime());
            } else {

                if (homeBean.getImageUrl() != null) {
                    if (homeBean.getImageUrl().indexOf(",") != -1) {
                        ImgLoader.displayCenterCrop(mContext, homeBean.getImageUrl().substring(0, homeBean.getImageUrl().indexOf(",")), (ImageView) holder.getView(R.id.itemUserIcon));
                    } else {
                        ImgLoader.displayCenterCrop(mContext, homeBean.getImageUrl(), (ImageView) holder.getView(R.id.itemUserIcon));
                    }
                } else {
                    // A null imageUrl is still passed to the loader here, unlike the own-comment
                    // branch.
                    ImgLoader.displayCenterCrop(mContext, homeBean.getImageUrl(), (ImageView) holder.getView(R.id.itemUserIcon));
                }
                holder.setText(R.id.itemTitle, homeBean.getTitle());
                holder.setText(R.id.tv_create_time, homeBean.getCreateTime());
                if (homeBean.getDiscussantContent() != null) {
                    holder.setText(R.id.itemContent, "评论：" + homeBean.getDiscussantContent());
                } else {
                    holder.setText(R.id.itemContent, "评论：" + homeBean.getCommentContent());
                }
                // getDataStatus() must not be null, or equals throws; "1" hides the marker and any
                // other value shows it.
                if (homeBean.getDataStatus().equals("1")) {//0未读    1已读
                    holder.getView(R.id.itemRed).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.itemRed).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public class VHTwo implements ItemViewDelegate<MineCommentBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_comments_two;
        }

        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public boolean isForViewType(MineCommentBean item, int position) {

            return true;
        }

        @Override
        public void convert(ViewHolder holder, MineCommentBean homeBean, int position) {
        }
    }
}
