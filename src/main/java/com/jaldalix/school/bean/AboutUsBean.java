package com.jaldalix.school.bean;

/**
 * One entry of the system agreement list (user agreement, privacy policy); the login screen shows
 * its title and opens its HTML content.
 */
public class AboutUsBean {
    private String title;
    /**
     * HTML markup, not a URL.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
