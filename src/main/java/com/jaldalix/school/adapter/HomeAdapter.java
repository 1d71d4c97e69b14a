/*
 * Feeds a mixed list of VideoBean items to a RecyclerView through two delegates chosen by
 * dataType. A dataType of 0 gives a video row with a player container and preview. A dataType of 9
 * gives a row with an image, a title and a relative time, which opens a web page when tapped.
 * Clicks on the video row's player area and more button are passed on to the holder's listener
 * rather than handled here.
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
import com.jaldalix.school.ui.activity.WebViewX5Activity;
import com.jaldalix.school.utils.DateTimeUtils;
import com.jaldalix.school.video.MyPrepareView;

import java.util.List;

public class HomeAdapter extends MultiItemTypeAdapter<VideoBean> {

    public HomeAdapter(Context context, List<VideoBean> datas) {
        super(context, datas);
        addItemViewDelegate(new Vh());
        addItemViewDelegate(new VhTwo());
    }

    /**
     * One instance serves every video row, so its public view fields hold the views of the row
     * bound most recently.
     */
    public class Vh implements ItemViewDelegate<VideoBean> {
        public MyPrepareView mPrepareView;
        public ImageView itemIcon;
        public ImageView itemMore;
        public TextView itemTitle;

        public FrameLayout mPlayerContainer;
        public ImageButton itemPlay;
        public TextView itemTime;
        public TextView itemBrow;

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_home;
        }

        @Override
        public boolean isForViewType(VideoBean item, int position) {
            return item.getDataType() == 0;
        }

        @Override
        public void convert(final ViewHolder holder, final VideoBean homeBean, int position) {

            mPlayerContainer = (FrameLayout) holder.getView(R.id.player_container);
            mPrepareView = (MyPrepareView) holder.getView(R.id.prepare_view);

            itemIcon = (ImageView) holder.getView(R.id.itemIcon);
            itemMore = (ImageView) holder.getView(R.id.itemMore);
            itemTitle = (TextView) holder.getView(R.id.itemTitle);
            // Tagging the row view with its holder lets code that has only the view get back to
            // the holder.
            holder.getConvertView().setTag(holder);

            holder.setText(R.id.itemTitle, homeBean.getTitle());
            // The badge shows only when isAuth is exactly the string "1"; null or any other value
            // hides it.
            holder.setVisible(R.id.itemIconAuth,homeBean.getIsAuth()!=null&&homeBean.getIsAuth().equals("1"));
            ImgLoader.displayCircle(mContext,homeBean.getUserImage(),itemIcon);

            // The preview gets the cover, the view count with a fixed suffix appended, and the
            // duration.
            mPrepareView.setThumb(homeBean.getCover(), homeBean.getPageView()+"次", homeBean.getDuration());

            // Both listeners call holder.listener with the clicked view, so that listener must be
            // set on the holder before these rows are tapped.
            mPlayerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 回调点击事件，由实现者处理
                    holder.listener.onClick(view);
                }
            });
            itemMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.listener.onClick(view);
                }
            });
        }
    }

    /**
     * Loads its image with a plain, non-circular display call, unlike the round avatar in the
     * video row.
     */
    public class VhTwo implements ItemViewDelegate<VideoBean> {
        public MyPrepareView mPrepareView;
        public ImageView itemIcon;
        public ImageView itemMore;
        public TextView itemTitle;

        public FrameLayout mPlayerContainer;
        public ImageButton itemPlay;
        public TextView itemTime;
        public TextView itemBrow;

        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_home_two;
        }

        @Override
        public boolean isForViewType(VideoBean item, int position) {
            return item.getDataType() == 9;
        }

        @Override
        public void convert(final ViewHolder holder, final VideoBean homeBean, int position) {

            holder.setText(R.id.itemTitle, homeBean.getTitle());

            // A missing creation time leaves the time blank instead of being passed to timeLogic.
            holder.setText(R.id.itemTime, homeBean.getCreateTime()!=null?DateTimeUtils.timeLogic(homeBean.getCreateTime()):"");

            ImgLoader.display(mContext, homeBean.getImageUrl(), (ImageView) holder.getView(R.id.itemIcon));
            // Tapping the root view opens the bean's share URL in WebViewX5Activity.
            holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewX5Activity.forward(v.getContext(), homeBean.getShareUrl());
                }
            });
        }
    }
}
