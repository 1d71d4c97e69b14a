/*
 * Measuring and layout both walk the children through flow() with the same width. Measuring only
 * sums the line heights, and layout also places each child, so both passes break lines at the same
 * children. The layout-params overrides make every child carry MarginLayoutParams, which flow()
 * casts to. setMaxLine asks for a new layout, so a changed limit shows at once.
 */
package com.jaldalix.school.widget.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new line when one does not fit. Lines past
 * setMaxLine are not shown.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Counts lines from 1; the default leaves every line shown.
     */
    private int maxLine = Integer.MAX_VALUE;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with their margins, through the measureChild override, before
        // flow() reads their widths.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width comes whole from the spec; the height is what flow() sums, limited by
        // resolveSize to the spec's size for AT_MOST and EXACTLY.
        setMeasuredDimension(width, resolveSize(flow(width, false), heightMeasureSpec));
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Zero used space: each child may take the full parent width less the parent padding and
        // its own margins.
        measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    /**
     * Walks the children line by line and, when layout is true, places them. Returns the height
     * taken.
     */
    private int flow(int width, boolean layout) {
        int left = getPaddingLeft();
        int right = width - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // A child wraps when its width with margins runs past the right edge. A child at the
            // start of a line never wraps, so one wider than the line gets a line to itself
            // instead of an empty line. Example: right 300, x 250, w 80 gives 330 > 300, so a new
            // line starts.
            if (x + w > right && x > left) {
                line++;
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            if (line > maxLine) {
                if (layout) {
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            if (layout) {
                int cl = x + lp.leftMargin;
                int ct = y + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            }
            x += w;
            // A line is as tall as its tallest child with its vertical margins.
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        // y is the top of the last line, so that line's height is added. With no visible children
        // the result is the top and bottom padding.
        return y + lineHeight + getPaddingBottom();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Params inflated from XML read the layout_margin attributes.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected MarginLayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params that are not MarginLayoutParams fail this check, so addView converts them through
        // generateLayoutParams(p) and the cast in flow() holds.
        return p instanceof MarginLayoutParams;
    }
}
