package com.jaldalix.school.widget.DividerDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalix.school.utils.DpUtil;

/**
 * Equal gaps between the cells of a grid (a linear list counts as one column). With edge the
 * same gap also runs around the outside. The other decorations of this package are this one
 * with their own gap.
 */
public class MyDividerDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean edge;
    /**
     * Rows up to this adapter position get no gap.
     */
    protected int position = -1;

    public MyDividerDecoration(Context context) {
        this(context, 10, true);
    }

    protected MyDividerDecoration(Context context, int spaceDp, boolean edge) {
        this.space = DpUtil.dp2px(spaceDp);
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // index counts items after the header rows; with position -1 it equals the adapter
        // position. A detached view gives -1, so it is skipped too.
        int index = parent.getChildAdapterPosition(view) - position - 1;
        if (index < 0) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // The column comes from index % spanCount, which assumes every item takes one span.
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int column = index % spanCount;
        if (edge) {
            // Each column's left plus right equals space. With space 30 and 3 columns: 30/10,
            // 20/20, 10/30, so every inner gap is 30.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            // Only the first row gets a top gap; every row gets a bottom one.
            outRect.top = index < spanCount ? space : 0;
            outRect.bottom = space;
        } else {
            // Outer sides get 0. With space 30 and 3 columns: 0/20, 10/10, 20/0, so every inner
            // gap is 30.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            // Rows after the first get the gap above them; there is no bottom gap.
            outRect.top = index >= spanCount ? space : 0;
        }
    }
}
