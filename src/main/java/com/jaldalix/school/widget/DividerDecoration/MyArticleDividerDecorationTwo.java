package com.jaldalix.school.widget.DividerDecoration;

import android.content.Context;

/**
 * Gap between the pictures of a three-picture grid in an article row.
 */
public class MyArticleDividerDecorationTwo extends MyDividerDecoration {

    public MyArticleDividerDecorationTwo(Context context) {
        // The same 5 dp inner-only gap; the column count comes from the grid.
        super(context, 5, false);
    }
}
