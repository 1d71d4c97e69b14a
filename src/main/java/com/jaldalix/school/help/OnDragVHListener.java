package com.jaldalix.school.help;

/**
 * Implemented by a draggable ViewHolder: told when its drag starts and ends. Holders that don't
 * implement it can't be dragged.
 */
public interface OnDragVHListener {
    /**
     * Called when the holder is picked up; onItemFinish is called when it is released.
     */
    void onItemSelected();

    void onItemFinish();
}
