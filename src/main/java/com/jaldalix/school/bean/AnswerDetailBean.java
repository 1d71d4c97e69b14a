/*
 * Holds the payload of the answer detail screen: the answer and its author, follow, like and
 * collect flags, counters, the question it answers, and lists of comments and rewarders.
 * isAttention is the only field with a setter, so of all the flags only the follow state can be
 * changed on a loaded bean.
 */
package com.jaldalix.school.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer with its question (schoolIssue), comments and rewards, as shown on the answer detail
 * screen. Flags such as isAttention, isPraise and isCollect are "0" or "1".
 */
public class AnswerDetailBean {
    private int id;
    private int answerUid;
    private String nickName;
    private String userImage;
    private String isAuth;
    private String authInfo;
    private String createTime;
    private String answerContent;
    private String imageUrl;
    private String isAttention;
    private String isPraise;
    private String isCollect;
    /**
     * The counters are ints here, while ArticleBean keeps its counts as text.
     */
    private int totalPraise;
    private int collectionCount;
    private int pageView;
    private int totalGiveReward;
    /**
     * The question is nested as a full QuestionDetailBean inside the same object.
     */
    private QuestionDetailBean schoolIssue;
    private List<CommentBean> commentList;
    /**
     * Declared as ArrayList rather than List, the same type as AskHimDetail.admireInfo, so one
     * rewarder list type serves both screens.
     */
    private ArrayList<GiveRewardUser> admireInfo;

    public int getId() { return id; }
    public int getAnswerUid() { return answerUid; }
    public String getNickName() { return nickName; }
    public String getUserImage() { return userImage; }
    public String getIsAuth() { return isAuth; }
    public String getAuthInfo() { return authInfo; }
    public String getCreateTime() { return createTime; }
    public String getAnswerContent() { return answerContent; }
    public String getImageUrl() { return imageUrl; }
    public String getIsAttention() { return isAttention; }
    public void setIsAttention(String isAttention) { this.isAttention = isAttention; }
    public String getIsPraise() { return isPraise; }
    public String getIsCollect() { return isCollect; }
    public int getTotalPraise() { return totalPraise; }
    public int getCollectionCount() { return collectionCount; }
    public int getPageView() { return pageView; }
    public int getTotalGiveReward() { return totalGiveReward; }
    public QuestionDetailBean getSchoolIssue() { return schoolIssue; }
    public List<CommentBean> getCommentList() { return commentList; }
    public ArrayList<GiveRewardUser> getAdmireInfo() { return admireInfo; }
}
