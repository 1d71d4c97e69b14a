/*
 * Plugs into ItemTouchHelper to drive drag sorting. getMovementFlags decides which holders may
 * move and in which directions, and onMove forwards each step to the adapter. The selected and
 * clear callbacks tell the holder when its drag starts and ends. The adapter must implement
 * OnItemMoveListener, since onMove casts it.
 */
package com.jaldalix.school.help;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-sort for a RecyclerView whose adapter is an OnItemMoveListener. Only OnDragVHListener
 * holders can be dragged or be dropped on; grids drag in four directions, lists up and down. No
 * swipe.
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Zero flags means ItemTouchHelper never starts a drag on this holder.
        if (!(viewHolder instanceof OnDragVHListener)) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // The second argument holds the swipe flags; 0 turns swiping off.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Returning false keeps the dragged item in place while it hovers over a non-draggable
        // holder.
        if (!(target instanceof OnDragVHListener)) {
            return false;
        }
        ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // True tells ItemTouchHelper the move happened, after the adapter has been asked to move
        // the item.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Because swiping is off, any non-idle state here is a drag.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof OnDragVHListener) {
            ((OnDragVHListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Paired with onItemSelected, so the holder can undo whatever it changed when the drag
        // began.
        if (viewHolder instanceof OnDragVHListener) {
            ((OnDragVHListener) viewHolder).onItemFinish();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
