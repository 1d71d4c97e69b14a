package com.jaldalix.school.widget.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flow of avatar tags filled from a TagIconAdapter; its tag clicks report this layout as the
 * parent.
 */
public class TagFlowIconLayout extends FlowIconLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, TagFlowIconLayout parent);
    }

    public TagFlowIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads the parent's setter; both store the same field, so the later call replaces
     * the earlier listener.
     */
    public void setOnTagClickListener(final OnTagClickListener onTagClickListener) {
        // Wrapped so the caller gets this layout typed as TagFlowIconLayout.
        super.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return onTagClickListener.onTagClick(view, position, TagFlowIconLayout.this);
            }
        });
    }
}
