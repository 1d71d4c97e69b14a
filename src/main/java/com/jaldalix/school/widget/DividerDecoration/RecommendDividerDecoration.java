package com.jaldalix.school.widget.DividerDecoration;

import android.content.Context;

/**
 * Gap between the cells of the two-column recommended-question grid.
 */
public class RecommendDividerDecoration extends MyDividerDecoration {

    public RecommendDividerDecoration(Context context) {
        super(context, 10, false);
    }
}
