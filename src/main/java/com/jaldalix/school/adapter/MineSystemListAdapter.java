/*
 * Renders system notices from SystemBean items. The constructor registers VHThree alone, and
 * VHThree claims every item, so each row uses item_mine_system_three with title, description and
 * time. VHOne and VHTwo define a full-text layout and a title-only layout, chosen by whether the
 * title and description are present.
 */
package com.jaldalix.school.adapter;

import android.content.Context;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.SystemBean;

import java.util.List;

public class MineSystemListAdapter extends MultiItemTypeAdapter<SystemBean> {

    public MineSystemListAdapter(Context context, List<SystemBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VHThree());
    }

    public class VHOne implements ItemViewDelegate<SystemBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_system_one;
        }

        @Override
        public boolean isForViewType(SystemBean item, int position) {
            // Claims an item only when both the title and the description are non-null and
            // non-empty. For example, a notice with a title but a null description is rejected.
            return item.getTitle() != null && !item.getTitle().equals("") &&
                    item.getDescribes() != null && !item.getDescribes().equals("");
        }

        @Override
        public void convert(ViewHolder holder, SystemBean systemBean, int position) {
            holder.setText(R.id.itemTitle, systemBean.getTitle());
            holder.setText(R.id.itemContent, systemBean.getDescribes());
            holder.setText(R.id.itemTime, systemBean.getCreateTime());
        }
    }

    public class VHTwo implements ItemViewDelegate<SystemBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_system_two;
        }

        @Override
        public boolean isForViewType(SystemBean item, int position) {
            // Claims items with a non-null title whose description is null or empty, which is the
            // title-only case that VHOne rejects.
            return (item.getDescribes() == null && item.getTitle() != null) || (item.getDescribes().equals("") && item.getTitle() != null);
        }

        @Override
        public void convert(ViewHolder holder, SystemBean systemBean, int position) {
            holder.setText(R.id.itemTitle, systemBean.getTitle());
            holder.setText(R.id.itemTime, systemBean.getCreateTime());
        }
    }

    public class VHThree implements ItemViewDelegate<SystemBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_system_three;
        }

        @Override
        public boolean isForViewType(SystemBean item, int position) {
            // Matches every item, so it takes each row whatever its title and description hold.
            // All three text fields are set straight from the bean.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, SystemBean systemBean, int position) {
            holder.setText(R.id.itemTitle, systemBean.getTitle());
            holder.setText(R.id.itemContent, systemBean.getDescribes());
            holder.setText(R.id.itemTime, systemBean.getCreateTime());
        }
    }
}
