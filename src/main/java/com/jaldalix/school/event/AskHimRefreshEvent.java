/*
 * Event carrying one flag that tells listeners whether to refresh.
 */
package com.jaldalix.school.event;

public class AskHimRefreshEvent {
    public boolean refresh;

    public AskHimRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
