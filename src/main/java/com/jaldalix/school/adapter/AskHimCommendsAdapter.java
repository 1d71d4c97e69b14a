/*
 * Shows question-detail comment rows for a RecyclerView and picks one of two registered delegates
 * by HomeBean.getType. Type 1 inflates item_ask_detail_comments_more_one and binds nothing, while
 * type 2 hosts a nested vertical list. Each time a type-2 row is bound, that nested list gets a
 * new layout manager and a new AskHimCommendsCenterAdapter.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalix.school.R;
import com.jaldalix.school.adapter.muti.ItemViewDelegate;
import com.jaldalix.school.adapter.muti.MultiItemTypeAdapter;
import com.jaldalix.school.adapter.muti.ViewHolder;
import com.jaldalix.school.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class AskHimCommendsAdapter extends MultiItemTypeAdapter<HomeBean> {


    /**
     * Both delegates are registered; an item whose type is neither 1 nor 2 is accepted by neither
     * of them.
     */
    public AskHimCommendsAdapter(Context context, List<HomeBean> datas) {
        super(context, datas);

        //添加之后可以设置数据
        addItemViewDelegate(new VHOne());
        addItemViewDelegate(new VHTwo());
    }

    public class VHOne implements ItemViewDelegate<HomeBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_ask_detail_comments_more_one;
        }

        @Override
        public boolean isForViewType(HomeBean item, int position) {
            return item.getType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, HomeBean t, int position) {
        }

        @Override
        public int getItemType() {
            return 1;
        }

        public RelativeLayout userLayout;
    }

    public class VHTwo implements ItemViewDelegate<HomeBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_ask_detail_two;
        }

        @Override
        public boolean isForViewType(HomeBean item, int position) {
            return item.getType() == 2;
        }

        @Override
        public void convert(ViewHolder holder, HomeBean t, int position) {
            // mRecyclerView, adapter and mList are delegate fields, so every type-2 row shares one
            // backing list and the fields point at the last row bound.
            mRecyclerView = holder.getView(R.id.mRec);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.getConvertView().getContext());
            mRecyclerView.setLayoutManager(linearLayoutManager);
            // Fixed size tells RecyclerView that its own dimensions do not change with the nested
            // adapter's contents.
            mRecyclerView.setHasFixedSize(true);
            adapter = new AskHimCommendsCenterAdapter(holder.getConvertView().getContext(), mList);
            mRecyclerView.setAdapter(adapter);
        }

        @Override
        public int getItemType() {
            return 2;
        }

        private List<HomeBean> mList = new ArrayList<>();
        private RecyclerView mRecyclerView;
        private AskHimCommendsCenterAdapter adapter;
    }

}
