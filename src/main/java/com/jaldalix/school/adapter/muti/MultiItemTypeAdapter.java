/*
 * Binds a list of rows to a RecyclerView, with each row's layout and binding chosen from a list of
 * delegates. getItemViewType returns the index of the first delegate that accepts the row,
 * onCreateViewHolder inflates that delegate's layout, and onBindViewHolder hands the row to the
 * same delegate's convert. Row clicks, long clicks and child clicks all go to one
 * OnItemClickListener, which is read when the event fires, so it can be set after holders exist.
 * Full-span types are read only when the adapter is attached, so setFullSpan must come before
 * that.
 */
package com.jaldalix.school.adapter.muti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * RecyclerView adapter over mDatas (the caller's list itself, not a copy). Each row goes to the
 * first added ItemViewDelegate whose isForViewType accepts it.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    /**
     * Order matters: a row that two delegates accept always goes to the earlier one, and the index
     * in this list is the view type that RecyclerView reports back.
     */
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();
    /**
     * Holds the delegates' own getItemType values, not adapter view types (list indexes); the span
     * lookup maps one to the other.
     */
    private final Set<Integer> mFullSpanTypes = new HashSet<>();
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    /**
     * Rows of this delegate item type span the whole row of a GridLayoutManager.
     */
    public void setFullSpan(int itemType) {
        mFullSpanTypes.add(itemType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the rows; null empties the list.
     */
    public void refresh(List<T> list) {
        // Clears first and then appends through loadMore, so both steps end in a single
        // notifyDataSetChanged.
        mDatas.clear();
        loadMore(list);
    }

    public void loadMore(List<T> list) {
        if (list != null) {
            mDatas.addAll(list);
        }
        // Runs even when list is null, so refresh(null) still redraws the now-empty list.
        notifyDataSetChanged();
    }

    public void addData(int position, T item) {
        // Redraws every row rather than one position, so each visible row is bound again and gets
        // its new holder.position.
        mDatas.add(position, item);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        removeData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with delegates [A accepts dataType != 9, B accepts dataType == 9], a row of
        // dataType 9 is rejected by A and gets view type 1.
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(mDatas.get(position), position)) {
                return i;
            }
        }
        // A row that no delegate accepts fails here during layout instead of being skipped.
        throw new IllegalArgumentException("No ItemViewDelegate for position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the delegate index from getItemViewType, so the layout comes from the same
        // delegate that later binds the row.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mDelegates.get(viewType).getItemViewLayoutId(), parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        // Both the listener and the position are read at click time through getAdapterPosition, so
        // they stay current after the holder is recycled or rows move.
        itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        // The long click is consumed only when a listener exists and returns true.
        itemView.setOnLongClickListener(v -> mOnItemClickListener != null
                && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.position = position;
        // A new lambda on each bind, which delegates attach to child views; it stays null without
        // a listener, which is why they check it before calling.
        holder.listener = mOnItemClickListener == null ? null
                : v -> mOnItemClickListener.onItemChildClick(v, holder, holder.getAdapterPosition());
        // Uses the holder's view type instead of asking the delegates again, so binding always
        // matches the layout that was inflated.
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Checked only here, on attach; types added later by setFullSpan, or a grid layout manager
        // set afterwards, get no span lookup.
        if (!mFullSpanTypes.isEmpty() && manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: on a 2-column grid, a row whose delegate's getItemType is in
                    // mFullSpanTypes gets span 2, and every other row gets 1.
                    boolean full = mFullSpanTypes.contains(mDelegates.get(getItemViewType(position)).getItemType());
                    return full ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewHolder holder, int position);

        void onItemChildClick(View view, ViewHolder holder, int position);

        boolean onItemLongClick(View view, ViewHolder holder, int position);
    }
}
