/*
 * Turns each hot-search entry into a gray tag TextView for a FlowLayout, using the same item
 * layout as HisTagAdapter.
 */
package com.jaldalix.school.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaldalix.school.R;
import com.jaldalix.school.bean.SearchHotBean;
import com.jaldalix.school.widget.FlowLayout.FlowLayout;
import com.jaldalix.school.widget.FlowLayout.TagAdapter;

import java.util.List;

public class HotTagAdapter extends TagAdapter<SearchHotBean> {
    public HotTagAdapter(List<SearchHotBean> data) {
        super(data);
    }

    @Override
    public View getView(FlowLayout parent, int position, SearchHotBean s) {
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow_gray_item, null, false);
        // Only the title is shown, and each call inflates a new view.
        tv.setText(s.getTitle());
        return tv;
    }
}
