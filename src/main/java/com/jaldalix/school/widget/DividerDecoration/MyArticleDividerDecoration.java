package com.jaldalix.school.widget.DividerDecoration;

import android.content.Context;

/**
 * Gap between the pictures of a two-picture grid in an article row.
 */
public class MyArticleDividerDecoration extends MyDividerDecoration {

    public MyArticleDividerDecoration(Context context) {
        // 5 dp between pictures, with no gap at the outer edges.
        super(context, 5, false);
    }
}
