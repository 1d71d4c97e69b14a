/*
 * Abstract banner adapter where every page is a RecyclerView that fills its parent. Subclasses
 * supply the binding and fill each page's RecyclerView through the holder.
 */
package com.jaldalix.school.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public abstract class BannerViewPager<T> extends BannerAdapter<T, BannerViewPager.BannerHolder> {

    public BannerViewPager(List<T> mDatas) {
        super(mDatas);
    }

    public class BannerHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public BannerHolder(View view) {
            super(view);
            // The cast relies on onCreateHolder passing a RecyclerView; any other view throws
            // ClassCastException.
            recyclerView = (RecyclerView) view;
        }

    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerHolder(recyclerView);
    }
}
