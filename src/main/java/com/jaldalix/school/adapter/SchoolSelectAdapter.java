/*
 * Lists MenuInfoBean entries with one item layout that accepts every item. Each row shows the
 * bean's ddName and keeps its ViewHolder as the row view's tag.
 */
package com.jaldalix.school.adapter;

import android.content.Context;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.MenuInfoBean;

import java.util.List;

public class SchoolSelectAdapter extends MultiItemTypeAdapter<MenuInfoBean> {
    public SchoolSelectAdapter(Context context, List<MenuInfoBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VH());
    }

    public class VH implements ItemViewDelegate<MenuInfoBean> {

        public VH() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_label_select;
        }

        @Override
        public boolean isForViewType(MenuInfoBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, MenuInfoBean item, int position) {
            // Keeps the holder as the row view's tag, so code that gets only the view, such as a
            // click handler, can reach the holder.
            holder.getConvertView().setTag(holder);
            // Shows ddName as the row title.
            holder.setText(R.id.itemTitle, item.getDdName());

        }

        @Override
        public int getItemType() {
            return 1;
        }
    }
}
