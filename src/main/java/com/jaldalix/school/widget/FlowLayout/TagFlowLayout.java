/*
 * setAdapter links the adapter back to this layout and builds the tags. changeAdapter drops all
 * child views and asks the adapter for each tag again, so every tag view is made new on each
 * rebuild. Each tag gets a click listener that reports its position.
 */
package com.jaldalix.school.widget.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jaldalix.school.utils.DpUtil;

/**
 * FlowLayout filled from a TagAdapter; a tap on a tag goes to the OnTagClickListener with its
 * position.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // This back link is how notifyDataChanged reaches changeAdapter.
        adapter.mLayout = this;
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            // A view inflated without a parent has no layout params; it gets a small margin.
            if (tagView.getLayoutParams() == null) {
                // Default params wrap the content; 5dp on every side puts 10dp between
                // neighbouring tags.
                MarginLayoutParams lp = generateDefaultLayoutParams();
                int margin = DpUtil.dp2px(5);
                lp.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(lp);
            }
            // Copy of the loop index for the click listener.
            final int position = i;
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setAdapter still gets
                    // the clicks.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }
}
