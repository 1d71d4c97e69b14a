package com.jaldalix.school.widget.DividerDecoration;

import android.content.Context;

/**
 * Gaps around the cards of the two-column recommended-user grid.
 */
public class MyAttendUserDecoration extends MyDividerDecoration {

    public MyAttendUserDecoration(Context context) {
        // 10 dp between cards and around the outer edges.
        super(context, 10, true);
    }
}
