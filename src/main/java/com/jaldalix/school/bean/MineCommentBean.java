package com.jaldalix.school.bean;

/**
 * A comment on the current user's work; dataKey is the kind of item (1 article, 2 video, 3
 * question, 4 answer) with eid, vid or iid as its id. dataStatus "1" means read.
 */
public class MineCommentBean {
    private int id;
    /**
     * dataKey is an int while dataStatus is text. Compare the first with == and the second with
     * equals.
     */
    private int dataKey;
    private int eid;
    private int vid;
    private int iid;
    private String title;
    private String imageUrl;
    private String commentContent;
    private String discussantContent;
    private String createTime;
    private String dataStatus;

    public int getId() { return id; }
    public int getDataKey() { return dataKey; }
    public int getEid() { return eid; }
    public int getVid() { return vid; }
    public int getIid() { return iid; }
    public String getTitle() { return title; }
    public String getImageUrl() { return imageUrl; }
    public String getCommentContent() { return commentContent; }
    public String getDiscussantContent() { return discussantContent; }
    public String getCreateTime() { return createTime; }
    public String getDataStatus() { return dataStatus; }
    /**
     * dataStatus is the only mutable field, so marking a comment read is a local change to it
     * alone.
     */
    public void setDataStatus(String dataStatus) { this.dataStatus = dataStatus; }
}
