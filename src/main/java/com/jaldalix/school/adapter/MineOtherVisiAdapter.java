/*
 * Lists visitors to a user's space from TrackBean records, with one delegate claiming every item.
 * Each row shows the visitor's avatar and remark, plus a visit line built from the relative time
 * of the visit. A tap on the row root goes to the holder's listener when one is set.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.TrackBean;
import com.jaldalix.school.glide.ImgLoader;
import com.jaldalix.school.utils.DateTimeUtils;

import java.util.List;

public class MineOtherVisiAdapter extends MultiItemTypeAdapter<TrackBean> {

    public MineOtherVisiAdapter(Context context, List<TrackBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VHOne());
    }

    public class VHOne implements ItemViewDelegate<TrackBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_other_visi;
        }

        @Override
        public boolean isForViewType(TrackBean item, int position) {
            return true;
        }

        @Override
        public void convert(final ViewHolder holder, TrackBean data, int position) {
            // DateTimeUtils.timeLogic turns the creation time into display text, and a fixed
            // suffix is appended. When there is no creation time, the line is left empty instead.
            holder.setText(R.id.itemContent, data.getCreateTime() != null ? DateTimeUtils.timeLogic(data.getCreateTime()) + "访问了空间" : "");
            holder.setText(R.id.itemUserName, data.getRemark());
            ImgLoader.displayCircle(mContext, data.getImageUrl(), (ImageView) holder.getView(R.id.itemUserIcon));

            holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                }
            });
        }
    }

}
