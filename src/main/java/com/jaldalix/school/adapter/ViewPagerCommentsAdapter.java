/*
 * Backs a pager with one page per string in its list through OpenPagerAdapter. Pages are keyed by
 * their strings, but each page is built only from its index. The fragment lookups cast what the
 * base class returns.
 */
package com.jaldalix.school.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaldalix.school.base.OpenPagerAdapter;
import com.jaldalix.school.ui.fragment.MineCommentsFragment;
import com.jaldalix.school.ui.fragment.QuestionColumnFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerCommentsAdapter extends OpenPagerAdapter<String> {

    private List<String> mDatas = new ArrayList<>();

    /**
     * The list is copied, and a null list gives an empty pager.
     */
    public ViewPagerCommentsAdapter(FragmentManager fm, List<String> datas) {
        super(fm);
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    @Override
    protected String getItemData(int position) {
        return mDatas.get(position);
    }

    @Override
    protected boolean dataEquals(String data1, String data2) {
        return data1.equals(data2);
    }

    @Override
    public int getDataPosition(String data) {
        return mDatas.indexOf(data);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Fragment getItem(int position) {
        MineCommentsFragment fragment = MineCommentsFragment.getInstance(position);
        return fragment;
    }

    public QuestionColumnFragment getCurrentFragmentItem() {
        return (QuestionColumnFragment) getCurrentPrimaryItem();
    }

    /**
     * 更新某个显示隐藏 状态
     *
     * @param position
     */
    public void setUserVisibleHint(int position, boolean visibleHint) {
        // An out-of-range position is ignored, as is a position with no cached fragment.
        if (position < 0 || mDatas.size() <= position) {
            return;
        }

        QuestionColumnFragment fragment = getCachedFragmentByPosition(position);
        if (fragment != null) {
            fragment.setUserVisibleHint(visibleHint);
        }

    }


    public QuestionColumnFragment getCachedFragmentByPosition(int position) {
        return (QuestionColumnFragment) getFragmentByPosition(position);
    }


}
