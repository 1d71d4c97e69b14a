/*
 * Shows a fixed list of ready-made RecyclerView pages in a ViewPager, adding and removing those
 * same views as the pager asks for them.
 */
package com.jaldalix.school.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewPagerViewAdapter extends PagerAdapter {
    private ArrayList<RecyclerView> mList;

    public ViewPagerViewAdapter(ArrayList<RecyclerView> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Equals the list size; a null list throws NullPointerException.
        return mList.isEmpty() ? 0 : mList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mList.get(position));
        // The view itself is returned as the page key, so isViewFromObject can compare by
        // identity.
        return mList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
