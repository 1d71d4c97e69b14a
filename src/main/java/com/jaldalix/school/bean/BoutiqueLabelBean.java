/*
 * Holds one row of a boutique label list, either a video or an article, with counters stored as
 * ints, unlike the text counts of ArticleBean.
 */
package com.jaldalix.school.bean;

/**
 * A video or article of a boutique label list; dataType "0" is a video.
 */
public class BoutiqueLabelBean {
    private int id;
    private int pageView;
    private int commentCount;
    private int totalPraise;
    /**
     * A String, so callers must compare it with "0".equals(...) rather than as a number.
     */
    private String dataType;
    private String title;
    private String videoUrl;
    private String cover;
    private String duration;
    private String imageUrl;
    private String userImage;
    private String nickName;
    private String createTime;
    private String userFollowers;

    public int getId() { return id; }
    public int getPageView() { return pageView; }
    public int getCommentCount() { return commentCount; }
    public int getTotalPraise() { return totalPraise; }
    public String getDataType() { return dataType; }
    public String getTitle() { return title; }
    public String getVideoUrl() { return videoUrl; }
    public String getCover() { return cover; }
    public String getDuration() { return duration; }
    public String getImageUrl() { return imageUrl; }
    public String getUserImage() { return userImage; }
    public String getNickName() { return nickName; }
    public String getCreateTime() { return createTime; }
    public String getUserFollowers() { return userFollowers; }
}
