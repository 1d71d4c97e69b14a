/*
 * Holds one row's view for MultiItemTypeAdapter and gives delegates short setters that find child
 * views by id. getView keeps each lookup in mViews, so later binds of a recycled holder skip
 * findViewById. The adapter writes position and listener on every bind.
 */
package com.jaldalix.school.adapter.muti;

import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of MultiItemTypeAdapter; child views are looked up once and cached.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    /**
     * Forwards a child view's click to OnItemClickListener.onItemChildClick; null while the
     * adapter has no OnItemClickListener.
     */
    public View.OnClickListener listener;
    /**
     * The row's position at its last bind.
     */
    public int position;

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type decides, and a mismatch fails with
        // ClassCastException where the result is assigned.
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public void setText(@IdRes int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setHtmlText(@IdRes int viewId, String html) {
        ((TextView) getView(viewId)).setText(Html.fromHtml(html));
    }

    /**
     * Takes a resolved color int and passes it straight to setTextColor, not a resource id.
     */
    public void setTextColorRes(@IdRes int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    /**
     * setVisible hides with GONE, which frees the space; setInVisible hides with INVISIBLE, which
     * keeps it.
     */
    public void setVisible(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setInVisible(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSelected(@IdRes int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
    }

    public void setTag(@IdRes int viewId, Object tag) {
        getView(viewId).setTag(tag);
    }

    public void setOnClickListener(@IdRes int viewId, View.OnClickListener l) {
        getView(viewId).setOnClickListener(l);
    }
}
