/*
 * Event with one flag saying whether something changed.
 */
package com.jaldalix.school.event;

public class RefreshEvent {
    public boolean isChange;
    public RefreshEvent(boolean isChange) {
        this.isChange = isChange;
    }
}
