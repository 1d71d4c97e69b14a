/*
 * One view type in a multi-type list: layout, type key, match test, binding.
 */
package com.jaldalix.school.adapter.muti;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();
    default int getItemType() { return 0; }
    boolean isForViewType(T item, int position);
    void convert(ViewHolder holder, T t, int position);
}
