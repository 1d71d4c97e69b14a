/*
 * Shows a user's browsing footprints, one item_mine_other_foot_one row per TrackBean, with the
 * single delegate claiming every item. Each row loads one image with rounded corners and shows the
 * title and creation time.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.TrackBean;
import com.jaldalix.school.glide.ImgLoader;

import java.util.Arrays;
import java.util.List;

public class MineTrackAdapter extends MultiItemTypeAdapter<TrackBean> {

    public MineTrackAdapter(Context context, List<TrackBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VHOne());
    }

    public class VHOne implements ItemViewDelegate<TrackBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_other_foot_one;
        }

        @Override
        public boolean isForViewType(TrackBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, TrackBean bean, int position) {
            // only the first of the comma-separated image urls is shown
            List<String> splitList = Arrays.asList(bean.getImageUrl().split(","));
            // With "a.jpg,b.jpg" the split yields two entries, and index 0 is "a.jpg". A url
            // without commas yields a one-entry list holding the whole url.
            ImgLoader.displayRoundedCorners(holder.getConvertView().getContext(), splitList.get(0), (ImageView) holder.getView(R.id.itemIcon));
            holder.setText(R.id.itemTitle, bean.getTitle());
            holder.setText(R.id.itemCreateTime, bean.getCreateTime());
        }
    }
}
