/*
 * Callback receiving the position of a clicked list item.
 */
package com.jaldalix.school.adapter.listener;

@SuppressWarnings({"unused"})
public interface OnItemClickListener {
    void onItemClick(int postion);
}
