/*
 * Renders a user's works as a list of VideoBean rows. Types 0 and 1 are video cards with a player
 * container, a cover thumbnail and a more button; type 2 is a placeholder row with a publish
 * button. Neither delegate handles clicks itself: every clickable view forwards to the listener
 * field of the row's ViewHolder. The owning screen must set that listener to react to taps, and it
 * receives the clicked view.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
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
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.video.MyPrepareView;

import java.util.List;

public class MineOtherAdapter extends MultiItemTypeAdapter<VideoBean> {


    public MineOtherAdapter(Context context, List<VideoBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHEmpty());
    }

    public class VHEmpty implements ItemViewDelegate<VideoBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_works_empty;
        }

        @Override
        public boolean isForViewType(VideoBean item, int position) {
            // Type 2 marks the placeholder, while VHOne claims only types 0 and 1.
            return item.getType() == 2;
        }

        @Override
        public void convert(final ViewHolder holder, VideoBean videoBean, int position) {
            holder.setOnClickListener(R.id.itemPublic, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is dropped if no listener has been set on this holder.
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
        }
    }

    public class VHOne implements ItemViewDelegate<VideoBean> {

        /**
         * These fields belong to the delegate instance, which serves every row of its type. After
         * each convert they hold the views of the row bound last.
         */
        public FrameLayout mPlayerContainer;
        public ImageView itemIcon;
        public TextView itemTime;
        public TextView itemTitle;
        public ImageView itemMore;
        public ImageButton itemPlay;

        public MyPrepareView mPrepareView;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_other_one;
        }

        @Override
        public boolean isForViewType(VideoBean item, int position) {
            return item.getType() == 1 || item.getType() == 0;
        }

        @Override
        public void convert(final ViewHolder holder, VideoBean video, int position) {

            mPlayerContainer = (FrameLayout) holder.getView(R.id.player_container);
            mPrepareView = (MyPrepareView) holder.getView(R.id.prepare_view);
            itemIcon = (ImageView) holder.getView(R.id.itemIcon);
            itemMore = (ImageView) holder.getView(R.id.itemMore);


            // Stores the holder on the row view, so code that only has the view can get the holder
            // back with getTag.
            holder.getConvertView().setTag(holder);

            holder.setText(R.id.itemTitle, video.getTitle());

            ImgLoader.displayCircle(mContext, video.getUserImage(), itemIcon);
            // The page view count gets a fixed suffix before it is passed as the thumbnail's
            // second argument; for example, 120 becomes "120次".
            mPrepareView.setThumb(video.getCover(), video.getPageView() + "次", video.getDuration());

            // The player area and the more button both forward to the same holder listener. That
            // listener gets the clicked view, so it can tell the two apart by id.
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
    }

}
