/*
 * Event carrying a video id and its praise state as text.
 */
package com.jaldalix.school.event;

public class RefreshVideoLikeEvent {
    public String IsPrais;
    public int id;
    public RefreshVideoLikeEvent(int id,String IsPrais) {
        this.id = id;
        this.IsPrais = IsPrais;
    }
}
