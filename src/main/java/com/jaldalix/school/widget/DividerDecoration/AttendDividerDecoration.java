package com.jaldalix.school.widget.DividerDecoration;

import android.content.Context;

/**
 * Gap between the rows of the follow feed and the cells of the ask-him grid.
 */
public class AttendDividerDecoration extends MyDividerDecoration {

    public AttendDividerDecoration(Context context) {
        // 10 dp between rows and cells, with no gap at the outer edges.
        super(context, 10, false);
    }
}
