/*
 * Event carrying a video id and its collect state as text.
 */
package com.jaldalix.school.event;

public class RefreshVideoCollectEvent {
    public String isCollect;
    public int id;

    public RefreshVideoCollectEvent(int id, String isCollect) {
        this.id = id;
        this.isCollect = isCollect;
    }
}
