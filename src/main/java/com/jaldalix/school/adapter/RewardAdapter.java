/*
 * Shows reward amounts as a list of VipBean entries. One delegate accepts every item, writes the
 * amount followed by "元" into the root text view, and marks it selected from the bean's select
 * flag.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.VipBean;

import java.util.List;

public class RewardAdapter extends MultiItemTypeAdapter<VipBean> {
    public RewardAdapter(Context context, List<VipBean> datas) {
        super(context, datas);
        addItemViewDelegate(new RewardVHOne());
    }

    public class RewardVHOne implements ItemViewDelegate<VipBean> {

        TextView root;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_reward;
        }

        @Override
        public boolean isForViewType(VipBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, VipBean item, int position) {
            holder.setText(R.id.root, item.getMoney() + "元");
            // The selected state comes from isSelect on each bind. Changing the selection in the
            // beans only shows up after the list is refreshed.
            holder.getView(R.id.root).setSelected(item.isSelect());

        }

        @Override
        public int getItemType() {
            return 1;
        }
    }
}
