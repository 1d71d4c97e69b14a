/*
 * Event carrying a list position with its updated view and praise counts.
 */
package com.jaldalix.school.event;

public class AskHimBrowerEvent {
    public int brower;
    public int totalPraise;
    public int position;

    /**
     * Leaves totalPraise at 0, so receivers cannot tell it apart from a real zero.
     */
    public AskHimBrowerEvent(int position, int brower) {
        this.position = position;
        this.brower = brower;
    }

    public AskHimBrowerEvent(int position, int brower, int totalPraise) {
        this.position = position;
        this.brower = brower;
        this.totalPraise = totalPraise;
    }
}
