/*
 * Holds one row of the recommended and followed question lists. The constructor fixes resType, so
 * local header rows and parsed questions share one list type. Setters exist only for the praise
 * count, the praise flag and the follow flag.
 */
package com.jaldalix.school.bean;

/**
 * A question of the recommended and followed lists. resType picks the row layout; 1 and 7 are
 * header rows built locally.
 */
public class RecommendQuestionBean {
    private int id;
    private int resType;
    private int issuerId;
    private int totalPraise;
    private int answerCount;
    private int fansCount;
    private int pageView;
    private int sumQuiz;
    private String title;
    private String content;
    private String imageUrl;
    private String nickName;
    private String userImage;
    private String isAuth;
    private String authInfo;
    private String createTime;
    private String isAttention;
    private String isPraise;

    /**
     * new RecommendQuestionBean(1) or new RecommendQuestionBean(7) gives a header row with every
     * other field at its default, 0 or null.
     */
    public RecommendQuestionBean(int resType) {
        this.resType = resType;
    }

    public int getId() { return id; }
    public int getResType() { return resType; }
    public int getIssuerId() { return issuerId; }
    public int getTotalPraise() { return totalPraise; }
    /**
     * totalPraise and isPraise are separate fields and nothing here keeps them in step, so code
     * that toggles a praise updates both, e.g. the count goes from 4 to 5 alongside the flag.
     */
    public void setTotalPraise(int totalPraise) { this.totalPraise = totalPraise; }
    public int getAnswerCount() { return answerCount; }
    public int getFansCount() { return fansCount; }
    public int getPageView() { return pageView; }
    public int getSumQuiz() { return sumQuiz; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getImageUrl() { return imageUrl; }
    public String getNickName() { return nickName; }
    public String getUserImage() { return userImage; }
    public String getIsAuth() { return isAuth; }
    public String getAuthInfo() { return authInfo; }
    public String getCreateTime() { return createTime; }
    public String getIsAttention() { return isAttention; }
    public void setIsAttention(String isAttention) { this.isAttention = isAttention; }
    public String getIsPraise() { return isPraise; }
    public void setIsPraise(String isPraise) { this.isPraise = isPraise; }
}
