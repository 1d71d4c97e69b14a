/*
 * Backs a drag-to-reorder grid of MenuInfoBean labels. Items named one of three fixed names get a
 * holder that cannot be dragged. Every other item gets a holder whose long press starts a drag
 * through the ItemTouchHelper given to setCallback. onItemMove reorders the list one step at a
 * time as the drag goes on. When the drag ends, the holder hands the reordered list to the
 * MoveListener.
 */
package com.jaldalix.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalix.school.R;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.help.OnDragVHListener;
import com.jaldalix.school.help.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {
    private final int ItemViewTypeOne = 1;
    private final int ItemViewTypeTwo = 2;
    /**
     * Starts empty and is replaced by the constructor's list when that is non-null, so the adapter
     * reorders the caller's own list object.
     */
    public List<MenuInfoBean> mItems = new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * While this is null, a long press on a movable item does nothing, so setCallback must be
     * called before dragging can work.
     */
    ItemTouchHelper mCallback;

    public void setCallback(ItemTouchHelper callback) {
        mCallback = callback;
    }

    public DragAdapter(Context context, List<MenuInfoBean> items) {
        mInflater = LayoutInflater.from(context);
        if (items != null) {
            mItems = items;
        }
    }



    private MoveListener listener;

    public void setMoveListener(MoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The three names listed here get view type 2. A null name falls through to type 1, and
        // onBindViewHolder then draws it at the 14sp size.
        if ((mItems.get(position).getDdName() != null && mItems.get(position).getDdName().equals("关注"))
                || (mItems.get(position).getDdName() != null && mItems.get(position).getDdName().equals("推荐"))
                || (mItems.get(position).getDdName() != null && mItems.get(position).getDdName().equals("热点"))) {
            return 2;
        }

        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both holder classes inflate the same layout; only their binding differs. Type 2 is what
        // getItemViewType returns for the three fixed names.
        if (viewType == ItemViewTypeTwo) {
            return new DragViewHolderTwo(mInflater.inflate(R.layout.item_drag, parent, false));
        }

        return new DragViewHolder(mInflater.inflate(R.layout.item_drag, parent, false));

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DragViewHolder) {
            final DragViewHolder dragViewHolder = (DragViewHolder) holder;
            // Names longer than five characters get 12sp, and shorter or null names get 14sp. For
            // example, six characters give 12 and five give 14.
            if(mItems.get(position).getDdName() != null && mItems.get(position).getDdName().length()>5){
                dragViewHolder.tv.setTextSize(12);
            }else{
                dragViewHolder.tv.setTextSize(14);
            }
            (dragViewHolder).tv.setText(mItems.get(position).getDdName());
            (dragViewHolder).tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mCallback != null) {
                        mCallback.startDrag(dragViewHolder);
                    }
                    return false;
                }
            });
        }

        // Fixed items are disabled and get no long-press listener. Their name is never null here,
        // because getItemViewType returns 2 only for a non-null match.
        if (holder instanceof DragViewHolderTwo) {
            DragViewHolderTwo two = (DragViewHolderTwo) holder;
            two.tv.setEnabled(false);
            if(mItems.get(position).getDdName().length()>5){
                two.tv.setTextSize(12);
            }else{
                two.tv.setTextSize(14);
            }
            two.tv.setText(mItems.get(position).getDdName());
        }

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Log.e("DragAdapter", "fromPosition=" + fromPosition + "    toPosition=" + toPosition);
        // Adjacent swaps shift the items in between by one. For example, from 1 to 4 swaps (1,2),
        // (2,3) and (3,4): the item at 1 ends at 4, and the items at 2 to 4 move to 1 to 3, which
        // matches notifyItemMoved(1, 4).
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mItems, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mItems, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    class DragViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
        TextView tv;

        public DragViewHolder(View itemView) {
            super(itemView);
            tv = ((TextView) itemView.findViewById(R.id.tv));
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
            Log.e("HomeFragment", "onItemSelected=");
        }

        /**
         * Clears the highlight set in onItemSelected (0 is transparent) and reports the list in
         * its order after every move of this drag.
         */
        @Override
        public void onItemFinish() {
            itemView.setBackgroundColor(0);
            Log.e("HomeFragment", "onItemFinish=");
            if (listener != null) {
                listener.onItemMove(mItems);
            }
        }
    }


    /**
     * Receives the adapter's own list object in its new order.
     */
    public interface MoveListener {
        void onItemMove(List<MenuInfoBean> data);
    }

    class DragViewHolderTwo extends RecyclerView.ViewHolder {

        TextView tv;

        public DragViewHolderTwo(View itemView) {
            super(itemView);
            tv = ((TextView) itemView.findViewById(R.id.tv));
        }
    }
}
