/*
 * Shows a list of HomeBean entries with a single row type. Its one delegate accepts every item and
 * binds nothing, so each row shows item_black_list exactly as inflated.
 */
package com.jaldalix.school.adapter;

import android.content.Context;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.HomeBean;

import java.util.List;

public class BlackListAdapter extends MultiItemTypeAdapter<HomeBean> {


    public BlackListAdapter(Context context, List<HomeBean> datas) {
        super(context, datas);

        addItemViewDelegate(new VHOne());
    }

    public class VHOne implements ItemViewDelegate<HomeBean> {
        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_black_list;
        }

        @Override
        public boolean isForViewType(HomeBean item, int position) {
            // Accepting every item makes this delegate the match for all rows, whatever their
            // content.
            return true;
        }

        /**
         * No data is bound, so a row's content does not depend on its HomeBean.
         */
        @Override
        public void convert(ViewHolder holder, HomeBean homeBean, int position) {

        }
    }
}
