/*
 * Callback for a click on a child view inside an item, with its position.
 */
package com.jaldalix.school.adapter.listener;

import android.view.View;

@SuppressWarnings({"unused"})
public interface OnItemChildClickListener {
    void onItemChildClick(View view, int position);
}
