/*
 * Backs a pager of article pages through OpenPagerAdapter, one per MenuInfoBean, with its own copy
 * of the menu list. getItem builds a fresh ArticleChildFragment from the entry's label id. The
 * list-editing methods change that copy and then call notifyDataSetChanged. Updates and visibility
 * changes reach only fragments the base class still caches.
 */
package com.jaldalix.school.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaldalix.school.base.OpenPagerAdapter;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.ui.fragment.ArticleChildFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewPagerArticleAdapter extends OpenPagerAdapter<MenuInfoBean> {

    private List<MenuInfoBean> mDatas = new ArrayList<>();

    /**
     * A null list leaves the pager empty.
     */
    public ViewPagerArticleAdapter(FragmentManager fm, List<MenuInfoBean> datas) {
        super(fm);
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    @Override
    protected MenuInfoBean getItemData(int position) {
        return mDatas.get(position);
    }

    /**
     * Both this and getDataPosition rely on MenuInfoBean.equals, so they agree on which entry
     * matches. indexOf returns -1 when the entry is missing.
     */
    @Override
    protected boolean dataEquals(MenuInfoBean data1, MenuInfoBean data2) {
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

    @Override
    public Fragment getItem(int position) {
        ArticleChildFragment fragment = ArticleChildFragment.getInstance(mDatas.get(position).getLabelId());
        return fragment;
    }

    public ArticleChildFragment getCurrentFragmentItem() {
        return (ArticleChildFragment) getCurrentPrimaryItem();
    }

    /**
     * Unlike the constructor, this method does not accept a null list.
     */
    public void setNewData(List<MenuInfoBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(MenuInfoBean data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }

    public void addData(int position, MenuInfoBean data) {
        mDatas.add(position, data);
        notifyDataSetChanged();
    }


    public void remove(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Swaps the two entries rather than shifting the ones between them. For example, moving 0 to 2
     * turns [A, B, C] into [C, B, A].
     */
    public void moveData(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) return;
        Collections.swap(mDatas, fromPosition, toPosition);
        notifyDataSetChanged();
    }


    /**
     * Shifts the entries before position down by one. For example, position 2 turns [A, B, C] into
     * [C, A, B].
     */
    public void moveDataToFirst(int position) {
        MenuInfoBean target = mDatas.remove(position);
        mDatas.add(0, target);
        notifyDataSetChanged();
    }

    /**
     * 更新某个Fragment 同时更新mDatas
     *
     * @param position
     * @param data
     */
    public void updateByPosition(int position, MenuInfoBean data) {
        // An out-of-range position is ignored. The list entry is replaced even when no cached
        // fragment exists.
        if (position < 0 || mDatas.size() <= position) {
            return;
        }
        mDatas.set(position, data);

        ArticleChildFragment fragment = getCachedFragmentByPosition(position);
        if (fragment != null) {
            fragment.updateData(data);
        }


    }

    /**
     * 更新某个显示隐藏 状态
     *
     * @param position
     */
    public void setUserVisibleHint(int position, boolean visibleHint) {
        // An out-of-range position is ignored, and if no fragment for the position is cached,
        // nothing changes.
        if (position < 0 || mDatas.size() <= position) {
            return;
        }

        ArticleChildFragment fragment = getCachedFragmentByPosition(position);
        if (fragment != null) {
            fragment.setUserVisibleHint(visibleHint);
        }

    }


    public ArticleChildFragment getCachedFragmentByPosition(int position) {
        return (ArticleChildFragment) getFragmentByPosition(position);
    }


}
