/*
 * Supplies ViewPager pages from a list of MenuInfoBean entries, building one HomeChildFragment per
 * entry from its labelId and titling each tab with its ddName. The mutators change the list and
 * then call notifyDataSetChanged so the pager rebuilds its pages, while updateByPosition and
 * setUserVisibleHint instead reach a fragment that the OpenPagerAdapter base returns for a
 * position. getItemData, dataEquals and getDataPosition give the base a way to match existing
 * pages to entries by equals.
 */
package com.jaldalix.school.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaldalix.school.base.OpenPagerAdapter;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.ui.fragment.HomeChildFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewPagerHomeAdapter extends OpenPagerAdapter<MenuInfoBean> {
    private List<MenuInfoBean> mDatas = new ArrayList<>();

    public ViewPagerHomeAdapter(FragmentManager mFragmentManager, List<MenuInfoBean> mData) {
        super(mFragmentManager);
        // A non-null list is kept by reference, not copied, so later edits made here also change
        // the caller's list; null leaves the empty list in place.
        if (mData != null)
            mDatas = mData;
    }

    @Override
    public Fragment getItem(int position) {
        return HomeChildFragment.getInstance(mDatas.get(position).getLabelId());
    }

    @Override
    protected MenuInfoBean getItemData(int position) {
        return mDatas.get(position);
    }

    @Override
    protected boolean dataEquals(MenuInfoBean data1, MenuInfoBean data2) {
        // data1 must be non-null; page matching rests entirely on MenuInfoBean.equals.
        return data1.equals(data2);
    }

    @Override
    public int getDataPosition(MenuInfoBean data) {
        // Returns -1 when no entry equals data.
        return mDatas.indexOf(data);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    public HomeChildFragment getCurrentFragmentItem() {
        return (HomeChildFragment) getCurrentPrimaryItem();
    }

    @Override
    public String getPageTitle(int position) {
        // Out-of-range positions get an empty title instead of an exception.
        if (position >= 0 && mDatas.size() > position)
            return mDatas.get(position).getDdName();
        else
            return "";
    }

    /**
     * 设置新的数据
     */
    public void setNewData(List<MenuInfoBean> newData) {
        // The held list is cleared before copying, so newData must be a different list object, or
        // the adapter ends up with no entries.
        mDatas.clear();
        mDatas.addAll(newData);
        notifyDataSetChanged();
    }

    public void addData(MenuInfoBean mData) {
        mDatas.add(mData);
        notifyDataSetChanged();
    }

    public void addData(int position, MenuInfoBean mData) {
        mDatas.add(position, mData);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void moveData(int from, int to) {
        if (from == to) {
            return;
        }
        // Swaps the two entries rather than shifting the ones between them: from 0 to 2 on A,B,C
        // gives C,B,A, and an index outside the list throws IndexOutOfBoundsException.
        Collections.swap(mDatas, from, to);
        notifyDataSetChanged();
        // Logs the new labelId order, each id followed by a comma.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mDatas.size(); i++) {
            stringBuffer.append(mDatas.get(i).getLabelId()).append(",");
        }
        Log.e("moveData", stringBuffer.toString());
    }


    public void moveDataToFirst(int position) {
        // Removes the entry and reinserts it at the head: position 2 on A,B,C gives C,A,B.
        MenuInfoBean homeItem = mDatas.remove(position);
        mDatas.add(0, homeItem);
        notifyDataSetChanged();
    }


    public void updateByPosition(int position, MenuInfoBean data) {
        if (position >= 0 && mDatas.size() > position) {
            // No notifyDataSetChanged here; an existing page is refreshed in place through
            // updateData instead of being rebuilt.
            mDatas.set(position, data);
            HomeChildFragment fragment = getCachedFragmentByPosition(position);
            if (fragment != null)
                fragment.updateData(data);
        }
    }

    public void setUserVisibleHint(int position, boolean isVisibleToUser) {
        if (position >= 0 && mDatas.size() > position) {
            HomeChildFragment fragment = getCachedFragmentByPosition(position);
            if (fragment != null)
                fragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    public HomeChildFragment getCachedFragmentByPosition(int position) {
        return (HomeChildFragment) getFragmentByPosition(position);
    }
}
