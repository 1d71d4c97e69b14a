/*
 * Binds VideoBean entries into either video rows or a placeholder row, choosing by the bean's
 * type: types 0 and 1 go to VHOne, type 2 to VHEmpty. VHOne fills the title, view count, comment
 * count, likes and a relative time. It hands the cover, view text and duration to the preview view
 * and forwards taps on the player area and the more button to the holder's listener. VHEmpty only
 * forwards taps on its itemPublic view.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.VideoBean;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.video.MyPrepareView;

import java.util.List;

public class MineWorksAdapter extends MultiItemTypeAdapter<VideoBean> {

    public MineWorksAdapter(Context mContext, List<VideoBean> mDatas) {
        super(mContext, mDatas);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHEmpty());
    }

    public class VHOne implements ItemViewDelegate<VideoBean> {
        /**
         * These fields are overwritten on every convert call, so they hold the views of the row
         * bound last rather than one row's views.
         */
        public MyPrepareView mPrepareView;
        public FrameLayout mPlayerContainer;
        public TextView itemTitle, itemTime;
        public ImageButton itemPlay;
        public ImageView itemIcon;
        public ImageView itemMore;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_works_five;
        }

        @Override
        public boolean isForViewType(VideoBean item, int position) {
            if (item.getType() == 1 || item.getType() == 0) {
                return true;
            }
            return false;
        }

        @Override
        public void convert(ViewHolder holder, VideoBean homeBean, int position) {
            mPlayerContainer = holder.getView(R.id.player_container);
            mPrepareView = holder.getView(R.id.prepare_view);
            itemIcon = holder.getView(R.id.itemIcon);
            itemMore = holder.getView(R.id.itemMore);
            itemTitle = holder.getView(R.id.itemTitle);
            holder.getConvertView().setTag(holder);
            holder.setText(R.id.itemTitle, homeBean.getTitle());
            Log.e("VHOne","VHOne="+homeBean.getPageView());
            holder.setText(R.id.itemBrow, homeBean.getPageView()+"次");
            holder.setText(R.id.itemComments, homeBean.getCommentCount());
            holder.setText(R.id.itemLike, homeBean.getTotalPraise() + "");
            // A null creation time shows as empty text instead of being passed to timeLogic.
            holder.setText(R.id.itemTime, homeBean.getCreateTime() != null ? DateTimeUtils.timeLogic(homeBean.getCreateTime()) : "");
            // The view count is passed with the same suffix as the itemBrow text, so both read
            // alike.
            mPrepareView.setThumb(homeBean.getCover(), homeBean.getPageView()+"次", homeBean.getDuration());
            // Each tap passes the tapped view itself, so the listener gets either the player
            // container or the more button as its argument.
            mPlayerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.listener.onClick(v);
                }
            });
            itemMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.listener.onClick(v);
                }
            });
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }


    public class VHEmpty implements ItemViewDelegate<VideoBean> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_works_empty;
        }

        @Override
        public boolean isForViewType(VideoBean item, int position) {
            // Type 2 marks the placeholder item; this delegate reads no other field of the bean.
            if (item.getType() == 2) {
                return true;
            }
            return false;
        }

        @Override
        public void convert(ViewHolder holder, VideoBean VideoBean, int position) {

            holder.setOnClickListener(R.id.itemPublic, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is dropped when no listener is set.
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
        }

        @Override
        public int getItemType() {
            // Distinct from VHOne's 1, so the two layouts get separate type keys.
            return 2;
        }
    }

}
