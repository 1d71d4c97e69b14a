package com.jaldalix.school.bean;

/**
 * An icon entry of the boutique menu, opening the label labelId.
 */
public class IconList {
    /**
     * These fields are read-only. When a reply omits them, labelId is 0 and the strings are null.
     */
    private int labelId;
    private String title;
    private String imageUrl;

    public int getLabelId() { return labelId; }
    public String getTitle() { return title; }
    public String getImageUrl() { return imageUrl; }
}
