/*
 * Shows a single-choice list of MenuInfoBean options. Each title's selected state follows its
 * bean's flag, and setHide controls whether a leading selection icon is shown. Tapping a title
 * notifies the holder's listener, clears every selection, toggles the tapped bean and refreshes
 * the list.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.MenuInfoBean;

import java.util.List;

public class ComplaintSelectAdapter extends MultiItemTypeAdapter<MenuInfoBean> {

    /**
     * When true, rows drop the leading selection drawable.
     */
    private boolean isHide;

    /**
     * Notifying the adapter rebinds the visible rows, so the icon change shows at once.
     */
    public void setHide(boolean hide) {
        isHide = hide;
        notifyDataSetChanged();
    }

    public ComplaintSelectAdapter(Context context, List<MenuInfoBean> datas) {
        super(context, datas);

        addItemViewDelegate(new VH());
    }


    public class VH implements ItemViewDelegate<MenuInfoBean> {
        @Override
        public boolean isForViewType(MenuInfoBean bean, int pos) {
            return true;
        }

        /**
         * Reassigned on each bind, this field ends up holding the title view of the row bound most
         * recently.
         */
        TextView itemTitle;

        @Override
        public void convert(ViewHolder holder, MenuInfoBean homeBean, int i) {
            holder.getConvertView().setTag(holder);
            itemTitle = (TextView) holder.getView(R.id.itemTitle);

            itemTitle.setText(homeBean.getDdName());
            // Both branches set drawables because a recycled row may still carry the icon from an
            // earlier bind.
            if (isHide) {
                itemTitle.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_select_bg);
                // setCompoundDrawables draws the drawable within its own bounds, so the bounds are
                // set to the intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                itemTitle.setCompoundDrawables(drawable, null, null, null);
            }

            itemTitle.setSelected(homeBean.isSelect());



            itemTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before any flags change, so it still sees the selection as
                    // it was before the tap.
                    if (holder.listener != null) {
                        holder.listener.onClick(v);
                    }
                    // clear every current selection, then toggle the clicked item
                    for (int i = 0; i < mDatas.size(); i++) {
                        if(mDatas.get(i).isSelect())
                        mDatas.get(i).setSelect(!mDatas.get(i).isSelect());
                    }
                    // The loop has already cleared the tapped bean if it was selected, so this
                    // toggle always leaves it selected. Tapping a selected row keeps it selected,
                    // and at most one bean stays selected.
                    homeBean.setSelect(!homeBean.isSelect());
                    // A full refresh redraws every row, since any of them may have lost its
                    // selection.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_complaints_select;
        }


        @Override
        public int getItemType() {
            return 1;
        }

    }
}
