/*
 * Holds one like notice as read-only fields except dataStatus, whose setter lets a notice be
 * marked read in place, for instance by setting it to "1" once it is opened.
 */
package com.jaldalix.school.bean;

/**
 * A like given or received; dataKey is the kind of item, cpid or aid its id. dataStatus "1" means
 * read.
 */
public class MineLikeBean {
    private int id;
    private int dataKey;
    private int cpid;
    private int aid;
    private String title;
    private String content;
    private String imageUrl;
    private String nickName;
    private String userImage;
    private String createTime;
    private String dataStatus;

    public int getId() { return id; }
    public int getDataKey() { return dataKey; }
    /**
     * Both ids are ints, so an id missing from the source reads as 0 rather than null; check
     * dataKey before trusting either.
     */
    public int getCpid() { return cpid; }
    public int getAid() { return aid; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getImageUrl() { return imageUrl; }
    public String getNickName() { return nickName; }
    public String getUserImage() { return userImage; }
    public String getCreateTime() { return createTime; }
    public String getDataStatus() { return dataStatus; }
    public void setDataStatus(String dataStatus) { this.dataStatus = dataStatus; }
}
