/*
 * Event holding the outcome as text rather than as a boolean.
 */
package com.jaldalix.school.event;

/**
 * 是否好评或差评的标识
 */
public class JudgeEvent {
    public String success;

    public JudgeEvent(String success) {
        this.success = success;
    }
}
