/*
 * Event carrying an item id and its attention state as text.
 */
package com.jaldalix.school.event;

public class RefreshAttendEvent {
    public String isAttention;
    public int id;

    public RefreshAttendEvent(int id, String isAttention) {
        this.id = id;
        this.isAttention = isAttention;
    }
}
