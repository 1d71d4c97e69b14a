/*
 * Holds the full reply for one video's detail view and, unlike VideoBean, is not Parcelable.
 * Several names match VideoBean's but with other types: pageView is text here and an int there,
 * and totalGiveReward is an int here and text there, so values cannot be copied across without
 * conversion. The setters cover the counts and flags that change locally. The two video lists
 * reuse VideoBean through the nested subclasses.
 */
package com.jaldalix.school.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A video with its author, counts, the current user's flags, comments, related and recommended
 * videos. The counts that are rewritten locally (totalPraise, userFollowers) are text.
 */
public class VideoDetailBean {
    private int id;
    private int issuerId;
    /**
     * collectCount is an int with a setter, so it is rewritten as a number, unlike totalPraise and
     * userFollowers.
     */
    private int collectCount;
    private int totalGiveReward;
    private String title;
    private String videoName;
    private String videoUrl;
    private String cover;
    private String duration;
    private String pageView;
    private String createTime;
    private String isOriginal;
    private String nickName;
    private String userImage;
    private String isAuth;
    private String authInfo;
    private String commentCount;
    /**
     * Held as text, so adjusting it means parsing it first; a null or non-numeric value cannot be
     * parsed as a number.
     */
    private String totalPraise;
    private String userFollowers;
    private String isAttention;
    private String isCollect;
    private String isPraise;
    private ArrayList<GiveRewardUser> admireInfo;
    /**
     * Each list is null, not empty, when its key is absent from the JSON, so check before
     * iterating.
     */
    private List<CommentBean> commentList;
    private List<RelevanceVideoListBean> relevanceVideoList;
    private List<RecommendListBean> recommendList;

    public int getId() { return id; }
    public int getIssuerId() { return issuerId; }
    public int getCollectCount() { return collectCount; }
    public void setCollectCount(int collectCount) { this.collectCount = collectCount; }
    public int getTotalGiveReward() { return totalGiveReward; }
    public String getTitle() { return title; }
    public String getVideoName() { return videoName; }
    public String getVideoUrl() { return videoUrl; }
    public String getCover() { return cover; }
    public String getDuration() { return duration; }
    public String getPageView() { return pageView; }
    public String getCreateTime() { return createTime; }
    public String getIsOriginal() { return isOriginal; }
    public String getNickName() { return nickName; }
    public String getUserImage() { return userImage; }
    public String getIsAuth() { return isAuth; }
    public String getAuthInfo() { return authInfo; }
    public String getCommentCount() { return commentCount; }
    public String getTotalPraise() { return totalPraise; }
    public void setTotalPraise(String totalPraise) { this.totalPraise = totalPraise; }
    public String getUserFollowers() { return userFollowers; }
    public void setUserFollowers(String userFollowers) { this.userFollowers = userFollowers; }
    public String getIsAttention() { return isAttention; }
    public void setIsAttention(String isAttention) { this.isAttention = isAttention; }
    public String getIsCollect() { return isCollect; }
    public void setIsCollect(String isCollect) { this.isCollect = isCollect; }
    public String getIsPraise() { return isPraise; }
    public void setIsPraise(String isPraise) { this.isPraise = isPraise; }
    public ArrayList<GiveRewardUser> getAdmireInfo() { return admireInfo; }
    public List<CommentBean> getCommentList() { return commentList; }
    /**
     * Elements are the nested subclasses below, which add no fields, so each item reads exactly
     * like a VideoBean.
     */
    public List<RelevanceVideoListBean> getRelevanceVideoList() { return relevanceVideoList; }
    public List<RecommendListBean> getRecommendList() { return recommendList; }

    /** A video of the same series. */
    public static class RelevanceVideoListBean extends VideoBean {
    }

    /** A recommended video. */
    public static class RecommendListBean extends VideoBean {
    }
}
