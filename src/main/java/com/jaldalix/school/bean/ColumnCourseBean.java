/*
 * Holds one card's data as plain fields read through getters. The constructor sets only type and
 * only isCollect can change afterward, so every other field keeps its Java default (0 or null)
 * unless it is filled reflectively, as by JSON parsing.
 */
package com.jaldalix.school.bean;

/**
 * A course, video or teacher card of the boutique pages. type picks the home section row (1 to 4)
 * for the placeholders built locally; btype "1" is an article, otherwise dataType "0" is a video.
 */
public class ColumnCourseBean {
    private int id;
    private int type;
    private int pageView;
    private int issuerId;
    private int totalPraise;
    private String title;
    private String btype;
    private String dataType;
    private String imageUrl;
    private String cover;
    private String duration;
    private String userImage;
    private String nickName;
    /**
     * nickname is a separate field from nickName, and each takes its value only from a key spelled
     * exactly the same, so one can stay null while the other is filled.
     */
    private String nickname;
    private String signature;
    private String fansCount;
    private String commentCount;
    private String isCollect;
    private String isAuth;
    private String authInfo;

    /**
     * Sets only type, leaving the strings null and the other ints 0; new ColumnCourseBean(3), for
     * example, is a bare placeholder for the third section row.
     */
    public ColumnCourseBean(int type) {
        this.type = type;
    }

    public int getId() { return id; }
    public int getType() { return type; }
    public int getPageView() { return pageView; }
    public int getIssuerId() { return issuerId; }
    public int getTotalPraise() { return totalPraise; }
    public String getTitle() { return title; }
    public String getBtype() { return btype; }
    public String getDataType() { return dataType; }
    public String getImageUrl() { return imageUrl; }
    public String getCover() { return cover; }
    public String getDuration() { return duration; }
    public String getUserImage() { return userImage; }
    public String getNickName() { return nickName; }
    public String getNickname() { return nickname; }
    public String getSignature() { return signature; }
    public String getFansCount() { return fansCount; }
    public String getCommentCount() { return commentCount; }
    public String getIsCollect() { return isCollect; }
    /**
     * Lets the collect state change on this object in place; the flag is a String, so it is
     * compared by its text with equals.
     */
    public void setIsCollect(String isCollect) { this.isCollect = isCollect; }
    public String getIsAuth() { return isAuth; }
    public String getAuthInfo() { return authInfo; }
}
