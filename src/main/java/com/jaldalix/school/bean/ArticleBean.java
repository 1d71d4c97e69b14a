/*
 * Holds one article row. The same type is reused for the articles of a series through seList, so a
 * row can hold further rows. Counts such as totalPraise, pageView and commentCount are kept as
 * text, and isAttention is the only field with a setter.
 */
package com.jaldalix.school.bean;

import java.util.List;

/**
 * An article row of the article lists, collections and works. imageUrl holds comma-separated image
 * urls; seList holds the articles of a series.
 */
public class ArticleBean {
    private int id;
    private int eid;
    private int dataType;
    private String issuerId;
    private String isAttention;
    private String imageUrl;
    private String userImage;
    private String lname;
    private String title;
    private String nickName;
    private String createTime;
    private String isAuth;
    private String authInfo;
    /**
     * The counts are text, not numbers; they can be shown as they are but must be parsed before
     * any arithmetic.
     */
    private String totalPraise;
    private String pageView;
    private String commentCount;
    /**
     * Same type as the outer row, so the nesting has no fixed depth.
     */
    private List<ArticleBean> seList;

    public int getId() { return id; }
    public int getEid() { return eid; }
    public int getDataType() { return dataType; }
    public String getIssuerId() { return issuerId; }
    public String getIsAttention() { return isAttention; }
    /**
     * Lets the follow flag change on a loaded row; every other field has a getter only.
     */
    public void setIsAttention(String isAttention) { this.isAttention = isAttention; }
    public String getImageUrl() { return imageUrl; }
    public String getUserImage() { return userImage; }
    public String getLname() { return lname; }
    public String getTitle() { return title; }
    public String getNickName() { return nickName; }
    public String getCreateTime() { return createTime; }
    public String getIsAuth() { return isAuth; }
    public String getAuthInfo() { return authInfo; }
    public String getTotalPraise() { return totalPraise; }
    public String getPageView() { return pageView; }
    public String getCommentCount() { return commentCount; }
    public List<ArticleBean> getSeList() { return seList; }
}
