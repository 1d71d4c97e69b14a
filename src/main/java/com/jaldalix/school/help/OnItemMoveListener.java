package com.jaldalix.school.help;

/**
 * Implemented by a drag-sortable adapter: move the item at fromPosition to toPosition.
 */
public interface OnItemMoveListener {
    /**
     * Positions are adapter positions, and this is called once for each step of a single drag.
     */
    void onItemMove(int fromPosition, int toPosition);
}
