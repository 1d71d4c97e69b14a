package com.jaldalix.school.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaldalix.school.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Drives a paged list screen's refresh layout (R.id.refreshLayout) and its "no data"
 * (R.id.no_data_container) and "load failure" (R.id.load_failure) views from the page number
 * that was loaded. Page 1 is a refresh, later pages are load-more; layouts without the two state
 * views only get the refresh layout finished.
 */
public class DataListHelp {
    private SmartRefreshLayout refreshLayout;
    private FrameLayout emptyView;
    private View failureView;

    public void bind(Activity activity, View.OnClickListener retry) {
        // Searches the whole window, so the three views can sit anywhere in the activity's layout.
        bind(activity.getWindow().getDecorView(), retry);
    }

    /**
     * A click on the empty or the failure view runs retry.
     */
    public void bind(View root, View.OnClickListener retry) {
        refreshLayout = root.findViewById(R.id.refreshLayout);
        emptyView = root.findViewById(R.id.no_data_container);
        failureView = root.findViewById(R.id.load_failure);
        if (emptyView != null) {
            emptyView.setOnClickListener(retry);
        }
        if (failureView != null) {
            failureView.setOnClickListener(retry);
        }
    }

    /**
     * The empty view shows this icon above this text.
     */
    public void setEmpty(int iconRes, String text) {
        if (emptyView == null) {
            return;
        }
        TextView textView = new TextView(emptyView.getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        // The icon sits in the top drawable slot, above the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // Replaces the earlier content, so repeated calls don't stack texts.
        emptyView.removeAllViews();
        emptyView.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * A page arrived: page 1 without rows shows the empty view, a later page without rows ends
     * the list (no more data).
     */
    public void hide(int page, boolean hasData) {
        // bind must have run first, and the layout must contain R.id.refreshLayout. A failure view
        // left from an earlier error is hidden once any page arrives.
        setVisible(failureView, false);
        if (page == 1) {
            refreshLayout.finishRefresh();
            // A refresh that brings rows clears an earlier "no more data" state, so load-more
            // works again.
            refreshLayout.setNoMoreData(!hasData);
            setVisible(emptyView, !hasData);
        } else if (hasData) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    public void showError(int page) {
        showError(page, false);
    }

    /**
     * A load failed: the failure view replaces the list only when page 1 failed and nothing is
     * shown yet (hasContent false); otherwise the content stays and only the refresh or load-more
     * ends.
     */
    public void showError(int page, boolean hasContent) {
        // Both are ended whichever one was running, since the page alone doesn't say which it was.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (page == 1 && !hasContent) {
            setVisible(emptyView, false);
            setVisible(failureView, true);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
