package com.jaldalix.school.bean;

/**
 * A hot search word.
 */
public class SearchHotBean {
    /**
     * title is null if the reply omits it. No other data is kept.
     */
    private String title;

    public String getTitle() { return title; }
}
