/*
 * Holds one article for the detail screen: identity and text, the author's profile, counters and
 * the current user's collect, praise and follow flags. Counters are ints and flags are Strings.
 * Each changeable flag has a setter alongside a counter setter (collect with collectCount, praise
 * with totalPraise, follow with userFollowers). The two halves of each pair are separate fields
 * that are updated together.
 */
package com.jaldalix.school.bean;

/**
 * An article with its author, counts and the current user's flags, as shown on the article detail
 * screen. dataType "9" is a web link (shareUrl).
 */
public class SchoolEssay {
    private int id;
    private int issuerId;
    private int commentCount;
    private int pageView;
    /**
     * isOriginal is an int flag, unlike the String flags below, so it is tested numerically rather
     * than by text.
     */
    private int isOriginal;
    private int totalGiveReward;
    private int collectCount;
    private int totalPraise;
    private int userFollowers;
    private String title;
    private String content;
    private String textType;
    private String dataType;
    private String imageUrl;
    private String shareUrl;
    private String lname;
    private String nickName;
    private String userImage;
    private String isAuth;
    private String authInfo;
    private String createTime;
    private String isCollect;
    private String isPraise;
    private String isAttention;

    public int getId() { return id; }
    public int getIssuerId() { return issuerId; }
    public int getCommentCount() { return commentCount; }
    public int getPageView() { return pageView; }
    public int getIsOriginal() { return isOriginal; }
    public int getTotalGiveReward() { return totalGiveReward; }
    public int getCollectCount() { return collectCount; }
    /**
     * For example, collecting an article with collectCount 10 means calling setIsCollect and
     * setCollectCount(11); undoing it sets the count back to 10.
     */
    public void setCollectCount(int collectCount) { this.collectCount = collectCount; }
    public int getTotalPraise() { return totalPraise; }
    public void setTotalPraise(int totalPraise) { this.totalPraise = totalPraise; }
    public int getUserFollowers() { return userFollowers; }
    /**
     * Changed by one together with setIsAttention, since no code here derives either value from
     * the other.
     */
    public void setUserFollowers(int userFollowers) { this.userFollowers = userFollowers; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getTextType() { return textType; }
    public String getDataType() { return dataType; }
    public String getImageUrl() { return imageUrl; }
    public String getShareUrl() { return shareUrl; }
    public String getLname() { return lname; }
    public String getNickName() { return nickName; }
    public String getUserImage() { return userImage; }
    public String getIsAuth() { return isAuth; }
    public String getAuthInfo() { return authInfo; }
    public String getCreateTime() { return createTime; }
    public String getIsCollect() { return isCollect; }
    public void setIsCollect(String isCollect) { this.isCollect = isCollect; }
    public String getIsPraise() { return isPraise; }
    public void setIsPraise(String isPraise) { this.isPraise = isPraise; }
    public String getIsAttention() { return isAttention; }
    public void setIsAttention(String isAttention) { this.isAttention = isAttention; }
}
