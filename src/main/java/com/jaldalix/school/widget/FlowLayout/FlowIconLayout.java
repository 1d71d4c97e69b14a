package com.jaldalix.school.widget.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Flow of avatar icons. It lays out and fills its tags like TagFlowLayout; it is its own type so
 * that TagIconAdapter gets it as the parent.
 */
public class FlowIconLayout extends TagFlowLayout {

    /**
     * Everything except the type comes from TagFlowLayout.
     */
    public FlowIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
