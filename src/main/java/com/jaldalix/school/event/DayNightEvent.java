/*
 * Event telling listeners whether night mode is now on.
 */
package com.jaldalix.school.event;

public class DayNightEvent {
    public boolean isNight;
    public DayNightEvent(boolean isNight) {
        this.isNight = isNight;
    }
}
