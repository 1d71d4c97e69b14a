/*
 * Event carrying the text of a message that is to be sent.
 */
package com.jaldalix.school.event;

public class SendLeaveMsgEvent {
    public String content;
    public SendLeaveMsgEvent(String content) {
        this.content = content;
    }
}
