/*
 * Event carrying an item id, its praise state as text, and its total praise.
 */
package com.jaldalix.school.event;

public class RefreshLikeEvent {
    public String isPraise;
    public int totalPraise;
    public int id;

    public RefreshLikeEvent(int id, String isPraise, int totalPraise) {
        this.id = id;
        this.isPraise = isPraise;
        this.totalPraise = totalPraise;
    }
}
