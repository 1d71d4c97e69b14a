/*
 * Event with one flag asking listeners to refresh reward data.
 */
package com.jaldalix.school.event;

public class RefreshVideoRewardEvent {
    public boolean isRefresh;

    public RefreshVideoRewardEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
