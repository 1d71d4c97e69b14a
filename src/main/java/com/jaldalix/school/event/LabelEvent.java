/*
 * Event carrying a change flag and a list of menu items.
 */
package com.jaldalix.school.event;

import com.jaldalix.school.bean.MenuInfoBean;

import java.util.List;

public class LabelEvent {
    public boolean isChange;
    public List<MenuInfoBean> mItems;

    /**
     * Stores the caller's list itself, so later edits to that list show through.
     */
    public LabelEvent(boolean isChange, List<MenuInfoBean> mItems) {
        this.isChange = isChange;
        this.mItems = mItems;
    }
}
