/*
 * Holds one search hit of any kind in a single shape. Fields that the source leaves out for a
 * given kind stay at 0 or null, so a reader checks dataType before using kind-specific values such
 * as videoUrl or answerCount. Only isAttention has a setter.
 */
package com.jaldalix.school.bean;

import java.util.List;

/**
 * A search hit; dataType tells the kind (1 article, 2 video, 3 question).
 */
public class SearchBean {
    private int id;
    /**
     * An int code here, while ColumnCourseBean and SchoolEssay keep dataType as a String, so it is
     * compared with == rather than equals.
     */
    private int dataType;
    private int issuerId;
    private int commentCount;
    private int answerCount;
    /**
     * pageView is text here, not an int as in QuestionBean, so sums or comparisons need parsing
     * first.
     */
    private String pageView;
    private String title;
    private String content;
    private String cover;
    private String videoUrl;
    private String duration;
    private String imageUrl;
    private String lname;
    private String nickName;
    private String userImage;
    private String createTime;
    private String isAttention;
    private List<CommentBean> commentList;

    public int getId() { return id; }
    public int getDataType() { return dataType; }
    public int getIssuerId() { return issuerId; }
    public int getCommentCount() { return commentCount; }
    public int getAnswerCount() { return answerCount; }
    public String getPageView() { return pageView; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCover() { return cover; }
    public String getVideoUrl() { return videoUrl; }
    public String getDuration() { return duration; }
    public String getImageUrl() { return imageUrl; }
    public String getLname() { return lname; }
    public String getNickName() { return nickName; }
    public String getUserImage() { return userImage; }
    public String getCreateTime() { return createTime; }
    public String getIsAttention() { return isAttention; }
    public void setIsAttention(String isAttention) { this.isAttention = isAttention; }
    public List<CommentBean> getCommentList() { return commentList; }
}
