/*
 * Holds the data list and a link to the layout, which TagFlowLayout.setAdapter sets.
 * notifyDataChanged goes through that link to changeAdapter, which builds every tag anew from
 * getCount, getItem and getView.
 */
package com.jaldalix.school.widget.FlowLayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout. notifyDataChanged rebuilds the tags from the list.
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public TagAdapter(T[] datas) {
        // Arrays.asList gives a fixed-size list backed by the array.
        this(Arrays.asList(datas));
    }

    public int getCount() {
        // A null list counts as no tags.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        // Before the adapter is given to a layout this does nothing.
        if (mLayout != null) {
            mLayout.changeAdapter();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
