/*
 * Heights are recorded after each layout pass and after each scroll. computeVerticalScrollOffset
 * adds the recorded heights of all rows above the first visible one to the part of that row hidden
 * above the top.
 */
package com.jaldalix.school.widget;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose vertical scroll offset is exact for rows of different heights: the
 * heights of rows laid out so far are remembered and summed.
 */
public class OffsetLinearLayoutManager extends LinearLayoutManager {
    /**
     * Keyed by adapter position; entries remain after their rows are recycled.
     */
    private final SparseIntArray heights = new SparseIntArray();

    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            heights.put(getPosition(child), child.getHeight());
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The scroll may lay out rows that just came in, so heights are recorded after it.
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            heights.put(getPosition(child), child.getHeight());
        }
        return scrolled;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        int first = findFirstVisibleItemPosition();
        View firstView = findViewByPosition(first);
        // An empty list, or one not laid out yet, gives an offset of 0.
        if (firstView == null) {
            return 0;
        }
        // The first visible row's top is 0 or less, so its negation is the part hidden above.
        // Example: rows 0 and 1 of heights 200 and 150, row 2 first with top -40: 40 + 200 + 150 =
        // 390.
        int offset = -getDecoratedTop(firstView);
        for (int i = 0; i < first; i++) {
            // A row never laid out has no entry, and get returns 0 for it, so it adds nothing.
            offset += heights.get(i);
        }
        return offset;
    }
}
