/*
 * Shows MenuInfoBean labels one row each, through a single delegate that accepts every item.
 */
package com.jaldalix.school.adapter;

import android.content.Context;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.MenuInfoBean;

import java.util.List;

public class LabelSelectAdapter extends MultiItemTypeAdapter<MenuInfoBean> {
    public LabelSelectAdapter(Context context, List<MenuInfoBean> datas) {
        super(context, datas);
        addItemViewDelegate(new VH());
    }

    public class VH implements ItemViewDelegate<MenuInfoBean> {

        @Override
        public int getItemType() {
            return 1;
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
        public void convert(ViewHolder holder, final MenuInfoBean homeBean, int position) {
            // Tagging the row view with its holder lets code that has only the view reach the
            // holder. The title is the bean's ddName as it is.
            holder.getConvertView().setTag(holder);
            holder.setText(R.id.itemTitle,homeBean.getDdName());
        }
    }
}
