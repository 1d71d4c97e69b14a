/*
 * Places one fragment per page in a ViewPager and remembers the data item each page was built
 * from. instantiateItem and destroyItem queue add and remove operations on one
 * FragmentTransaction, which finishUpdate commits in one step. getItemPosition compares the
 * remembered item with the current data to tell whether a page stayed, moved or vanished.
 * Subclasses supply the fragment, the data at a position, an equality test and a lookup from data
 * back to position.
 */
package com.jaldalix.school.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pager that keeps each page's data item, so that after notifyDataSetChanged a page
 * whose item moved keeps its fragment at the new position, and a page whose item is gone is
 * removed.
 */
public abstract class OpenPagerAdapter<T> extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    /**
     * One entry per live page; getItemPosition updates its position field, and
     * getFragmentByPosition reads it.
     */
    private final List<ItemInfo<T>> mItems = new ArrayList<>();
    /**
     * Started on demand by transaction() and set back to null after each commit.
     */
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;

    public OpenPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    protected abstract T getItemData(int position);

    protected abstract boolean dataEquals(T oldData, T newData);

    protected abstract int getDataPosition(T data);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        // New pages start hidden; setPrimaryItem later turns the current page's menu and
        // user-visible hint on.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        ItemInfo<T> info = new ItemInfo<>(fragment, getItemData(position), position);
        mItems.add(info);
        transaction().add(container.getId(), fragment);
        // The ItemInfo, not the fragment, is the page key that the ViewPager passes back to the
        // other methods.
        return info;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ItemInfo<?> info = (ItemInfo<?>) object;
        mItems.remove(info);
        transaction().remove(info.fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemPosition(Object object) {
        ItemInfo<T> info = (ItemInfo<T>) object;
        // Fast path: the item still sits at its old position. Otherwise the subclass looks it up.
        // Example: an item that was at position 2 and is now at 0 returns 0; one that
        // getDataPosition reports as negative returns POSITION_NONE, and the ViewPager then
        // destroys that page.
        if (info.position < getCount() && dataEquals(info.data, getItemData(info.position))) {
            return POSITION_UNCHANGED;
        }
        // The stored position is overwritten, so getFragmentByPosition finds the page at its new
        // place; a negative value stays stored until destroyItem drops the entry.
        info.position = getDataPosition(info.data);
        return info.position >= 0 ? info.position : POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = object == null ? null : ((ItemInfo<?>) object).fragment;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // The commit runs immediately instead of being posted, and state loss is allowed, so a
            // commit after the state has been saved does not throw.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches on the fragment's view, which is null until the fragment has created it.
        return ((ItemInfo<?>) object).fragment.getView() == view;
    }

    public Fragment getCurrentPrimaryItem() {
        return mCurrentPrimaryItem;
    }

    /**
     * The live fragment showing that position, or null when none is.
     */
    public Fragment getFragmentByPosition(int position) {
        for (ItemInfo<T> info : mItems) {
            if (info.position == position) {
                return info.fragment;
            }
        }
        return null;
    }

    private FragmentTransaction transaction() {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        return mCurTransaction;
    }

    private static class ItemInfo<D> {
        final Fragment fragment;
        final D data;
        int position;

        ItemInfo(Fragment fragment, D data, int position) {
            this.fragment = fragment;
            this.data = data;
            this.position = position;
        }
    }
}
