/*
 * Supplies ViewPager pages from its own copy of a MenuInfoBean list, building a
 * MineOtherVisiChildFragment per entry from its labelId and a flag derived from its ddName.
 * Structural edits change the list and call notifyDataSetChanged so the pager rebuilds, and
 * updateByPosition and setUserVisibleHint forward to whatever fragment the OpenPagerAdapter base
 * returns for that position.
 */
package com.jaldalix.school.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaldalix.school.base.OpenPagerAdapter;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.ui.fragment.MineOtherVisiChildFragment;
import com.jaldalix.school.ui.fragment.QuestionColumnFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewPagerVisiAdapter extends OpenPagerAdapter<MenuInfoBean> {
    private List<MenuInfoBean> mDatas = new ArrayList<>();

    public ViewPagerVisiAdapter(FragmentManager mFragmentManager, List<MenuInfoBean> mData) {
        super(mFragmentManager);
        // Copies the entries rather than keeping the caller's list; null gives no pages.
        mDatas.clear();
        if (mData != null)
            mDatas.addAll(mData);
    }

    @Override
    public Fragment getItem(int position) {
        // The flag is "1" when ddName contains 今日访客 and "0" otherwise, so a name such as 今日访客(3)
        // passes "1".
        return MineOtherVisiChildFragment.getInstance(mDatas.get(position).getLabelId(), mDatas.get(position).getDdName().contains("今日访客") ? "1" : "0");
    }

    @Override
    protected MenuInfoBean getItemData(int position) {
        return mDatas.get(position);
    }

    @Override
    protected boolean dataEquals(MenuInfoBean data1, MenuInfoBean data2) {
        // data1 must be non-null; page matching relies on MenuInfoBean.equals.
        return data1.equals(data2);
    }

    @Override
    public int getDataPosition(MenuInfoBean data) {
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
        // Swaps the two entries: from 1 to 3 on A,B,C,D gives A,D,C,B.
        Collections.swap(mDatas, from, to);
        notifyDataSetChanged();
    }


    public void moveDataToFirst(int position) {
        // Position 1 on A,B,C gives B,A,C.
        MenuInfoBean homeItem = mDatas.remove(position);
        mDatas.add(0, homeItem);
        notifyDataSetChanged();
    }


    public void updateByPosition(int position, MenuInfoBean data) {
        if (position >= 0 && mDatas.size() > position) {
            // The page is refreshed through updateData rather than rebuilt, since
            // notifyDataSetChanged is not called.
            mDatas.set(position, data);
            QuestionColumnFragment fragment = getCachedFragmentByPosition(position);
            if (fragment != null)
                fragment.updateData(data);
        }
    }

    public void setUserVisibleHint(int position, boolean isVisibleToUser) {
        // Positions outside the list are ignored.
        if (position >= 0 && mDatas.size() > position) {
            QuestionColumnFragment fragment = getCachedFragmentByPosition(position);
            if (fragment != null)
                fragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    public QuestionColumnFragment getCachedFragmentByPosition(int position) {
        return (QuestionColumnFragment) getFragmentByPosition(position);
    }
}
