/*
 * Binds a list of MineLikeBean likes to one of two row layouts, chosen for the whole list at once
 * by the isMine flag rather than item by item. VHOne claims every row while isMine is false; it
 * shows the liker's avatar and name, the first image, the time and a fixed label picked by the
 * bean's data key. VHTwo claims every row while isMine is true; it shows the first image with the
 * item's title or content. Callers switch between the two views through setMine.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.MineLikeBean;
import com.jaldalix.school.glide.ImgLoader;

import java.util.List;

public class MineLikeAdapter extends MultiItemTypeAdapter<MineLikeBean> {

    /**
     * Both delegates read this flag, and exactly one of them claims each row, since VHOne returns
     * !isMine and VHTwo returns isMine. It starts false, so a new adapter uses the VHOne layout.
     */
    private boolean isMine = false;

    public MineLikeAdapter(Context context, List<MineLikeBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHTwo());
    }

    /**
     * Flipping the flag changes the answer of both isForViewType methods, so the full refresh is
     * needed for every visible row to be rebound with the other layout.
     */
    public void setMine(boolean mine) {
        isMine = mine;
        notifyDataSetChanged();
    }

    public class VHOne implements ItemViewDelegate<MineLikeBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_like_one;
        }

        @Override
        public boolean isForViewType(MineLikeBean item, int position) {
            // The item and position are ignored; the choice depends only on the shared flag.
            return !isMine;
        }

        @Override
        public void convert(ViewHolder holder, MineLikeBean bean, int position) {
            ImgLoader.displayCircle(mContext, bean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
            // imageUrl may hold several comma-separated urls, and only the part before the first
            // comma is loaded. For example, "a.jpg,b.jpg" loads "a.jpg", and a url without a comma
            // is loaded as it is.
            if(bean.getImageUrl().indexOf(",") != -1){
            ImgLoader.displayRoundedCorners(mContext, bean.getImageUrl().substring(0,bean.getImageUrl().indexOf(",")), (ImageView) holder.getView(R.id.itemIcon));
            }else{
            ImgLoader.displayRoundedCorners(mContext, bean.getImageUrl(), (ImageView) holder.getView(R.id.itemIcon));
            }
            holder.setText(R.id.tv_create_time,bean.getCreateTime());
            if (isMine) {
                if (bean.getDataKey() == 3) {
                    holder.setText(R.id.itemTitle, bean.getContent());
                } else {
                    holder.setText(R.id.itemTitle, bean.getTitle());
                }
            } else {
                holder.setText(R.id.itemUserName, bean.getNickName());
                // Keys 1 to 7 each map to a fixed label for the kind of content that was liked.
                // Any other key sets no title text.
                switch (bean.getDataKey()) {
                    case 1:
                        holder.setText(R.id.itemTitle, "点赞了你的文章");
                        break;
                    case 2:
                        holder.setText(R.id.itemTitle, "点赞了你的视频");
                        break;
                    case 3:
                        holder.setText(R.id.itemTitle, "点赞了你的回答");
                        break;
                    case 4:
                        holder.setText(R.id.itemTitle, "点赞了你的回答回复");
                        break;
                    case 5:
                        holder.setText(R.id.itemTitle, "点赞了你的问题");
                        break;
                    case 6:
                        holder.setText(R.id.itemTitle, "点赞了你的评论");
                        break;
                    case 7:
                        holder.setText(R.id.itemTitle, "点赞了你的评论回复");
                        break;
                    default:
                        break;
                }
            }
        }
    }


    public class VHTwo implements ItemViewDelegate<MineLikeBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_like_two;
        }

        @Override
        public boolean isForViewType(MineLikeBean item, int position) {
            // This delegate is the counterpart of VHOne, so for any flag value exactly one
            // delegate matches.
            return isMine;
        }

        @Override
        public void convert(ViewHolder holder, MineLikeBean bean, int position) {
            // The same first-url rule as VHOne applies, but here the image goes into itemUserIcon.
            if(bean.getImageUrl().indexOf(",") != -1){
            ImgLoader.displayRoundedCorners(mContext, bean.getImageUrl().substring(0,bean.getImageUrl().indexOf(",")), (ImageView) holder.getView(R.id.itemUserIcon));
            }else{
               ImgLoader.displayRoundedCorners(mContext, bean.getImageUrl(), (ImageView) holder.getView(R.id.itemUserIcon)); 
            }
            // Rows with key 3 show the bean's content as the title; every other key shows its
            // title.
            if (bean.getDataKey() == 3) {
                holder.setText(R.id.itemTitle, bean.getContent());
            } else {
                holder.setText(R.id.itemTitle, bean.getTitle());
            }
        }
    }

}
