/*
 * Fills the nested comment list that AskHimCommendsAdapter builds inside its type-2 rows: one
 * delegate accepts every HomeBean and inflates item_ask_detail_comments_more_two_item.
 */
package com.jaldalix.school.adapter;

import android.content.Context;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.HomeBean;
import com.jaldalix.school.widget.ExpandableTextView;

import java.util.List;

public class AskHimCommendsCenterAdapter extends MultiItemTypeAdapter<HomeBean> {
    public AskHimCommendsCenterAdapter(Context context, List<HomeBean> datas) {
        super(context, datas);

        //添加之后可以设置数据
        addItemViewDelegate(new VHOne());
    }

    public class VHOne implements ItemViewDelegate<HomeBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_ask_detail_comments_more_two_item;
        }

        @Override
        public boolean isForViewType(HomeBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, HomeBean t, int position) {

            // The expandable text view is cached on the delegate and gets the same constant text
            // for every row; the bound HomeBean is not read.
            itemContentExpand = holder.getView(R.id.itemContentExpand);
            itemContentExpand.setText("相当于200层楼高一是目前世界最高的大桥。我是北盘江大桥总设计师张三,从事桥梁设计24年有余,曾主持设计了诸多国内外著名桥梁");

        }

        @Override
        public int getItemType() {
            return 1;
        }

        ExpandableTextView itemContentExpand;
    }

}
