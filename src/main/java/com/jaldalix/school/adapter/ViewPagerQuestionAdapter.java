/*
 * Supplies ViewPager pages from its own copy of a MenuInfoBean list: the entry named 关注 becomes an
 * AttendFragment and every other entry a QuestionColumnFragment built from its labelId. Structural
 * changes edit the list and call notifyDataSetChanged so the pager rebuilds its pages, while the
 * OpenPagerAdapter base uses getItemData, dataEquals and getDataPosition to match existing pages
 * to entries.
 */
package com.jaldalix.school.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaldalix.school.base.OpenPagerAdapter;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpLazyFragment;
import com.jaldalix.school.ui.fragment.AttendFragment;
import com.jaldalix.school.ui.fragment.QuestionColumnFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewPagerQuestionAdapter extends OpenPagerAdapter<MenuInfoBean> {
    private List<MenuInfoBean> mDatas = new ArrayList<>();

    public ViewPagerQuestionAdapter(FragmentManager mFragmentManager, List<MenuInfoBean> mData) {
        super(mFragmentManager);
        // Copies the entries, so the caller's list is not shared; null gives no pages.
        mDatas.clear();
        if (mData != null)
            mDatas.addAll(mData);
    }

    @Override
    public Fragment getItem(int position) {
        // Exact name match; a null ddName throws NullPointerException here.
        if (mDatas.get(position).getDdName().equals("关注"))
            return AttendFragment.getInstance();
        else
            return QuestionColumnFragment.getInstance(mDatas.get(position).getLabelId());
    }

    @Override
    protected MenuInfoBean getItemData(int position) {
        return mDatas.get(position);
    }

    @Override
    protected boolean dataEquals(MenuInfoBean data1, MenuInfoBean data2) {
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

    public QuestionColumnFragment getCurrentFragmentItem() {
        return (QuestionColumnFragment) getCurrentPrimaryItem();
    }

    /**
     * 设置新的数据
     */
    public void setNewData(List<MenuInfoBean> newData) {
        mDatas.clear();
        // A null newData throws after the list has already been cleared.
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
        // Swaps instead of shifting: from 0 to 2 on A,B,C gives C,B,A.
        Collections.swap(mDatas, from, to);
        notifyDataSetChanged();
    }


    public void moveDataToFirst(int position) {
        // Moves one entry to the head: position 2 on A,B,C gives C,A,B.
        MenuInfoBean homeItem = mDatas.remove(position);
        mDatas.add(0, homeItem);
        notifyDataSetChanged();
    }


    public void updateByPosition(int position, MenuInfoBean data) {
        if (position >= 0 && mDatas.size() > position) {
            // Only the stored entry changes; no page is notified or rebuilt, so a fragment already
            // shown keeps its old data until it is recreated.
            mDatas.set(position, data);
        }
    }

    public void setUserVisibleHint(int position, boolean isVisibleToUser) {
        if (position >= 0 && mDatas.size() > position) {
            BaseMvpLazyFragment fragment = getCachedFragmentByPosition(position);
            // Does nothing when no fragment is returned for the position.
            if (fragment != null)
                fragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    public BaseMvpLazyFragment getCachedFragmentByPosition(int position) {
        return (BaseMvpLazyFragment) getFragmentByPosition(position);
    }
}
