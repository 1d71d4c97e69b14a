/*
 * Binds a list of VipBean entries into rows of one layout, each showing a title, price and remark.
 * Each row's selected state is taken from its bean, and a marker view is shown only on the first
 * row. MineVipAdapter registers a single delegate, VH, that accepts every item.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.VipBean;

import java.util.List;

public class MineVipAdapter extends MultiItemTypeAdapter<VipBean> {

    public MineVipAdapter(Context mContext, List<VipBean> mDatas) {
        super(mContext, mDatas);
        addItemViewDelegate(new VH());
    }


    public class VH implements ItemViewDelegate<VipBean> {

        /**
         * Reassigned on every convert call, so it only ever holds the marker view of the row bound
         * last.
         */
        TextView itemFirst;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_vip;
        }

        @Override
        public boolean isForViewType(VipBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, VipBean homeBean, int position) {
            holder.getConvertView().setTag(holder);
            holder.getConvertView().setSelected(homeBean.isSelect());
            itemFirst = (TextView) holder.getView(R.id.itemFirst);
            // INVISIBLE rather than GONE keeps the marker's space on every other row, so all rows
            // keep the same layout.
            if (position == 0) {
                itemFirst.setVisibility(View.VISIBLE);
            } else {
                itemFirst.setVisibility(View.INVISIBLE);
            }
            holder.setText(R.id.itemTitle, homeBean.getName());
            holder.setText(R.id.itemPrice, "" + homeBean.getMoney());
            holder.setText(R.id.itemContent, homeBean.getRemark());
        }


        @Override
        public int getItemType() {
            return 1;
        }
    }

}
