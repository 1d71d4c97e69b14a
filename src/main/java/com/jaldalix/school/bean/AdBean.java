package com.jaldalix.school.bean;

/**
 * One splash advertisement of queryAdvertisingPutInList; the splash screen shows its image.
 */
public class AdBean {
    /**
     * The one field the splash needs; Gson drops the other fields of each entry.
     */
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
