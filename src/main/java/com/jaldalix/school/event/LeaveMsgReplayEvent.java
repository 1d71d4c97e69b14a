/*
 * Event pairing a message id with its new reply count.
 */
package com.jaldalix.school.event;

public class LeaveMsgReplayEvent {
    public int count;
    public int id;
    public LeaveMsgReplayEvent(int id, int count) {
        this.id = id;
        this.count = count;
    }
}
