/*
 * Lists MineAitBean entries as rows showing the avatar, the nickname with a fixed suffix, the
 * remark and the creation time, with a dot view that dataStatus toggles.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.MineAitBean;
import com.jaldalix.school.glide.ImgLoader;

import java.util.List;

public class MineAitAdapter extends MultiItemTypeAdapter<MineAitBean> {
    public MineAitAdapter(Context context, List<MineAitBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VHOne());
    }

    public class VHOne implements ItemViewDelegate<MineAitBean> {

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_ait_one;
        }

        @Override
        public boolean isForViewType(MineAitBean item, int position) {
            return true;
        }

        @Override
        public void convert(final ViewHolder holder, final MineAitBean homeBean, int position) {
            ImgLoader.displayCircle(mContext, homeBean.getUserImage(), (ImageView) holder.getView(R.id.itemUserIcon));
            // String concatenation turns a null nickname into the text "null" before the suffix.
            holder.setText(R.id.itemTitle, homeBean.getNickName() + "@了你");
            holder.setText(R.id.itemDetail, homeBean.getRemark());
            holder.setText(R.id.itemCreateTime, homeBean.getCreateTime());

            // Only a dataStatus of exactly "1" hides itemRed; any other value shows it. Both
            // branches set the visibility, so a recycled row never keeps the previous row's state.
            if (homeBean.getDataStatus().equals("1")) {
                //已读
                holder.getView(R.id.itemRed).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.itemRed).setVisibility(View.VISIBLE);
            }


        }
    }
}
