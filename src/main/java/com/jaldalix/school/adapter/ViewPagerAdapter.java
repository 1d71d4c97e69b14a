/*
 * Gives a pager a fixed list of ready-made fragments. The list is copied in the constructor, so
 * later changes to the caller's list don't change the pages.
 */
package com.jaldalix.school.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mViewList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> viewList) {
        super(fm);
        mViewList.clear();
        mViewList.addAll(viewList);
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position at or beyond the list size returns null instead of throwing.
        if (mViewList != null && position < mViewList.size()) {
            return mViewList.get(position);
        } else
            return null;
    }
}
