/*
 * Binds CashMoneyBean amounts into selectable rows of one layout, each showing the amount after a
 * currency sign, with a marker view shown only on the first row. The single delegate VH accepts
 * every item.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.view.View;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.CashMoneyBean;

import java.util.List;

public class MineWithdrawAdapter extends MultiItemTypeAdapter<CashMoneyBean> {

    public MineWithdrawAdapter(Context mContext, List<CashMoneyBean> mDatas) {
        super(mContext, mDatas);
        addItemViewDelegate(new VH());
    }


    public class VH implements ItemViewDelegate<CashMoneyBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_withdraw;
        }

        @Override
        public boolean isForViewType(CashMoneyBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, CashMoneyBean homeBean, int position) {
            holder.getConvertView().setTag(holder);
            // The selected flag comes from the bean on each bind, so a recycled row never keeps
            // another row's selection.
            holder.getConvertView().setSelected(homeBean.isSelect());
            holder.setText(R.id.itemTitle,"￥"+homeBean.getMoney());
            if (position == 0) {
                holder.getView(R.id.itemFirst).setVisibility(View.VISIBLE);
            } else {
                // GONE removes the marker's space on every row but the first, unlike an INVISIBLE
                // setting.
                holder.getView(R.id.itemFirst).setVisibility(View.GONE);
            }
        }


        @Override
        public int getItemType() {
            return 1;
        }
    }

}
