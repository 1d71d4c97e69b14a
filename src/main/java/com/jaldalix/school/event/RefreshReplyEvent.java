/*
 * Event pairing an item id with its updated reply count.
 */
package com.jaldalix.school.event;

public class RefreshReplyEvent {
    public int id;
    public int ReplyCount;
    public RefreshReplyEvent(int id, int replyCount) {
        this.id = id;
        ReplyCount = replyCount;
    }
}
