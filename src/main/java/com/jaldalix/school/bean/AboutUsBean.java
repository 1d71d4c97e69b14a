package com.jaldalix.school.bean;

/**
 * One entry of the system agreement list (user agreement, privacy policy); the login screen shows
 * its title.
 */
public class AboutUsBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
