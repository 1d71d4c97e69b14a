/*
 * Turns each history string into a gray tag TextView for a FlowLayout.
 */
package com.jaldalix.school.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaldalix.school.R;
import com.jaldalix.school.widget.FlowLayout.FlowLayout;
import com.jaldalix.school.widget.FlowLayout.TagAdapter;

import java.util.List;

public class HisTagAdapter extends TagAdapter<String> {
    public HisTagAdapter(List<String> data) {
        super(data);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // Each call inflates a new view with no parent passed, and shows the string as it is.
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow_gray_item, null, false);
        tv.setText(s);
        return tv;
    }
}
