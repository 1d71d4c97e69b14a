package com.jaldalix.school.widget.DividerDecoration;

import android.content.Context;

/**
 * Gaps around the course cards of the boutique grid. The header rows up to setPosition are left
 * as they are.
 */
public class MyBouDividerDecoration extends MyDividerDecoration {

    public MyBouDividerDecoration(Context context) {
        // 10 dp around the course cards, outer edges included.
        super(context, 10, true);
    }

    /**
     * Takes effect on the next layout; offsets already computed are not redone here.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
