package com.jaldalix.school.bean;

/**
 * A footprint or visit: module names the kind of item and detailId its id.
 */
public class TrackBean {
    private int detailId;
    private int issuerId;
    /**
     * uid is text while detailId and issuerId are ints. Which item detailId points to depends on
     * module.
     */
    private String uid;
    private String module;
    private String title;
    private String remark;
    private String imageUrl;
    private String createTime;

    public int getDetailId() { return detailId; }
    public int getIssuerId() { return issuerId; }
    public String getUid() { return uid; }
    public String getModule() { return module; }
    public String getTitle() { return title; }
    public String getRemark() { return remark; }
    public String getImageUrl() { return imageUrl; }
    public String getCreateTime() { return createTime; }
}
