package com.jaldalix.school.widget.DividerDecoration;

import android.content.Context;

/**
 * Gap between the pictures of a three-picture grid in a question row.
 */
public class MyQuesDividerDecoration extends MyDividerDecoration {

    public MyQuesDividerDecoration(Context context) {
        super(context, 5, false);
    }
}
