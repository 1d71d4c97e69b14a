package com.jaldalix.school.bean;

/**
 * A boutique slideshow entry: a picture or video (fileUrl) opening a label, or a web link
 * (dataType 9).
 */
public class SlideshowBean {
    private int id;
    /**
     * dataType is an int, so test 9 with ==. Both fileUrl and shareUrl are kept for every entry.
     */
    private int dataType;
    private String fileUrl;
    private String fileName;
    private String shareUrl;

    public int getId() { return id; }
    public int getDataType() { return dataType; }
    public String getFileUrl() { return fileUrl; }
    public String getFileName() { return fileName; }
    public String getShareUrl() { return shareUrl; }
}
